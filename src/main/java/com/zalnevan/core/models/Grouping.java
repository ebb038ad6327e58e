/*
 * Serializable grouping made of an id, a name and image data. ImageHelper derives its image URL
 * from the image list, and GroupingUtils decides whether it counts as partnered.
 */
package com.zalnevan.core.models;

import com.zalnevan.core.models.extensions.GroupingUtils;
import com.zalnevan.core.util.ImageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Grouping implements Serializable {
	private String id;
	private String name;
	/**
	 * The no-argument and two-argument constructors leave this as an empty list. The
	 * three-argument constructor stores the caller's list exactly as given.
	 */
	private List<ImageWrapper> images = new ArrayList<ImageWrapper>();

	public Grouping() {
	}

	public Grouping(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public Grouping(String id, String name, List<ImageWrapper> images) {
		this.id = id;
		this.name = name;
		this.images = images;
	}

	public String getId() {
		return this.id;
	}

	public String getImageUrl() {
		return ImageHelper.getPrimaryImageUrl(this.images);
	}

	public List<ImageWrapper> getImages() {
		return this.images;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * True only when GroupingUtils marks this grouping as partnered and it is not blacklisted.
	 * Because && short-circuits, the blacklist check is skipped for groupings that are not
	 * partnered.
	 */
	public boolean isPartneredGrouping() {
		return (GroupingUtils.isPartneredGrouping(this)) && (!GroupingUtils.isPartnerGroupingBlacklisted(this));
	}
}
