// Stand-in for the Piwik SDK's Tracker (not the library): drops what it is given.
package org.piwik.sdk;

public class Tracker {
    Tracker() { }
}
