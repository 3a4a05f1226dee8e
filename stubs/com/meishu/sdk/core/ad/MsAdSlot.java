/*
 * Stand-in for the MeiShu ad SDK: no ad server is reached. The placement that a loader asks for.
 */
package com.meishu.sdk.core.ad;

public class MsAdSlot {

    private final String pid;

    private MsAdSlot(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public static class Builder {

        private String pid;

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        /**
         * Ignored here; the SDK keeps this setting.
         */
        public Builder setFetchCount(int fetchCount) {
            return this;
        }

        public Builder setIsHideSkipBtn(boolean isHideSkipBtn) {
            return this;
        }

        public MsAdSlot build() {
            return new MsAdSlot(pid);
        }
    }
}
