/*
 * Stand-in for the Google Analytics SDK's hit builders: each build() gives the hit's parameters
 * in the order they were set (t first), using the measurement parameter names:
 * screen view t=screenview; event t=event ec ea el ev; social t=social sn sa st.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder {
        protected final Map<String, String> params = new LinkedHashMap<>();

        HitBuilder(String hitType) {
            // Keys carry no leading ampersand here, whereas the SDK's builders key parameters as
            // &t, &ec and so on.
            params.put("t", hitType);
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            params.put("ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("ev", Long.toString(value));
            return this;
        }
    }

    public static class SocialBuilder extends HitBuilder {
        public SocialBuilder() {
            super("social");
        }

        public SocialBuilder setNetwork(String network) {
            params.put("sn", network);
            return this;
        }

        public SocialBuilder setAction(String action) {
            params.put("sa", action);
            return this;
        }

        public SocialBuilder setTarget(String target) {
            params.put("st", target);
            return this;
        }
    }
}
