package com.zalnevan.core.models;

/**
 * Formats of downloaded files, with their file name extension (without the dot).
 */
public enum FileFormat {
    HTML("html"),
    JPEG("jpeg"),
    JPG("jpg"),
    PDF("pdf"),
    PNG("png");

    private final String extension;

    FileFormat(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
