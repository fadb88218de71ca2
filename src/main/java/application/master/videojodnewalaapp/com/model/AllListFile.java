/*
 * Describes one listed file by display name, thumbnail path and original path; MyListAdapter shows
 * the first two and opens the original when tapped. The single-path constructor leaves the name
 * and content path null; selector defaults to false and index to -1.
 */
package application.master.videojodnewalaapp.com.model;

public class AllListFile {
	private String File_name;
	private String File_content_path;
	private String File_Original_path;
public boolean selector;
	
public int index=-1;
	

	public AllListFile(String File_Original_path) {
		
		this.File_Original_path=File_Original_path;
	}

	public AllListFile(String File_name, String File_content_path, String File_Original_path) {
		this.File_name=File_name;
		this.File_content_path= File_content_path;
		this.File_Original_path= File_Original_path;
	}

	public String getFile_name() {
		return File_name;
	}

	public String getFile_Content_path() {
		return File_content_path;
	}

	public String getFile_Original_path() {
		return File_Original_path;
	}
	


	public void setFile_Original_path(String file_Original_path) {
		File_Original_path = file_Original_path;
	}
	
	
}
