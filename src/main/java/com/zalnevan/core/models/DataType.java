package com.zalnevan.core.models;

/**
 * Media types of request and response bodies. FRAMEWORK_GENERATED stands for "let the HTTP
 * library set it" and has no type of its own.
 */
public enum DataType {
    FORM_URL_ENCODED("application/x-www-form-urlencoded"),
    FRAMEWORK_GENERATED(""),
    HTML("text/html"),
    JPEG("image/jpeg"),
    JPG("image/jpg"),
    JSON("application/json"),
    PDF("application/pdf");

    private final String type;

    DataType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
