package com.zalnevan.core.models;

import java.io.Serializable;

/**
 * A named value attached to a performer or event by the catalog (e.g. a partner configuration).
 */
public class DynamicAttribute implements Serializable {
    private String name;
    private String value;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
