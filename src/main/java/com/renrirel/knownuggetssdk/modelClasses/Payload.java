/*
 * Groups a nugget's content into nine lists: audio, video, images, YouTube items, questions,
 * nugget references, plain-string tasks, structured tasks and commands. Every list starts null
 * under the no-argument constructor, so readers must check each one before iterating. The fields
 * are public and are also reached through getters and setters, which read and write the same
 * references without copying. equals and hashCode cover all nine lists, so two payloads match only
 * when every list matches element by element in order.
 */
package com.renrirel.knownuggetssdk.modelClasses;

import java.io.Serializable;
import java.util.List;

public class Payload implements Serializable {
    public List<AudioItem> audio;
    public List<VideoItem> video;
    public List<ImageItem> images;
    public List<YoutubeItem> youtubeItems;
    public List<QuestionItem> questions;
    public List<NuggetItem> nuggetIds;
    public List<String> tasks;
    public List<TaskItem> complexTasks;
    public List<String> commands;

    /**
     * Leaves every list null; no empty lists are created here.
     */
    public Payload() {

    }

    /**
     * Stores each argument as given, keeping nulls and sharing list references with the caller, so
     * later edits to a passed list show up in this payload.
     */
    public Payload(List<AudioItem> audio, List<VideoItem> video, List<ImageItem> images, List<YoutubeItem> youtubeItems, List<QuestionItem> questions, List<NuggetItem> nuggetIds, List<String> tasks, List<TaskItem> complexTasks, List<String> commands) {
        this.audio = audio;
        this.video = video;
        this.images = images;
        this.youtubeItems = youtubeItems;
        this.questions = questions;
        this.nuggetIds = nuggetIds;
        this.tasks = tasks;
        this.complexTasks = complexTasks;
        this.commands = commands;
    }

    /**
     * A null list and an empty list are unequal, so a payload with audio null differs from one
     * whose audio is an empty list. Elements are compared by List.equals, which calls each item
     * type's own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Payload payload = (Payload) o;

        if (audio != null ? !audio.equals(payload.audio) : payload.audio != null) return false;
        if (video != null ? !video.equals(payload.video) : payload.video != null) return false;
        if (images != null ? !images.equals(payload.images) : payload.images != null) return false;
        if (youtubeItems != null ? !youtubeItems.equals(payload.youtubeItems) : payload.youtubeItems != null)
            return false;
        if (questions != null ? !questions.equals(payload.questions) : payload.questions != null)
            return false;
        if (nuggetIds != null ? !nuggetIds.equals(payload.nuggetIds) : payload.nuggetIds != null)
            return false;
        // tasks and commands hold strings, so they match by plain string equality in order:
        // ["a","b"] does not equal ["b","a"].
        if (tasks != null ? !tasks.equals(payload.tasks) : payload.tasks != null) return false;
        if (complexTasks != null ? !complexTasks.equals(payload.complexTasks) : payload.complexTasks != null)
            return false;
        return commands != null ? commands.equals(payload.commands) : payload.commands == null;

    }

    /**
     * Chains the nine lists with factor 31 in the same order as equals, adding 0 for each null.
     * Mutating a list after the payload is placed in a hash-based collection changes its hash, and
     * Nugget.hashCode includes payload.hashCode, so the owning nugget's hash changes too.
     */
    @Override
    public int hashCode() {
        int result = audio != null ? audio.hashCode() : 0;
        result = 31 * result + (video != null ? video.hashCode() : 0);
        result = 31 * result + (images != null ? images.hashCode() : 0);
        result = 31 * result + (youtubeItems != null ? youtubeItems.hashCode() : 0);
        result = 31 * result + (questions != null ? questions.hashCode() : 0);
        result = 31 * result + (nuggetIds != null ? nuggetIds.hashCode() : 0);
        result = 31 * result + (tasks != null ? tasks.hashCode() : 0);
        result = 31 * result + (complexTasks != null ? complexTasks.hashCode() : 0);
        result = 31 * result + (commands != null ? commands.hashCode() : 0);
        return result;
    }

    public List<AudioItem> getAudio() {
        return audio;
    }

    public List<VideoItem> getVideo() {
        return video;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public List<YoutubeItem> getYoutubeItems() {
        return youtubeItems;
    }

    public List<QuestionItem> getQuestions() {
        return questions;
    }

    public List<NuggetItem> getNuggetIds() {
        return nuggetIds;
    }

    public List<String> getTasks() {
        return tasks;
    }

    public List<TaskItem> getComplexTasks() {
        return complexTasks;
    }

    public void setAudio(List<AudioItem> audio) {
        this.audio = audio;
    }

    public void setVideo(List<VideoItem> video) {
        this.video = video;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public void setYoutubeItems(List<YoutubeItem> youtubeItems) {
        this.youtubeItems = youtubeItems;
    }

    public void setQuestions(List<QuestionItem> questions) {
        this.questions = questions;
    }

    public void setNuggetIds(List<NuggetItem> nuggetIds) {
        this.nuggetIds = nuggetIds;
    }

    public void setTasks(List<String> tasks) {
        this.tasks = tasks;
    }

    public void setComplexTasks(List<TaskItem> complexTasks) {
        this.complexTasks = complexTasks;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }
}
