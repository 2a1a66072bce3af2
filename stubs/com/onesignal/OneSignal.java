package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push SDK (no 3.x release is served here). There is no push server:
 * init() starts nothing, and no notification ever arrives.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }
}
