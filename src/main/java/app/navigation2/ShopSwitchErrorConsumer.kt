package app.navigation2

import app.prefs.DataStorePreferences
import app.ui2.BaseActivity
import de.syritia.blaetterkatalog.customer.emp.R
import dialog.DialogHelper
import io.reactivex.rxjava3.functions.Consumer

/** Error end of the shop lookup for another country's link (getInstanceByUrl): the loading ends and the error dialog is shown. */
class ShopSwitchErrorConsumer(private val activity: BaseActivity) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // A finishing activity gets no UI changes, as on the success path.
        if (!activity.isFinishing) {
            activity.hideLoading()
            DialogHelper.showErrorDialog(activity, DataStorePreferences, activity.getString(R.string.app_something_went_wrong))
        }
    }
}
