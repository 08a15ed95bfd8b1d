// Stand-in for the Piwik SDK's track helper, named only as `org.piwik.sdk.d_2` by its caller (not the
// library): builds an event and drops it at the tracker.
package org.piwik.sdk;

public class d_2 {
    /** track(). */
    public static d_2 a() { return new d_2(); }

    /** event(category, action). */
    public a_2 a(String category, String action) { return new a_2(); }

    public static class a_2 {
        /** name. */
        public a_2 b(String name) { return this; }

        /** path. */
        public a_2 a(String path) { return this; }

        /** with(tracker): the event is dropped. */
        public void a(Tracker tracker) { }
    }
}
