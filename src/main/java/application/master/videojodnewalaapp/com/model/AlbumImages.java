/*
 * One album entry: a content Uri, an id, and imgPos, which the grid adapter treats as selected
 * when it is 0 or more.
 */
package application.master.videojodnewalaapp.com.model;

import android.net.Uri;

public class AlbumImages {
	public Uri imgUri;
	public Integer imgId;
	public int imgPos=-1;
	
	public AlbumImages() {
	}

	public AlbumImages(Uri imgUri, Integer imgId,int imgPos) {
		this.imgUri=imgUri;
		this.imgId=imgId;	
		this.imgPos=imgPos;
	}
	
}
