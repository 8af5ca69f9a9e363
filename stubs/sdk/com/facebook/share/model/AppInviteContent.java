// Stand-in for the Facebook SDK app invite content.
package com.facebook.share.model;

public final class AppInviteContent {
    private AppInviteContent() {
    }

    public static class Builder {
        /**
         * The URL is ignored; the SDK builder keeps it.
         */
        public Builder setApplinkUrl(String applinkUrl) {
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent();
        }
    }
}
