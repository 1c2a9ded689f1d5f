/*
 * Refreshes the coupon screen as an RxJava Action once data has loaded. It copies the fragment's
 * cached coupons into a list, sorts it, hands it to the adapter, and then switches between the
 * empty state and the coupon list. When coupons exist, it also makes a blocking DataStore read to
 * decide whether to show the explanation overlay. Finally, it stops the pull-to-refresh spinner if
 * the activity is still alive.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.DraveVanOverlayShownReader;
import app.prefs.DataStorePreferences;
import app.prefs.CrashReporting;

import dravevan.CouponAdapter;

import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment;

import app.ui.binding.EmptyCartBinding;
import app.ui.binding2.RootBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Collections;
import java.util.Map;

import ih.FragmentBinding;

import io.reactivex.rxjava3.functions.Action;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Repopulates the coupon adapter from the fragment's cache and updates the views.
 */
public final class DraveVanRefreshRunnable implements Action {

    public final DraveVanFragment fragment;

    public DraveVanRefreshRunnable(DraveVanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() throws InterruptedException {
        DraveVanFragment frag = this.fragment;
        Map cache = frag.getCache();
        cache.putAll(cache);
        // Loading is hidden before the activity check, so the loading view goes away even when the
        // activity is gone.
        frag.hideLoading();
        if (frag.isActivityAlive()) {
            CouponAdapter adapter = frag.getAdapter();
            if (adapter != null) {
                // Only the cache's values reach the adapter; the keys are dropped.
                Iterable iterable = (Iterable) cache.values();
                iterable.getClass();
                ArrayList varArg;
                // The values of a Map are always a Collection, so the copy constructor branch is
                // the one taken here.
                if (iterable instanceof Collection) {
                    varArg = new ArrayList<>((Collection) iterable);
                } else {
                    Iterator it = iterable.iterator();
                    varArg = new ArrayList<>();
                    it.getClass();
                    while (it.hasNext()) {
                        varArg.add(it.next());
                    }
                }
                // Earliest expiry first, as Coupon compares.
                Collections.sort(varArg);
                // A fresh list is handed over on each run, and notifyDataSetChanged redraws every
                // row because no finer change set is computed.
                adapter.setCoupons(varArg);
                adapter.notifyDataSetChanged();
            }
            // An empty cache skips the view and overlay changes below and calls showEmptyState
            // instead.
            if (cache.isEmpty()) {
                frag.showEmptyState();
            } else {
                // The binding is fetched again and null-checked before each view change.
                FragmentBinding binding = frag.getBinding();
                if (binding != null) {
                    ((EmptyCartBinding) binding.getEmptyView()).scrollView.setVisibility(View.GONE);
                }
                binding = frag.getBinding();
                if (binding != null) {
                    ((RecyclerView) binding.getListCoupons()).setVisibility(View.VISIBLE);
                }
                // Shows the explanation overlay until it has been dismissed once
                DataStorePreferences prefs = DataStorePreferences.INSTANCE;
                prefs.getClass();
                androidx.datastore.preferences.core.Preferences.Key<Boolean> explainOverlayKey =
                        DataStorePreferences.voucherExplainOverlayShown;
                Boolean defaultValue = Boolean.FALSE;
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // runBlocking holds the calling thread until the IO read finishes; the reader is
                // given false as its default.
                Boolean overlayShown = (Boolean) BuildersKt.runBlocking(
                        Dispatchers.getIO(),
                        (scope, continuation) -> new DraveVanOverlayShownReader(
                                explainOverlayKey,
                                defaultValue
                        ).read(continuation)
                );
                // The overlay stays hidden once the stored flag is true, for example after a
                // dismissal has written it.
                if (!overlayShown) {
                    FragmentBinding fb = frag.getBinding();
                    if (fb != null) {
                        ((RootBinding) fb.getVoucherPoolExplainOverlay()).root.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // With the activity gone, the adapter is not touched and only the empty state is
            // shown.
            frag.showEmptyState();
        }
        // Aliveness is checked again, so the spinner is stopped only on a live activity, whichever
        // branch ran above.
        if (frag.isActivityAlive()) {
            FragmentBinding binding2 = frag.getBinding();
            if (binding2 != null) {
                ((SwipeRefreshLayout) binding2.getSwipeToRefresh()).setRefreshing(false);
            }
        }
        boolean debugEnabled = CrashReporting.loggingEnabled;
    }
}
