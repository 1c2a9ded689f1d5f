/*
 * The whole response reaches onSuccess, also when the shop reports failure and nothing was stored;
 * only an error of the Single itself, such as a failed connection, reaches onError. Because of
 * AutoDispose, neither callback runs once the owner's lifecycle reaches the event that ends the
 * subscription.
 */
package requests

import androidx.lifecycle.LifecycleOwner
import app.api.ShopApi
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.NavigationFavoriteHolder
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/** Loads the logged-in user's navigation favorites (getFavs) and stores them; the response then goes to the caller, bound to the owner's lifecycle. */
class SessionConfigRequest(private val sessionManager: SessionManager, private val owner: LifecycleOwner) {

    fun execute(onSuccess: Consumer<Any>, onError: Consumer<Any>) {
        // The target must be a ShopApi; any other type throws ClassCastException here, before any
        // request is made.
        val api = sessionManager.apiHolder.target as ShopApi
        api.getFavs(" Bearer " + DataStorePreferences.readDeviceToken())
            .doOnSuccess { response: ShopResponse<NavigationFavoriteHolder> ->
                // Only a successful answer replaces the stored favorites.
                if (response.isSuccess && response.data != null) {
                    // This runs before observeOn and before the response is passed on, so the
                    // favorites are already stored when onSuccess runs.
                    DataStorePreferences.writeValueBlocking(
                        DataStorePreferences.navigationFavorite,
                        DataStorePreferences.gson.toJson(response.data)
                    )
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner.lifecycle)))
            .subscribe({ onSuccess.accept(it) }, { onError.accept(it) })
    }
}
