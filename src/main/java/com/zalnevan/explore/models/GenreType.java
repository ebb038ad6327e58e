package com.zalnevan.explore.models;

/**
 * Genre type values used by {@link SHGenre}.
 */
public class GenreType {
	/**
	 * Values passed as the third constructor argument of each SHGenre constant.
	 */
	public static final int GROUPING = 0;
	public static final int CATEGORY = 1;
}
