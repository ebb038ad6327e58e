/*
 * Wraps a list of FileInfo entries and renders each one's id and name as a single
 * semicolon-terminated string.
 */
package com.zalnevan.sell.models;

import java.util.ArrayList;

public class Files {

    private ArrayList<FileInfo> fileInfo;
    
	public ArrayList<FileInfo> getFileInfo() {
		return fileInfo;
	}

	@Override
	public String toString() {
		String fileNames = "";
		for (FileInfo info : fileInfo) {
			fileNames += "FileInfoId: " + info.getFileInfoId() + "FileName: " + info.getFileName() + ";";
		}
		return fileNames;
	}
    
}
