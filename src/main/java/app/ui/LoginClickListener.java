/*
 * Dispatches one click handler per screen, chosen by the kind given at construction, and casts
 * target to the type that handler expects. Kind 0 navigates to a browser with a fixed URL string
 * resource. Kind 1 navigates to a browser with the orders path of the stored API URL. Kind 2
 * navigates from the login screen to a password start screen, carrying the typed email. Kind 3
 * launches a coroutine that resets the social login. Kind 4 expands or collapses a coupon's
 * details. Any other kind reports a cancel to the child fragment's listener.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputLayout;

import navigation.NavigationUtils;
import app.prefs.AppActionsKt;
import app.prefs.DataStorePreferences;
import app.ui.binding2.LargeLoginBinding;
import databinding.CouponItemBinding;

import dravevan.CouponViewHolder;

import de.syritia.blaetterkatalog.customer.emp.R;
import de.syritia.blaetterkatalog.customer.emp.fragments.OrderListFragment;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.LargeLoginFragment;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.SocialLoginFragment;

import shop.listener.ShopListener;

import social.login.ProgressState;
import social.login.SocialLoginChildFragment;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click listener shared by several screens; {@code kind} selects the action.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public LoginClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // A target of the wrong type for its kind fails with ClassCastException in that handler's
        // cast.
        switch (kind) {
            case 0:
                handleAccountLoggedIn(v);
                break;
            case 1:
                handleOrderList(v);
                break;
            case 2:
                // LargeLoginFragment
                handleLargeLogin(v);
                break;
            case 3:
                handleSocialLogin(v);
                break;
            case 4:
                // CouponViewHolder
                handleCouponViewHost(v);
                break;
            // Every kind above 4 or below 0 reaches this branch.
            default:
                // SocialLoginChildFragment: notifies the listener
                SocialLoginChildFragment frag = (SocialLoginChildFragment) target;
                ShopListener listener = frag.getCallbacks();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    /**
     * Navigation is skipped silently when no NavController is available.
     */
    private void handleAccountLoggedIn(View v) {
        AccountLoggedInFragment fragment = (AccountLoggedInFragment) target;
        NavController nav = fragment.getNavController();
        if (nav != null) {
            Bundle bundle = AppActionsKt.createStartUrlBundle(fragment.getString(R.string.app_40yrs_url));
            nav.navigate(R.id.action_myEmpFragment_to_browserFragment, bundle, null);
        }
    }

    private void handleOrderList(View v) {
        NavController nav = NavHostFragment.findNavController((OrderListFragment) target);
        DataStorePreferences.INSTANCE.getClass();
        // The path is appended as is: a stored value such as api/v1 becomes api/v1/orders/, while
        // a value ending in a slash gets a double slash.
        String url = DataStorePreferences.readApiUrl()+"/orders/";
        NavigationUtils.navigateSafely(
                nav,
                R.id.action_orderListFragment_to_browserFragment,
                url
        );
    }

    private void handleLargeLogin(View v) {
        LargeLoginFragment frag = (LargeLoginFragment) target;
        Bundle bundle = new Bundle();
        LargeLoginBinding binding = frag.getBinding();
        TextInputLayout emailLayout;
        EditText editText;
        Editable text;
        String email;
        // The email is read only if every step from binding to layout, EditText and text is
        // non-null; any null along that chain puts null in the bundle.
        if (binding != null && (emailLayout = binding.editUsername) != null
                && (editText = emailLayout.getEditText()) != null && (text = editText.getText()) != null) {
            email = text.toString();
        } else {
            email = null;
        }
        // The bundle always carries the email key, with a null value when no text could be read.
        bundle.putString("email", email);
        NavController nav = frag.getNavController();
        if (nav != null) {
            nav.navigate(R.id.action_largeLoginFragment_to_usePasswordStartFragment, bundle, null);
        }
    }

    private void handleSocialLogin(View v) {
        SocialLoginFragment frag = (SocialLoginFragment) target;
        // The reset of the social sign-in is launched only while getContext() is non-null.
        if (frag.getContext() != null) {
            // Tying the coroutine to the view lifecycle scope cancels it when the fragment's view
            // is destroyed.
            BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(frag.getViewLifecycleOwner()),
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    (scope, continuation) -> new ProgressState().resetLogin(frag.requireContext(), continuation)
            );
        }
    }

    private void handleCouponViewHost(View v) {
        // Toggles the coupon details
        CouponViewHolder parent = (CouponViewHolder) target;
        CouponItemBinding couponBinding = parent.getBinding();
        View moreDetails = couponBinding.getDetails();
        TextView textView = couponBinding.getReloadButton();
        // Visibility acts as the toggle state: GONE expands, and any other value, including
        // INVISIBLE, collapses.
        if (moreDetails.getVisibility() == View.GONE) {
            moreDetails.setVisibility(View.VISIBLE);
            // The end-side chevron on the button mirrors the state, pointing up while the details
            // are expanded.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.chevor_up, 0);
        } else {
            moreDetails.setVisibility(View.GONE);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.chevron_down, 0);
        }
    }
}
