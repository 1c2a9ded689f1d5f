/*
 * Claims Facebook and Twitter links by host substring and opens them through the inherited default
 * handle.
 */
package app.navigation2;

public final class SocialUrlHandler extends UrlHandler
{
    public SocialUrlHandler() {
    }

    @Override
    public boolean canHandle(final String s) {
        return s.contains("m.facebook.com") | s.contains("www.facebook.com") | s.contains("twitter.com");
    }
}
