/*
 * Serializable holder pairing a numeric id with a display name, both public and mutable.
 */
package com.zalnevan.core.models;

import java.io.Serializable;

@Deprecated
public class Geo implements Serializable {
	private static final long serialVersionUID = -3090712593457453L;
	public Long id;
	public String name;
	
	public Geo(Long id, String name) {
		this.id = id;
		this.name = name;
	}
}
