package app.shop

import androidx.lifecycle.LifecycleOwner
import app.api.ShopApi
import app.prefs.SessionManager
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies.LocaleBody
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Loads the privacy information (cookie consent texts) for a locale; the response or the error
 * reaches the callbacks on the main thread while the owner's lifecycle lasts.
 */
class ShopUpdateTask(
    private val sessionManager: SessionManager,
    private val locale: String,
    private val lifecycleOwner: LifecycleOwner
) {
    fun execute(onResponse: Consumer<Any>, onError: Consumer<Any>) {
        (sessionManager.apiHolder.target as ShopApi)
            .getPrivacyInformation(LocaleBody(locale))
            .map { response -> response.body() ?: throw HttpException(response) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner.lifecycle)))
            .subscribe(onResponse, onError)
    }
}
