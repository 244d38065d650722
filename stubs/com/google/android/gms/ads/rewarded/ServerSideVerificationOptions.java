// Stand-in for the AdMob SDK (not served by any reachable registry): the user id and custom data that
// the ad network hands on to the game's server with a reward.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    private final String userId;
    private final String customData;

    private ServerSideVerificationOptions(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }

    @Override
    public String toString() {
        return "userId=" + userId + " customData=" + customData;
    }

    public static class Builder {
        private String userId = "";
        private String customData = "";

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(userId, customData);
        }
    }
}
