/*
 * Plain record for one gallery bucket: its name, id, a Uri, an image id and a count.
 */
package application.master.videojodnewalaapp.com.model;

import android.net.Uri;

public class GallaryAlbum {
	public String bucketName;
	public String bucketId;
	public Uri 	imgUri;
	public int imgId;
	public	int count;
	
	
	public GallaryAlbum() {
		
	}
}
