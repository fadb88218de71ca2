/*
 * Groups one bucket id with its list of AlbumImages and a count.
 */
package application.master.videojodnewalaapp.com.model;

import java.util.ArrayList;

public class SelectBucketImage {
	public String bucketid;
	public ArrayList<AlbumImages> imgUri;
	public int count;
	
	public SelectBucketImage() {
	}

}
