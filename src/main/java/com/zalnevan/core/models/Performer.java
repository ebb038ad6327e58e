/*
 * Serializable performer record whose getters mostly return stored fields, with three derived
 * results. Categories fall back to the ancestor's list when the performer's own list is empty. The
 * image URL is chosen from the image list by ImageHelper. The name passes through PerformerUtils
 * on every read. getCategoryIds builds string ids from whatever getCategories returns. After
 * construction, only the id, the name and the favorited flag can be changed.
 */
package com.zalnevan.core.models;

import com.zalnevan.core.models.extensions.PerformerUtils;
import com.zalnevan.core.util.ImageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Performer implements Serializable {
	private String id;
	private String title;
	private String locale;
	private String name;
	private String description;
	private String url;
	private String status;
	private Ancestor ancestors;
	private int eventCount;
	private String type;
	private String webURI;
	private String role;
	/**
	 * These list fields start empty for the no-argument constructor. The full constructor replaces
	 * them with the caller's lists as given, so a null argument leaves a null field.
	 */
	private List<Category> categories = new ArrayList<Category>();
	private List<Biography> biographies = new ArrayList<Biography>();
	private List<Grouping> groupings = new ArrayList<Grouping>();
	private List<ImageWrapper> images = new ArrayList<ImageWrapper>();
	private List<DynamicAttribute> dynamicAttributes = new ArrayList<DynamicAttribute>();
    /**
     * Not set by either constructor, so it starts false. Only setIsFavorited changes it.
     */
    private boolean isFavorited;

    public Performer() {
    }

    public Performer(String id, String title, String locale, String name, String description, String url,
                     String status, Ancestor ancestors, int eventCount, String type, String webURI, String role,
                     List<Category> categories, List<Biography> biographies, List<Grouping> groupings,
                     List<ImageWrapper> images, List<DynamicAttribute> dynamicAttributes) {
        this.id = id;
        this.title = title;
        this.locale = locale;
        this.name = name;
        this.description = description;
        this.url = url;
        this.status = status;
        this.ancestors = ancestors;
        this.eventCount = eventCount;
        this.type = type;
        this.webURI = webURI;
        this.role = role;
        this.categories = categories;
        this.biographies = biographies;
        this.groupings = groupings;
        this.images = images;
        this.dynamicAttributes = dynamicAttributes;
    }

    public Ancestor getAncestors() {
        return this.ancestors;
    }

    /**
     * Returns null rather than an empty list when there is no ancestor, so callers must check for
     * null.
     */
    public List<Grouping> getAncestorsGroupings() {
        return (this.ancestors == null) ? null : this.ancestors.getGroupings();
    }

    public List<Biography> getBiographies() {
        return this.biographies;
    }

    /**
     * Returns the ancestor's categories only when this performer's own list is empty and an
     * ancestor exists. For example, no own categories and an ancestor with two categories gives
     * those two. isEmpty is called directly, so this.categories must be non-null here.
     */
    public List<Category> getCategories() {
        if ((this.categories.isEmpty()) && (this.ancestors != null)) {
            return this.ancestors.getCategories();
        }
        return this.categories;
    }

    /**
     * Turns each category's int id into its decimal string, so 12 becomes "12". The null check
     * covers a null list from the ancestor. The result is never null and is empty when there are
     * no categories.
     */
    public List<String> getCategoryIds() {
        List<String> categoryIds = new ArrayList<String>();
        if (getCategories() != null) {
            for (Category cat : getCategories()) {
                categoryIds.add(Integer.toString(cat.getId()));
            }
        }
        return categoryIds;
    }

    public String getDescription() {
        return this.description;
    }

    public List<DynamicAttribute> getDynamicAttributes() {
        return this.dynamicAttributes;
    }

    public int getEventCount() {
        return this.eventCount;
    }

    public List<Grouping> getGroupings() {
        return this.groupings;
    }

    public String getId() {
        return this.id;
    }

    /**
     * ImageHelper.getPrimaryImageUrl picks the URL from this performer's images list.
     */
    public String getImageUrl() {
        return ImageHelper.getPrimaryImageUrl(this.images);
    }

    public List<ImageWrapper> getImages() {
        return this.images;
    }

    public String getLocale() {
        return this.locale;
    }

    /**
     * The stored name passes through PerformerUtils.getPerformerName on every read, so the return
     * value is whatever that helper produces from the value setName stored.
     */
    public String getName() {
        return PerformerUtils.getPerformerName(this.name);
    }

    public String getRole() {
        return this.role;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getWebURI() {
        return this.webURI;
    }

    public boolean isFavorited() {
        return this.isFavorited;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFavorited(boolean isFavorited) {
        this.isFavorited = isFavorited;
    }

    public void setName(String name) {
        this.name = name;
    }
}
