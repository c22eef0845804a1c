/*
 * Holds one quote record as plain text fields, each read and written through a matching getter and
 * setter with no checks or conversion; every field stays null until its setter runs.
 */
package com.altavia.quote;

public class ListQuote {

	private String id;
	private String category;
	private String description;
	/**
	 * The post date is kept as text in whatever form the setter received; nothing here parses or
	 * formats it.
	 */
	private String date_of_post;
	private String postedby;
	private String user_name;
	/**
	 * Flags and counts such as this one and total_like are kept as String, so a caller that needs
	 * a boolean or a number must parse the stored text itself.
	 */
	private String is_like;
	private String is_abuse;
	private String total_like;
	private String posted_by_name;
	/**
	 * Getters hand back the stored reference as is, so an unset field such as this one reads as
	 * null.
	 */
	private String photo;
	private String posted_by_tagline;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate_of_post() {
		return date_of_post;
	}

	public void setDate_of_post(String date_of_post) {
		this.date_of_post = date_of_post;
	}

	public String getPostedby() {
		return postedby;
	}

	public void setPostedby(String postedby) {
		this.postedby = postedby;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getIs_abuse() {
		return is_abuse;
	}

	public void setIs_abuse(String is_abuse) {
		this.is_abuse = is_abuse;
	}

	public String getTotal_like() {
		return total_like;
	}

	public void setTotal_like(String total_like) {
		this.total_like = total_like;
	}

	public String getPosted_by_name() {
		return posted_by_name;
	}

	public void setPosted_by_name(String posted_by_name) {
		this.posted_by_name = posted_by_name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPosted_by_tagline() {
		return posted_by_tagline;
	}

	public void setPosted_by_tagline(String posted_by_tagline) {
		this.posted_by_tagline = posted_by_tagline;
	}
	
	
	
}
