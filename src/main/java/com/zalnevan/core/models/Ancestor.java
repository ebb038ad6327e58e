/*
 * Deprecated holder pairing a list of categories with a list of groupings; Event reads these
 * categories when its own list is empty.
 */
package com.zalnevan.core.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Ancestor  implements Serializable {

	private List<Category> categories = new ArrayList<>();
	private List<Grouping> groupings;
	
	public Ancestor(List<Category> categories, List<Grouping> groupings) {
		super();
		// Overwrites the empty-list default, so a null argument leaves categories null.
		this.categories = categories;
		this.groupings = groupings;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public List<Grouping> getGroupings() {
		return groupings;
	}

}
