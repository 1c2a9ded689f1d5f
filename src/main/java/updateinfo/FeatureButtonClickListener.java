package updateinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.syritia.blaetterkatalog.customer.emp.activity.MainActivity;

import app.prefs.AnalyticsHelper;
import app.prefs.TrackingHelper;

/**
 * Listener for handling clicks on a feature button.
 * On a click it logs an analytics event, sends a tracking event and opens the feature link.
 */
public final class FeatureButtonClickListener implements View.OnClickListener {

    /**
     * The position is fixed at construction and is reported with every click.
     */
    public final int position;
    public final FeaturePageFragment fragment;

    /**
     * Constructor with parameters
     *
     * @param fragment The fragment showing the feature
     * @param position The position of the update information
     */
    public FeatureButtonClickListener(FeaturePageFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    /**
     * Performs the action when the button is clicked.
     *
     * @param view The view being clicked.
     */
    @Override
    public final void onClick(View view) {
        // The link is read at click time. The button is visible only when link and link text are
        // both non-null.
        String link = fragment.feature.getLink();

        // Log the click together with the position
        String eventName = "appUpdateInformation_featureButton";
        // The position is sent as text, so position 2 is logged as "2".
        AnalyticsHelper.logAppUpdateEvent(fragment.getContext(), eventName, String.valueOf(position));
        // Send tracking event
        TrackingHelper.INSTANCE.trackCookieEvent(eventName, "26.11.0", String.valueOf(
            position));

        // Open link
        if (fragment.getActivity() != null) {
            // Without an attached activity nothing opens, but the click has already been logged
            // and tracked.
            Intent intent = new Intent(fragment.getContext(), MainActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // This marks the view intent as coming from within the app.
            intent.putExtra("internalIntent", true);
            fragment.startActivity(intent);
            // Finishing afterwards removes this screen from the back stack, so Back does not
            // return to it.
            fragment.getActivity().finish();
        }
    }
}
