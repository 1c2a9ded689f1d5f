/*
 * Shows one page of update information for a single Feature. onCreateView inflates the layout and
 * builds the binding by looking up each required child view, and throws if any of them is missing.
 * onViewCreated then reads the Feature, position and flags from the arguments, fills in the name,
 * icon, description, buttons and background, and attaches click listeners that receive this
 * fragment and the position. onDestroyView clears the binding, so binding is only valid between
 * onCreateView and onDestroyView.
 */
package updateinfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.Feature;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.binding2.UpdateInformationBinding;
import app.core.ApplicationHolder;

import androidx.viewbinding.ViewBindings;

import app.ui.MasterFragment;

/**
 * Fragment for displaying information about a feature.
 */
public final class FeaturePageFragment extends MasterFragment {

    /**
     * This is set in onCreateView and reset to null in onDestroyView. onViewCreated depends on it
     * being non-null.
     */
    public UpdateInformationBinding binding;

    /**
     * This comes from the "Feature" argument. FeatureButtonClickListener later reads its link from
     * this field.
     */
    public Feature feature;

    /**
     * This is passed to both button listeners, which use it in their events.
     */
    public int position;

    /**
     * When true, the skip button is hidden.
     */
    public boolean linkFromSettings;

    public boolean showLoginAfterWizard;

    public AppCompatTextView skipButton;

    public AppCompatButton tryOutButton;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // An exception is thrown only when both the application instance and this fragment's
        // context are null. Either one alone is enough to continue.
        Context c = getContext();
        if (ApplicationHolder.instance ==null && c == null)
        {
            throw new RuntimeException("You must pass a context to create a new instance!!");
        }

        Bundle bundle = getArguments();

        // The arguments must include a Feature. Without a bundle, feature keeps its prior value,
        // which is null on a fresh fragment, and the feature calls below fail.
        if (bundle != null) {
            feature = bundle.getParcelable("Feature");
            // A missing key gives a position of 0 and false for both flags.
            position = bundle.getInt("Position");
            linkFromSettings = bundle.getBoolean("LinkFromSettings");
            showLoginAfterWizard = bundle.getBoolean("showLoginAfterWizardDisplayed");
        }

        //Set feature name
        TextView name = binding.txtName;
        name.setText(feature.getName());

        //Set feature icon
        ImageView image = binding.imgIcon;
        String icon = feature.getIcon();
        // When the icon is null, the image view is removed from its parent altogether rather than
        // hidden, so it no longer takes up layout space.
        if (icon != null) {
            Glide.with(image).load(icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(binding.imgIcon);
        } else {
            ((ViewGroup) image.getParent()).removeView(image);
        }

        //Set feature description
        TextView description = binding.txtDescription;
        description.setText(feature.getDescription());

        //Set feature link button
        AppCompatButton button = binding.btnTryOut;
        tryOutButton = button;
        // Both the link and its text are required. For example, a link with a null text hides the
        // button.
        if (feature.getLink() != null && feature.getLinkText() != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(feature.getLinkText());
        } else {
            button.setVisibility(View.GONE);
        }

        //Hide the skip button when opened from the settings
        AppCompatTextView tv = binding.btnSkipFeature;
        skipButton = tv;
        if (linkFromSettings) {
            // INVISIBLE keeps the skip button's space in the layout, unlike the GONE used for the
            // try-out button.
            tv.setVisibility(View.INVISIBLE);
        }

        //Set feature background image
        AppCompatImageView background = binding.featureLayoutBackground;
        // The black background, together with the black placeholder below, shows while the image
        // is loading.
        background.setBackgroundColor(Color.BLACK);

        String backgroundImage = feature.getBackgroundImage();

        // Unlike the icon, which caches only the source data (DATA), the background uses ALL,
        // which caches both the source data and the decoded result.
        Glide.with(background)
                .asBitmap()
                .load(backgroundImage)
                .placeholder(new ColorDrawable(Color.BLACK))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(background);

        //Set feature link button listener
        tryOutButton.setOnClickListener(new FeatureButtonClickListener(this, position));

        //Set skip button listener
        skipButton.setOnClickListener(new SkipButtonClickListener(this, position));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment framework adds the view to the container itself.
        View inflate = inflater.inflate(de.syritia.blaetterkatalog.customer.emp.R.layout.layout_update_information, container, false);

        //Bind the required child views
        int i = de.syritia.blaetterkatalog.customer.emp.R.id.btn_skipFeature;
        // Before each lookup, i is set to the id being looked up, so a failure names the first
        // missing view. For example, if btn_tryOut is absent, i already holds its id when the
        // chain stops.
        AppCompatTextView btnSkipFeature = (AppCompatTextView) ViewBindings.findChildViewById(inflate, de.syritia.blaetterkatalog.customer.emp.R.id.btn_skipFeature);
        if (btnSkipFeature != null) {
            i = de.syritia.blaetterkatalog.customer.emp.R.id.btn_tryOut;
            AppCompatButton btnTryOut = (AppCompatButton) ViewBindings.findChildViewById(inflate, de.syritia.blaetterkatalog.customer.emp.R.id.btn_tryOut);
            if (btnTryOut != null) {
                i = de.syritia.blaetterkatalog.customer.emp.R.id.featureLayout_background;
                AppCompatImageView featureLayoutBackground = (AppCompatImageView) ViewBindings.findChildViewById(inflate, de.syritia.blaetterkatalog.customer.emp.R.id.featureLayout_background);
                if (featureLayoutBackground != null) {
                    i = de.syritia.blaetterkatalog.customer.emp.R.id.img_icon;
                    ImageView imgIcon = (ImageView) ViewBindings.findChildViewById(inflate, de.syritia.blaetterkatalog.customer.emp.R.id.img_icon);
                    if (imgIcon != null) {
                        i = de.syritia.blaetterkatalog.customer.emp.R.id.layout_headline;
                        // This view must exist for the binding to be built, although it is not
                        // passed into the binding.
                        LinearLayout layoutHeadline = (LinearLayout) ViewBindings.findChildViewById(inflate, de.syritia.blaetterkatalog.customer.emp.R.id.layout_headline);
                        if (layoutHeadline != null) {
                            i = de.syritia.blaetterkatalog.customer.emp.R.id.txt_description;
                            TextView txtDescription = (TextView) ViewBindings.findChildViewById(inflate, de.syritia.blaetterkatalog.customer.emp.R.id.txt_description);
                            if (txtDescription != null) {
                                i = de.syritia.blaetterkatalog.customer.emp.R.id.txt_name;
                                TextView txtName = (TextView) ViewBindings.findChildViewById(inflate, de.syritia.blaetterkatalog.customer.emp.R.id.txt_name);
                                if (txtName != null) {
                                    // The layout root must be a ConstraintLayout for this cast to
                                    // succeed.
                                    this.binding = new UpdateInformationBinding((ConstraintLayout) inflate, btnSkipFeature, btnTryOut, featureLayoutBackground, imgIcon, txtDescription, txtName);
                                    return inflate;

                                }
                            }
                        }
                    }
                }
            }
        }
        Resources resources = inflate.getResources();
        // getResourceName returns the full package:type/entry name of the missing id, and that
        // name is used in the exception message.
        String resourceName = resources.getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The page's content is set in onViewCreated from its arguments.
     */
    @Override
    public void initContent() {
    }

    /**
     * Clearing the binding releases the view references once the view is destroyed. A later
     * onCreateView builds a new binding.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
