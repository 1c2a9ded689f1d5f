package bridge;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * The class contains the list of references to WebViews attached.
 */
public final class WebViewRegistry {
   public static final WebViewRegistry INSTANCE = new WebViewRegistry();
   /**
    * Wrappers are held weakly, so a collected wrapper leaves an entry with a cleared reference.
    */
   public final LinkedHashMap<Integer, WeakReference<WebViewWrapper>> webViews;
   // Id handed out to the next registered WebView
   public static int nextId;

   public WebViewRegistry() {
      this.webViews = new LinkedHashMap<>();
   }

   /**
    * Creates a WebView id for an existing WebView and keeps a weak reference to it.
    */
   public final int register(WebViewWrapper wrapper) {
      Object lock = this.webViews;
      synchronized (lock) {
         // Any other code that takes these two locks must take them in this same order to avoid
         // deadlock.
         synchronized ("WebViewRegistryLock") {
            int id = nextId;
            nextId = id + 1;
            Integer key = id;

            this.webViews.put(key, new WeakReference<>(wrapper));
            return key;
         }
      }
   }
}
