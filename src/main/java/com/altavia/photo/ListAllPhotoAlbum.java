/*
 * Plain holder pairing an album id with its name, set in the constructor and read through getters.
 */
package com.altavia.photo;

public class ListAllPhotoAlbum {


 public String album_id;
 public String album_name;


	public ListAllPhotoAlbum(String album_id, String album_name) {
		this.album_id = album_id;
		this.album_name = album_name;

	}

	public String getAlbumId() {

		return album_id;
	}

	public String getAlbumName() {

		return album_name;
	}

}
