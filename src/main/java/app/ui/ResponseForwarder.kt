package app.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import io.reactivex.rxjava3.functions.Consumer

/**
 * accept passes every response on, whether it succeeded or not. onActivityResult requires
 * target to be a MasterFragment.
 */
class ResponseForwarder(val target: Any) : ActivityResultCallback<ActivityResult>, Consumer<ShopResponse<*>> {

    override fun accept(t: ShopResponse<*>) {
        @Suppress("UNCHECKED_CAST")
        val consumer = target as Consumer<ShopResponse<*>>
        t.isSuccess
        consumer.accept(t)
    }

    override fun onActivityResult(result: ActivityResult) {
        (target as MasterFragment).initContent()
    }
}
