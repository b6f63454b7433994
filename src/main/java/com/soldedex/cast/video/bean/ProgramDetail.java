/*
 * Holds the detail of one program as plain mutable fields, with a nested BroadcastingChannelBean
 * for its channel. Each getter returns its field as stored, and each setter overwrites it without
 * checks, so nothing here enforces a required field or a value range. Until they are set, the int
 * fields read 0 and the reference fields read null. The outer toString prints every field and
 * calls the nested toString for the channel, so one call dumps the whole object.
 */
package com.soldedex.cast.video.bean;

import java.util.List;

public class ProgramDetail {
    private int id;
    private String name;
    private String description;
    private String poster;
    /**
     * Kept as a String rather than a parsed time, so any format passes through unchanged and
     * nothing here converts or validates it.
     */
    private String broadcastingTime;
    /**
     * May be null, in which case toString prints broadcastingChannel=null instead of failing.
     */
    private BroadcastingChannelBean broadcastingChannel;
    private String type;
    private int categoryFlag;
    private int cmsId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getBroadcastingTime() {
        return broadcastingTime;
    }

    public void setBroadcastingTime(String broadcastingTime) {
        this.broadcastingTime = broadcastingTime;
    }

    public BroadcastingChannelBean getBroadcastingChannel() {
        return broadcastingChannel;
    }

    public void setBroadcastingChannel(BroadcastingChannelBean broadcastingChannel) {
        this.broadcastingChannel = broadcastingChannel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCategoryFlag() {
        return categoryFlag;
    }

    public void setCategoryFlag(int categoryFlag) {
        this.categoryFlag = categoryFlag;
    }

    public int getCmsId() {
        return cmsId;
    }

    public void setCmsId(int cmsId) {
        this.cmsId = cmsId;
    }

    /**
     * Declared static, so an instance can be built and set on its own without an enclosing
     * ProgramDetail.
     */
    public static class BroadcastingChannelBean {
        private int id;
        /**
         * Because of the wildcard type, elements read through the getter are only known as Object,
         * and callers can add nothing but null through this type.
         */
        private List<?> localInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<?> getLocalInfo() {
            return localInfo;
        }

        public void setLocalInfo(List<?> localInfo) {
            this.localInfo = localInfo;
        }

        @Override
        public String toString() {
            return "BroadcastingChannelBean{" +
                    "id=" + id +
                    ", localInfo=" + localInfo +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null name prints as name='null' and can
        // be told apart from the other fields in the output.
        return "ProgramDetail{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", poster='" + poster + '\'' +
                ", broadcastingTime='" + broadcastingTime + '\'' +
                ", broadcastingChannel=" + broadcastingChannel +
                ", type='" + type + '\'' +
                ", categoryFlag=" + categoryFlag +
                ", cmsId=" + cmsId +
                '}';
    }
}
