/*
 * Mutable holder for four photo strings, with package-private fields reachable from
 * com.altavia.photo and a getter and setter for each.
 */
package com.altavia.photo;

public class ListPhoto {
	 String photoImg;
	 String photoId;
	 String albumname;
	 String photoname;
	/**
	 * The argument order is photoId, photoImg, photoname, albumname, which differs from the field
	 * order, so positional callers must match it.
	 */
	public ListPhoto(String photoId,String photoImg, String photoname, String albumname) {
		this.photoImg = photoImg;
		this.photoId = photoId;
		this.albumname = albumname;
		this.photoname = photoname;
	}
	public String getPhotoId(){
		return photoId;
		}
	public String getAlbumname() {
		return albumname;
	}
	public void setAlbumname(String albumname) {
		this.albumname = albumname;
	}
	public String getPhotoname() {
		return photoname;
	}
	public void setPhotoname(String photoname) {
		this.photoname = photoname;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public void setPhotoImg(String photoImg) {
		this.photoImg = photoImg;
	}
	public String getPhotoImg() {
		return this.photoImg;
	}
	
	
	
	
}
