/*
 * Chooses which URLs go to the inherited default opening.
 */
package app.navigation2;

import app.prefs.CrashReporting;

public final class MapsUrlHandler extends UrlHandler
{
    public MapsUrlHandler() {
    }

    @Override
    public boolean canHandle(final String s) {
        s.startsWith("http://maps.");
        boolean loggingEnabled = CrashReporting.loggingEnabled;
        boolean matches = s.startsWith("https://maps.") | s.endsWith(".pdf") | s.contains("google.com/maps");
        return (!s.startsWith("http") || !s.startsWith("https")) | matches;
    }
}
