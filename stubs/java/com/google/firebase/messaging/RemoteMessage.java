// Stand-in for Firebase's RemoteMessage: the served builds that have it are AndroidX based. It
// reads a push from a Bundle of string extras laid out as FCM delivers them: the sender under
// "from", a notification body under "gcm.notification.body", and every other key that does not
// start with "gcm." or "google." as the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_NOTIFICATION_BODY = "gcm.notification.body";

    private final Bundle mExtras;

    public RemoteMessage(Bundle extras) {
        mExtras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return mExtras.getString(EXTRA_FROM);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mExtras.keySet()) {
            if (!key.equals(EXTRA_FROM) && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, String.valueOf(mExtras.get(key)));
            }
        }
        return data;
    }

    /** Null when the push has no notification part, as with data-only pushes. */
    public Notification getNotification() {
        String body = mExtras.getString(EXTRA_NOTIFICATION_BODY);
        return body == null ? null : new Notification(body);
    }

    /**
     * Holds only the body, unlike Firebase's Notification, which also has a title and more.
     */
    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
