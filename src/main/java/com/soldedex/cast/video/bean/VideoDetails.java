/*
 * Holds a video id, a selCount, a resourceType string and the list of VideoResources for the
 * video, through plain accessors with no checks. For example, nothing ties selCount to the size of
 * resources. toString prints the list through the list's own toString, and for standard list types
 * that prints each element with the VideoResources toString.
 */
package com.soldedex.cast.video.bean;

import java.util.List;

public class VideoDetails {
    private int id;
    private int selCount;
    private String resourceType;
    private List<VideoResources> resources;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSelCount() {
        return selCount;
    }

    public void setSelCount(int selCount) {
        this.selCount = selCount;
    }

    public List<VideoResources> getResources() {
        return resources;
    }

    public void setResources(List<VideoResources> resources) {
        this.resources = resources;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public String toString() {
        return "VideoDetails{" +
                "id=" + id +
                ", selCount=" + selCount +
                ", resources=" + resources +
                ", resourceType='" + resourceType + '\'' +
                '}';
    }
}
