/*
 * Plain record for one chosen image: its URI string, id, position, index id and crop index, each
 * exposed through a getter.
 */
package application.master.videojodnewalaapp.com.model;

public class ImageSelect {
	public String imgUri;
	public int imgId;
	public int imgPos;
	public int indexId;
	public int cropIndex;
	
	public int getindexId(){
		return indexId;
	}
	
	public int getImgId() {
		return imgId;
	}
	
	public String getImgUri(){
		return imgUri;
	}
	
	public int getCropIndex() {
		return cropIndex;
	}
	
	
	
	
	
	public int getImgPos() {
		return imgPos;
	}
	
}
