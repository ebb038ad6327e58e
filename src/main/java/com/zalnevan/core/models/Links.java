/*
 * Serializable pair of a relation name and a URI, exposed only through getters.
 */
package com.zalnevan.core.models;

import java.io.Serializable;

public class Links implements Serializable {

	private String rel;
	private String uri;

    /**
	 * @return relationship
	 */
	public String getRel() {
		return rel;
	}

	/**
	 * @return uri
	 */
	public String getUri() {
		return uri;
	}
}
