/*
 * Pairs a nugget ID with an author ID, both starting as empty strings; equals and hashCode use
 * both fields, so payloads naming the same pair behave as the same map key.
 */
package com.renrirel.knownuggetssdk.modelClasses;

public class NuggetPayload {
    private String nuggetId = "";
    private String authorId = "";

    public NuggetPayload() {
    }

    public NuggetPayload(String nuggetId, String authorId) {
        this.nuggetId = nuggetId;
        this.authorId = authorId;
    }

    public String getNuggetId() {
        return nuggetId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setNuggetId(String nuggetId) {
        this.nuggetId = nuggetId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NuggetPayload that = (NuggetPayload) o;

        // Two null nuggetIds match, while a null and a non-null ID do not.
        if (nuggetId != null ? !nuggetId.equals(that.nuggetId) : that.nuggetId != null)
            return false;
        return authorId != null ? authorId.equals(that.authorId) : that.authorId == null;

    }

    @Override
    public int hashCode() {
        // Order matters: the nuggetId hash is multiplied by 31, so swapping the two IDs generally
        // changes the result.
        int result = nuggetId != null ? nuggetId.hashCode() : 0;
        result = 31 * result + (authorId != null ? authorId.hashCode() : 0);
        return result;
    }
}
