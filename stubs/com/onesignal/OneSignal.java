package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push-notification service, whose SDK is not served here: only the
 * members the app calls, and init() starts nothing, so no push message ever arrives.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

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
