/*
 * Upload reply parsed from JSON; an error_code of 0 means success, and data holds the file path.
 */
package com.cymemex.eboxlibrary.data;

public class CommonUploadImageResponse {
	public int error_code;
	public String error_str;
	public Data data;
	
	public class Data implements KeepFiled{
		public String file_path;
	}
	
	public boolean isSuccess() {
		return error_code==0;
	}
}
