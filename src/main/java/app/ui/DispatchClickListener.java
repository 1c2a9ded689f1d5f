/*
 * Click listener with three actions chosen by `kind`, each casting `target` to its own type. Kind
 * 0 tracks a login press and opens the login from LoginFragment. Kind 1 finishes the activity
 * hosting RegistrationFragment. Any other kind opens BscActivity from ErrorActivity with a URL
 * built from the stored API base plus the customer id, names and validity date, blocking the UI
 * thread for the three suspending reads.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.syritia.blaetterkatalog.customer.emp.activity.BscActivity;
import de.syritia.blaetterkatalog.customer.emp.activity.ErrorActivity;
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.RegistrationFragment;

import java.util.Calendar;

import app.prefs.BscLastNameReader;
import app.prefs.BscValidityDateReader;
import app.prefs.CrashReporting;
import app.prefs.DataStorePreferences;
import app.prefs.ReadStringValueBlocking;
import app.prefs.TrackingHelper;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LoginFragment loginFragment = (LoginFragment) this.target;
                TrackingHelper.INSTANCE.trackCookieEvent("Button.Login", "toLogin", null);
                loginFragment.openLogin(false);
                return;
            case 1:
                RegistrationFragment registrationFragment = (RegistrationFragment) this.target;
                Calendar calendar = RegistrationFragment.Companion.getCalendar();
                // Finishing the hosting activity closes the registration screen together with
                // everything else in that activity.
                registrationFragment.requireActivity().finish();
                return;
            default:
                ErrorActivity errorActivity = (ErrorActivity) this.target;
                int errorCode = ErrorActivity.errorCode;
                Intent intent = new Intent(errorActivity, BscActivity.class);
                intent.setAction("android.intent.action.VIEW");
                String readApiUrl = DataStorePreferences.readApiUrl();
                // buildUpon keeps the base URL's existing path, so the segments below are appended
                // after it.
                Uri.Builder buildUpon = Uri.parse(readApiUrl).buildUpon();
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
                try {
                    // Produces <base>/bsc/user/<customerId>?firstName=…, e.g. base path /api and
                    // id 42 give /api/bsc/user/42. appendPath encodes its argument, so the id
                    // always stays a single segment.
                    Uri.Builder appendQueryParameter = buildUpon.appendPath("bsc").appendPath("user").appendPath((String) BuildersKt.runBlocking(context, (scope, continuation) -> ReadStringValueBlocking.INSTANCE.invoke(DataStorePreferences.INSTANCE.getBscCustomerId(), continuation))).appendQueryParameter("firstName", DataStorePreferences.INSTANCE.readBscFirstName());
                    // Each runBlocking waits for its reader on the calling thread, so the three
                    // reads run one after another, not in parallel.
                    Object lastName = BuildersKt.runBlocking(context, (scope, continuation) -> new BscLastNameReader(DataStorePreferences.INSTANCE.getBscLastName()).read(continuation));
                    appendQueryParameter.appendQueryParameter("lastName", (String) lastName).appendQueryParameter("validity", (String) BuildersKt.runBlocking(context, (scope, continuation) -> new BscValidityDateReader(DataStorePreferences.INSTANCE.getBscValidityDate()).read(continuation)));
                } catch (InterruptedException interrupted) {
                    // Restores the interrupt flag before rethrowing as an unchecked exception, so
                    // code further up can still see the interruption.
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while reading the member card data.", interrupted);
                }
                Uri build = buildUpon.build();
                build.toString();
                boolean debugLogging = CrashReporting.loggingEnabled;
                intent.setData(build);
                intent.putExtra("isDisplayedFromErrorView", true);
                // The extra marks the launch as coming from the error screen, and the result
                // returns to errorActivity tagged with request code 13.
                errorActivity.startActivityForResult(intent, 13);
                return;
        }
    }
}
