/*
 * Carries a status code, a count and the lists of nuggets and authors for one playlist result;
 * count is stored separately and nothing here keeps it equal to nuggets.size().
 */
package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;
import java.util.List;

public class PlaylistResponse implements Serializable{
    /**
     * These fields are public and also exposed by getters and setters acting on the same values.
     */
    public int status;
    public int count;
    public List<Nugget> nuggets;
    public List<User> authors;

    /**
     * Sets status and count to 0 and leaves both lists null.
     */
    public PlaylistResponse(){
        this.status = 0;
        this.count = 0;
    }

    public PlaylistResponse(int status, int count, List<Nugget> nuggets, List<User> authors) {
        this.status = status;
        this.count = count;
        this.nuggets = nuggets;
        this.authors = authors;
    }

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public List<Nugget> getNuggets() {
        return nuggets;
    }

    public List<User> getAuthors() {
        return authors;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setNuggets(List<Nugget> nuggets) {
        this.nuggets = nuggets;
    }

    public void setAuthors(List<User> authors) {
        this.authors = authors;
    }
}
