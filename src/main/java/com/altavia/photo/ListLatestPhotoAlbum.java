/*
 * Holds the five text fields of one album entry. They are set through the constructor and read
 * back through getters, and they are also public.
 */
package com.altavia.photo;

public class ListLatestPhotoAlbum {
	public  String album_id;
	public  String album_name;
	public  String total_photo ;
	public  String url_name;
	public  String image;
	
	
	
	
	/**
	 * Takes url_name before total_photo, unlike the field declaration order.
	 */
	public ListLatestPhotoAlbum(String album_id, String album_name, String url_name, String total_photo, String image) {
		super();
		this.album_id = album_id;
		this.album_name = album_name;
		this.total_photo = total_photo;
		this.url_name = url_name;
		this.image = image;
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
	
	/**
	 * Returns total_photo.
	 */
	public String getToatlName(){
		return this.total_photo;
	}
	
	public String getImage(){
		return this.image;
	}
}
