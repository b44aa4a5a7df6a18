/*
 * Holds one nugget record: authorship, timestamps, counters, publication flags, display images, a
 * Payload of content and a NuggetPreferences object. Fields with initial values give a nugget
 * built by the no-argument constructor empty strings, zero counts and fresh Payload and
 * NuggetPreferences objects before any setter runs. equals and hashCode read the same eighteen
 * fields. They leave out key, deadline, plannedStartDate, placeholder, hotwords, isConsumedInFeed,
 * authorName and classificationType.
 */
package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Nugget implements Serializable {

    /**
     * Only setKey assigns this, since neither constructor takes a key, so it stays "" until set.
     */
    private String key = "";
    private String author = "";
    private long createdAt = 0;
    private int bookmarkCount = 0;
    private int savedOfflineCount = 0;
    /**
     * comments and likes are held as doubles, unlike the int bookmark and offline counts.
     */
    private double comments = 0;
    private boolean isReply = false;
    private double likes = 0;
    private long deadline = 0;
    private long plannedStartDate = 0;
    private String name = "";
    private String notes = "";
    private String organization = "";
    /**
     * Named with a leading underscore because private is a Java keyword; it is read and written
     * through isPrivate and setPrivate.
     */
    private boolean _private = false;
    /**
     * Starts true, so a nugget counts as published unless setPublished(false) is called or the
     * full constructor passes false.
     */
    private boolean published = true;
    private String type = "";
    private String thumbnail = "";
    private String miniThumbnail = "";
    private String placeholder = "";
    /**
     * Unlike hotwords, tags has no initial list and is null until set, so callers of getTags must
     * handle null.
     */
    private List<String> tags;
    private Payload payload = new Payload();
    private NuggetPreferences preferences = new NuggetPreferences();
    private List<String> hotwords = new ArrayList<>();
    /**
     * These three fields are set by neither constructor and start as false or null until their
     * setters run.
     */
    private boolean isConsumedInFeed;
    private String authorName;
    private String classificationType;

    public Nugget() {
    }

    /**
     * Assigns every argument as given, including nulls, so passing null for payload or preferences
     * replaces the default objects and their getters then return null.
     */
    public Nugget(String author, long createdAt, int bookmarkCount, int savedOfflineCount, double comments, boolean isReply, double likes, long deadline, long plannedStartDate, String name, String notes, String organization, boolean _private, boolean published, String type, String thumbnail, String miniThumbnail, String placeholder, List<String> tags, Payload payload, NuggetPreferences preferences, List<String> hotwords) {
        this.author = author;
        this.createdAt = createdAt;
        this.bookmarkCount = bookmarkCount;
        this.savedOfflineCount = savedOfflineCount;
        this.comments = comments;
        this.isReply = isReply;
        this.likes = likes;
        this.deadline = deadline;
        this.plannedStartDate = plannedStartDate;
        this.name = name;
        this.notes = notes;
        this.organization = organization;
        this._private = _private;
        this.published = published;
        this.type = type;
        this.thumbnail = thumbnail;
        this.miniThumbnail = miniThumbnail;
        this.placeholder = placeholder;
        this.tags = tags;
        this.payload = payload;
        this.preferences = preferences;
        this.hotwords = hotwords;
    }

    public String getAuthor() {
        return author;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getSavedOfflineCount() {
        return savedOfflineCount;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public String getClassificationType() {
        return classificationType;
    }

    public double getComments() {
        return comments;
    }

    public double getLikes() {
        return likes;
    }

    public boolean isReply() {
        return isReply;
    }

    public boolean isPrivate() {
        return _private;
    }

    public boolean isPublished() {
        return published;
    }

    public long getDeadline() {
        return deadline;
    }

    public long getPlannedStartDate() {
        return plannedStartDate;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getOrganization() {
        return organization;
    }

    public String getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * The check uses equals(""), so only an exactly empty string triggers the fallback:
     * miniThumbnail "" with thumbnail "t.png" returns "t.png", but a string of spaces is returned
     * unchanged.
     */
    public String getMiniThumbnail() {
        //fall back to the thumbnail when no mini thumbnail is set
        if(miniThumbnail.equals("")){
            return getThumbnail();
        }

        return miniThumbnail;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to it changes this nugget and
     * its hashCode.
     */
    public List<String> getTags() {
        return tags;
    }

    public Payload getPayload() {
        return payload;
    }

    public NuggetPreferences getPreferences() {
        return preferences;
    }

    public List<String> getHotwords() {
        return hotwords;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public void setSavedOfflineCount(int savedOfflineCount) {
        this.savedOfflineCount = savedOfflineCount;
    }

    public void setClassificationType(String classificationType) {
        this.classificationType = classificationType;
    }

    public void setComments(double comments) {
        this.comments = comments;
    }

    public void setLikes(double likes) {
        this.likes = likes;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setPlannedStartDate(long plannedStartDate) {
        this.plannedStartDate = plannedStartDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setPrivate(boolean aPrivate) {
        _private = aPrivate;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setMiniThumbnail(String miniThumbnail) {
        this.miniThumbnail = miniThumbnail;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setPreferences(NuggetPreferences preferences) {
        this.preferences = preferences;
    }

    public void setHotwords(List<String> hotwords) {
        this.hotwords = hotwords;
    }

    public String getKey() {
        return key;
    }

    public boolean isConsumedInFeed() {
        return isConsumedInFeed;
    }

    public void setConsumedInFeed(boolean consumedInFeed) {
        isConsumedInFeed = consumedInFeed;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getPlaceholder() {
        return placeholder;
    }
    
    /**
     * Key is not checked, so two nuggets with different keys but matching compared fields are
     * equal. The raw miniThumbnail is compared, not the getMiniThumbnail fallback: mini "" with
     * thumbnail "t.png" differs from mini "t.png" with thumbnail "t.png", though both getters
     * return "t.png".
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a Nugget subclass
        // never equals a plain Nugget.
        if (o == null || getClass() != o.getClass()) return false;

        Nugget nugget = (Nugget) o;

        if (createdAt != nugget.createdAt) return false;
        if (bookmarkCount != nugget.bookmarkCount) return false;
        if (savedOfflineCount != nugget.savedOfflineCount) return false;
        // Double.compare treats 0.0 and -0.0 as different and two NaN values as equal, which
        // matches the bit-based hashing below.
        if (Double.compare(nugget.comments, comments) != 0) return false;
        if (isReply != nugget.isReply) return false;
        if (Double.compare(nugget.likes, likes) != 0) return false;
        if (_private != nugget._private) return false;
        if (published != nugget.published) return false;

        // Each reference field follows a null-aware pattern: both null counts as equal, one null
        // as unequal, and otherwise the field's own equals decides.
        if (author != null ? !author.equals(nugget.author) : nugget.author != null) return false;
        if (name != null ? !name.equals(nugget.name) : nugget.name != null) return false;
        if (notes != null ? !notes.equals(nugget.notes) : nugget.notes != null) return false;
        if (organization != null ? !organization.equals(nugget.organization) : nugget.organization != null)
            return false;
        if (type != null ? !type.equals(nugget.type) : nugget.type != null) return false;
        if (thumbnail != null ? !thumbnail.equals(nugget.thumbnail) : nugget.thumbnail != null)
            return false;
        if (miniThumbnail != null ? !miniThumbnail.equals(nugget.miniThumbnail) : nugget.miniThumbnail != null)
            return false;
        // List.equals is order-sensitive, so tags ["a","b"] and ["b","a"] differ; a null list and
        // an empty list also differ.
        if (tags != null ? !tags.equals(nugget.tags) : nugget.tags != null) return false;
        if (payload != null ? !payload.equals(nugget.payload) : nugget.payload != null)
            return false;
        return preferences != null ? preferences.equals(nugget.preferences) : nugget.preferences == null;
    }

    /**
     * Mixes the same fields as equals in a chain with multiplier 31, so equal nuggets hash alike.
     * Changing any of them, including list contents, while the nugget is held in a HashSet or is a
     * HashMap key changes its hash.
     */
    @Override
    public int hashCode() {
        int result = author != null ? author.hashCode() : 0;
        // Folds the 64-bit createdAt into 32 bits by XOR of its high and low halves: for
        // 0x0000000100000002 the halves 1 and 2 give 3.
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + bookmarkCount;
        result = 31 * result + savedOfflineCount;
        long temp;
        // The raw bit pattern is folded like createdAt: 0.0 contributes 0, while -0.0, with only
        // the sign bit set, contributes Integer.MIN_VALUE.
        temp = Double.doubleToLongBits(comments);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (isReply ? 1 : 0);
        temp = Double.doubleToLongBits(likes);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (notes != null ? notes.hashCode() : 0);
        result = 31 * result + (organization != null ? organization.hashCode() : 0);
        result = 31 * result + (_private ? 1 : 0);
        result = 31 * result + (published ? 1 : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        result = 31 * result + (miniThumbnail != null ? miniThumbnail.hashCode() : 0);
        result = 31 * result + (tags != null ? tags.hashCode() : 0);
        result = 31 * result + (payload != null ? payload.hashCode() : 0);
        result = 31 * result + (preferences != null ? preferences.hashCode() : 0);
        return result;
    }
}
