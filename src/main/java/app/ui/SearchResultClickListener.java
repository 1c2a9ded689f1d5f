/*
 * Serves three kinds of list clicks, with first and second holding the objects each kind casts
 * them to. Kind 0 takes a navigation entry and a search navigation fragment: it stores the entry's
 * category cookie, opens its URL in the browser screen and logs a tracking event. Kind 1 passes a
 * phrase holder's term to a search listener. Any other kind hands a shop holder's shop instance to
 * a shop click listener.
 */
package app.ui;

import android.view.View;

import navigation.NavigationUtils;
import app.prefs.CrashReporting;
import app.prefs.TrackingHelper;
import androidx.navigation.NavController;
import app.ui.binding2.TabBarBinding;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.SearchNavigationFragment;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Navigation;
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopInstance;

import search.adapters.PhraseViewHolder;
import search.adapters.SearchListener;

import shops.ShopViewHolder;

/**
 * Click listener shared by navigation entries, search phrases and shop entries;
 * {@code kind} selects the action.
 */
public final class SearchResultClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public SearchResultClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0 or 1 is treated as a shop click.
        switch (kind) {
            case 0: {
                // Navigation entry: stores the category cookie and opens the URL
                Navigation nav = (Navigation) first;
                SearchNavigationFragment holder = (SearchNavigationFragment) second;
                String url = nav.getUrl();
                // An entry without a URL neither updates the cookie nor navigates, but it still
                // logs the tracking event below.
                if (url != null) {
                    holder.updateCategoryNavigationCookie(url, nav.getCgid());
                    NavController controller = holder.getNavController();
                    if (controller != null) {
                        NavigationUtils.navigateSafely(
                                controller,
                                R.id.action_searchNavigationFragment_to_browserFragment,
                                url
                        );
                    }
                }
                SearchNavigationFragment h = holder;
                TabBarBinding binding = h.getBinding();
                // The tab button's text becomes the event label; without a binding, String.valueOf
                // yields the four-letter string "null".
                TrackingHelper.INSTANCE.trackCookieEvent("Navigation",
                        String.valueOf(binding != null ? binding.button.getText() : null), null);
                break;
            }
            case 1: {
                // PhraseViewHolder -> SearchListener.onTermSelected(term, true)
                SearchListener listener = (SearchListener) first;
                PhraseViewHolder holder = (PhraseViewHolder) second;
                if (listener != null) {
                    // The second argument is always true for phrase clicks, and a null listener
                    // drops the click.
                    listener.onTermSelected(holder.getTerm(), true);
                }
                break;
            }
            default: {
                // ShopViewHolder -> ShopClickListener.onShopSelected(shopInstance)
                ShopViewHolder holder = (ShopViewHolder) first;
                ShopViewHolder.ShopClickListener listener = (ShopViewHolder.ShopClickListener) second;
                boolean debugEnabled = CrashReporting.loggingEnabled;
                ShopInstance shopInstance = holder.getShopInstance();
                // Selection is reported only when the holder has a shop instance and a listener
                // was supplied; otherwise the click does nothing.
                if (shopInstance != null && listener != null) {
                    listener.onShopSelected(shopInstance);
                }
                break;
            }
        }
    }
}
