// Stand-in for the Piwik SDK's TrackHelper (not the library): builds an event and drops it at the tracker.
package org.piwik.sdk;

public class TrackHelper {
    public static TrackHelper track() { return new TrackHelper(); }

    public EventBuilder event(String category, String action) { return new EventBuilder(); }

    public static class EventBuilder {
        public EventBuilder name(String name) { return this; }

        public EventBuilder path(String path) { return this; }

        /** The event is dropped. */
        public void with(Tracker tracker) { }
    }
}
