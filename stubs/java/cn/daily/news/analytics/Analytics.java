package cn.daily.news.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news analytics service (its SDK is not served here): send() writes the event,
 * one JSON object, to the log under the tag "Analytics" instead of the service.
 */
public class Analytics {
    private final JSONObject event;

    private Analytics(JSONObject event) {
        this.event = event;
    }

    public static Builder create(Context context, String eventCode, String pageName, boolean duration) {
        return new Builder().put("eventCode", eventCode).put("pageName", pageName).put("duration", duration);
    }

    public void send() {
        Log.i("Analytics", event.toString());
    }

    public static class Builder {
        private final JSONObject event = new JSONObject();

        private Builder put(String key, Object value) {
            try {
                event.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public Builder actionName(String value) {
            return put("actionName", value);
        }

        public Builder shareTarget(String value) {
            return put("shareTarget", value);
        }

        public Builder mlfId(String value) {
            return put("mlfId", value);
        }

        public Builder newsId(String value) {
            return put("newsId", value);
        }

        public Builder channelId(String value) {
            return put("channelId", value);
        }

        public Builder channelName(String value) {
            return put("channelName", value);
        }

        public Builder newsTitle(String value) {
            return put("newsTitle", value);
        }

        public Builder newsUrl(String value) {
            return put("newsUrl", value);
        }

        public Builder categoryCode(String value) {
            return put("categoryCode", value);
        }

        public Analytics build() {
            return new Analytics(event);
        }
    }
}
