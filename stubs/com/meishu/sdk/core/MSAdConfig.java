/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached. The settings that the SDK is initialised with.
 */
package com.meishu.sdk.core;

public class MSAdConfig {

    private MSAdConfig() {
    }

    public static class Builder {

        public Builder appId(String appId) {
            return this;
        }

        public Builder enableDebug(boolean enableDebug) {
            return this;
        }

        public Builder downloadConfirm(int downloadConfirm) {
            return this;
        }

        public MSAdConfig build() {
            return new MSAdConfig();
        }
    }
}
