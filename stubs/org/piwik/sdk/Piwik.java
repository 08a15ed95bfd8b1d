// Stand-in for the Piwik SDK's Piwik (not the library): hands out trackers that send nothing.
package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class Piwik {
    private static final Piwik INSTANCE = new Piwik();
    private boolean optOut, dryRun;

    public static Piwik getInstance(Context context) { return INSTANCE; }

    public void setOptOut(boolean optOut) { this.optOut = optOut; }

    /** Build events, send none. */
    public void setDryRun(boolean dryRun) { this.dryRun = dryRun; }

    public Tracker newTracker(String url, int siteId) throws MalformedURLException {
        new URL(url);
        return new Tracker();
    }
}
