/*
 * Pairs a VideoDetails with an AuthorizationInfo and a resources flag in one object. The accessors
 * read and replace fields as stored, and no method checks that either part is present or that the
 * two belong together. The nested AuthorizationInfo holds several strings, including an end time
 * kept as text, plus several ints and flags. Like the outer class, it has no validation and no
 * toString.
 */
package com.soldedex.cast.video.bean;

public class VideoAuthorization {
    private VideoDetails video;
    private AuthorizationInfo authorizationInfo;
    /**
     * This boolean is separate from the resources list inside VideoDetails, and setting one does
     * not change the other.
     */
    private boolean resources;

    public VideoDetails getVideo() {
        return video;
    }

    public void setVideo(VideoDetails video) {
        this.video = video;
    }

    public AuthorizationInfo getAuthorizationInfo() {
        return authorizationInfo;
    }

    public void setAuthorizationInfo(AuthorizationInfo authorizationInfo) {
        this.authorizationInfo = authorizationInfo;
    }

    public boolean isResources() {
        return resources;
    }

    public void setResources(boolean resources) {
        this.resources = resources;
    }

    /**
     * Declared static, so it can be built and passed around without a VideoAuthorization instance.
     */
    public static class AuthorizationInfo {
        private String signature;
        private String policy;
        private String keyPairId;
        /**
         * Kept as one String, and this class never splits or parses it.
         */
        private String headerPropertys;
        /**
         * Held as text with no parsing here, so its format is whatever the caller set.
         */
        private String authorizationEndTime;
        /**
         * intervalTime and timingInterval are two separate ints with no link between them in this
         * class, and both read 0 until set.
         */
        private int intervalTime;
        private int resultStatus;
        private String ruleCode;
        /**
         * timing and freeOfTraffic read false until set.
         */
        private boolean timing;
        private boolean freeOfTraffic;
        /**
         * Reads 0 until set, and the class defines no named values for it.
         */
        private int productType;
        private int timingInterval;

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getKeyPairId() {
            return keyPairId;
        }

        public void setKeyPairId(String keyPairId) {
            this.keyPairId = keyPairId;
        }

        public String getHeaderPropertys() {
            return headerPropertys;
        }

        public void setHeaderPropertys(String headerPropertys) {
            this.headerPropertys = headerPropertys;
        }

        public String getAuthorizationEndTime() {
            return authorizationEndTime;
        }

        public void setAuthorizationEndTime(String authorizationEndTime) {
            this.authorizationEndTime = authorizationEndTime;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(int intervalTime) {
            this.intervalTime = intervalTime;
        }

        public int getResultStatus() {
            return resultStatus;
        }

        public void setResultStatus(int resultStatus) {
            this.resultStatus = resultStatus;
        }

        public String getRuleCode() {
            return ruleCode;
        }

        public void setRuleCode(String ruleCode) {
            this.ruleCode = ruleCode;
        }

        public boolean isTiming() {
            return timing;
        }

        public void setTiming(boolean timing) {
            this.timing = timing;
        }

        public boolean isFreeOfTraffic() {
            return freeOfTraffic;
        }

        public void setFreeOfTraffic(boolean freeOfTraffic) {
            this.freeOfTraffic = freeOfTraffic;
        }

        public int getTimingInterval() {
            return timingInterval;
        }

        public void setTimingInterval(int timingInterval) {
            this.timingInterval = timingInterval;
        }
    }
}
