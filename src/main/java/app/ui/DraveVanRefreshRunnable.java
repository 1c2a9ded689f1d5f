package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.DraveVanOverlayShownReader;
import app.prefs.DataStorePreferences;
import app.prefs.DebugFlags;

import dravevan.CouponAdapter;

import de.syritia.blaetterkatalog.customer.emp.fragments.DraveVanFragment;

import app.ui.binding.EmptyCartBinding;
import app.ui.binding2.RootBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Repopulates the coupon adapter from the fragment's cache and updates the views.
 */
public final class DraveVanRefreshRunnable implements an.a_2 {

    public final DraveVanFragment fragment;

    public DraveVanRefreshRunnable(DraveVanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() throws InterruptedException {
        DraveVanFragment frag = this.fragment;
        LinkedHashMap cache = frag.cache;
        // The map is put into itself, so its entries stay the same.
        cache.putAll(cache);
        frag.updateLoadingState();
        // While the view is inactive the adapter is left untouched and only the empty state is
        // shown.
        if (frag.isViewActive()) {
            CouponAdapter adapter = frag.adapter;
            if (adapter != null) {
                Iterable iterable = (Iterable) cache.values();
                // getClass() calls here only force a NullPointerException on null values.
                iterable.getClass();
                ArrayList varArg;
                // The values are copied, so the adapter's list does not follow later changes to
                // the cache.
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
                un.m_2.w(varArg);
                adapter.coupons = varArg;
                adapter.notifyDataSetChanged();
            }
            // An empty cache shows the empty state. Otherwise the empty view is hidden and the
            // list is shown.
            if (cache.isEmpty()) {
                frag.showEmptyState();
            } else {
                ih.x_2 binding = frag.binding;
                if (binding != null) {
                    ((EmptyCartBinding) binding.a).scrollView.setVisibility(View.GONE);
                }
                binding = frag.binding;
                if (binding != null) {
                    ((RecyclerView) binding.b).setVisibility(View.VISIBLE);
                }
                // Shows the explanation overlay until it has been dismissed once
                DataStorePreferences prefs = DataStorePreferences.instance;
                prefs.getClass();
                m1.e_2.a_2<Boolean> explainOverlayKey =
                        DataStorePreferences.voucherExplainOverlayShown;
                Boolean defaultValue = Boolean.FALSE;
                bp.c_2 dispatcher = to.z0_2.a;
                // This blocking read runs on the calling thread. The FALSE default means the
                // overlay keeps appearing until HideOnClickListener stores TRUE.
                Boolean overlayShown = (Boolean) to.h.d(
                        bp.b_2.a,
                        new DraveVanOverlayShownReader(
                                explainOverlayKey,
                                defaultValue,
                                null
                        )
                );
                if (!overlayShown) {
                    ih.x_2 fb = frag.binding;
                    if (fb != null) {
                        ((RootBinding) fb.d).root.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            frag.showEmptyState();
        }
        // The refresh indicator is stopped after the list or empty state is set, on every path
        // where the view is active.
        if (frag.isViewActive()) {
            ih.x_2 binding2 = frag.binding;
            if (binding2 != null) {
                ((SwipeRefreshLayout) binding2.c).setRefreshing(false);
            }
        }
        boolean debugEnabled = DebugFlags.enabled;
    }
}
