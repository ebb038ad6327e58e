/*
 * Describes one follow, ignore or unfollow request for an entity. Its identity is just the entity
 * id plus entity type, so requests with different actions for the same entity are equal. The
 * fields are final, and source is always the Android constant in both constructors. The enums from
 * FollowEnum give each field a fixed value set.
 */
package com.zalnevan.core.models.favorites;

import static com.zalnevan.core.models.favorites.FollowEnum.SOURCE_ANDROID;

import com.zalnevan.core.models.favorites.FollowEnum.Action;
import com.zalnevan.core.models.favorites.FollowEnum.CreatedBy;
import com.zalnevan.core.models.favorites.FollowEnum.EntityType;
import com.zalnevan.core.models.favorites.FollowEnum.PageName;
import com.zalnevan.core.models.favorites.FollowEnum.RelationshipSource;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Root model of the containing Objects being followed
 *
 */
public class Follow {

    private final String entityId;
    private final Action action;
    private final EntityType entityType;
    private final String source;
    private final RelationshipSource relationshipSource;
    private final CreatedBy createdBy;
    private final PageName pageName;
    private final CreatedBy updatedBy;


    public Follow(String id, EntityType type, Action action, RelationshipSource relationshipSource, CreatedBy createdBy, CreatedBy updatedBy, PageName pageName) {
        this.entityId = id;
        this.entityType = type;
        this.action = action;
        this.source = SOURCE_ANDROID;
        this.relationshipSource = relationshipSource;
        this.createdBy = createdBy;
        this.updatedBy = updatedBy;
        this.pageName = pageName;
    }

    /**
     * Short form that fills in defaults: SH relationship source, FOLLOW as both creator and
     * updater, and the home page as page name.
     */
    public Follow(String id, EntityType type, Action action) {
        this.entityId = id;
        this.entityType = type;
        this.action = action;
        this.source = SOURCE_ANDROID;
        this.relationshipSource = RelationshipSource.SH;
        this.createdBy = CreatedBy.FOLLOW;
        this.updatedBy = CreatedBy.FOLLOW;
        this.pageName = PageName.HOME_PAGE;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof Follow) {
            Follow follow = (Follow) o;
            // Action, source, page and creator fields are ignored, so a FOLLOW and an UNFOLLOW for
            // the same entity id and type are equal.
            return follow.entityId.equals(this.entityId) && follow.entityType == this.entityType;
        }
        // For an object that is not a Follow this falls back to Object identity, which gives
        // false.
        return super.equals(o);
    }

    public Action getAction(){
        return this.action;
    }

    /**
     *
     * @return id - the id of the object being followed
     */
    public String getId() {
        return entityId;
    }

    public String getSource() { return source; }

    /**
     *
     * @return type - the Type of the object being followed
     */
    public EntityType getType() {
        return entityType;
    }


    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal follows land in the same hash
        // bucket in sets and maps.
        return new HashCodeBuilder(17, 31).append(this.entityId).append(this.entityType).toHashCode();
    }

}
