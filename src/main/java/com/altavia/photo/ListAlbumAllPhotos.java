/*
 * Plain holder for one photo of an album: an id plus small and large image references, read
 * through getters; getPhotoId returns the album_id field.
 */
package com.altavia.photo;

public class ListAlbumAllPhotos {

	public String album_id;
	public String small_image;
	 public String large_image;

	public ListAlbumAllPhotos(String album_id, String small_image, String large_image) {
		this.album_id = album_id;
		this.small_image = small_image;
		this.large_image = large_image;
	}

	public String getPhotoId() {

		return album_id;
	}

	public String getSmallImage() {

		return small_image;
	}

	public String getLargeImage() {

		return large_image;
	}
}
