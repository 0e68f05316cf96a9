/*
 * Stand-in for OneSignal push notifications, which need Google's messaging and OneSignal's own
 * server: neither can be had here, so there is nothing to register with and no notification ever
 * arrives. Only the members that this app calls. See README.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void enableNotificationsWhenActive(boolean enable) {
    }

    public static class Builder {
        private Builder() {
        }

        public void init() {
        }
    }
}
