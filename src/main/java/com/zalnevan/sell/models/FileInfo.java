/*
 * Serializable record of one file: an id, a name, an int array of parse error codes and a
 * ParsedData result, each read and written through plain accessors.
 */
package com.zalnevan.sell.models;

import java.io.Serializable;

public class FileInfo implements Serializable{

	private String fileInfoId;
	private String fileName;
	private int[] parseErrors;
	private com.zalnevan.sell.models.ParsedData parsedData;
	
	public String getFileInfoId() {
		return fileInfoId;
	}
	public String getFileName() {
		return fileName;
	}
	/**
	 * Returns the stored array itself, so changes the caller makes show through in this object.
	 */
	public int[] getParseErrors() {
		return parseErrors;
	}
	public com.zalnevan.sell.models.ParsedData getParsedData() {
		return parsedData;
	}
	
	public void setFileInfoId(String fileInfoId) {
		this.fileInfoId = fileInfoId;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setParseErrors(int[] parseErrors) {
		this.parseErrors = parseErrors;
	}
	public void setParsedData(com.zalnevan.sell.models.ParsedData parsedData) {
		this.parsedData = parsedData;
	}
}
