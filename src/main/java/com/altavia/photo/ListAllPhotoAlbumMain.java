/*
 * Holds one album entry as text fields plus a list of image strings. The constructor fills every
 * field once, and plain getters read them back. The fields are also public and can be changed
 * directly. No value is parsed or checked, so counts such as total_photo, rating and views stay
 * strings exactly as given.
 */
package com.altavia.photo;

import java.util.ArrayList;

public class ListAllPhotoAlbumMain {
	public  String album_id;
	public  String album_name;
	public  String total_photo ;
	public  String url_name;
	public  String image;
	public  String user_name;
	public  String first_name;
	public  String last_name;
	public  String total_commant;
	public  String rating;
	public  String views;
	public  String photo_id;
	public ArrayList<String> imageArrayList;
	
	
	
	
	/**
	 * The parameter order differs from the field order: url_name comes before total_photo, and
	 * image and photo_id come after views. Positional callers must follow this order.
	 */
	public ListAllPhotoAlbumMain(String album_id, String album_name, String url_name, String total_photo,
			String user_name, String first_name, String last_name, String total_commant, String rating, String views,
			String image, String photo_id, ArrayList<String> imageArrayList) {
		super();
		this.album_id = album_id;
		this.album_name = album_name;
		this.url_name = url_name;
		this.total_photo = total_photo;
		this.image = image;
		this.user_name = user_name;
		this.first_name = first_name;
		this.last_name = last_name;
		this.total_commant = total_commant;
		this.rating = rating;
		this.views = views;
		this.photo_id = photo_id;
		// The list reference is stored without copying, so later changes the caller makes to that
		// list show up here.
		this.imageArrayList = imageArrayList;
	}

	public String getAlbumId(){
		return this.album_id;
	}
	
	public String getAlbumName(){
		return this.album_name;
	}
	
	public String getUrlName(){
		return this.url_name;
	}
	
	public String getToatlPhoto(){
		return this.total_photo;
	}
	
	public String getImage(){
		return this.image;
	}
	public String getUserName() {
		return this.user_name;
	}
	public String getFristName() {
		return this.first_name;
	}
	public String getLastName() {
		return this.last_name;
	}
	public String getComment() {
		return this.total_commant;
	}
	public String getRating() {
		return this.rating;
	}
	public String getViews() {
		return this.views;
	}
	public String getPhotoId() {
		return this.photo_id;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits through the result change this object's
	 * list.
	 */
	public ArrayList<String> getImageArrayList() {
		return this.imageArrayList;
	}
}
