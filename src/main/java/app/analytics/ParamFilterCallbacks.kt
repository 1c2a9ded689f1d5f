package app.analytics

import app.prefs.CrashReporting
import io.reactivex.rxjava3.functions.Consumer

/**
 * The mode only affects accept; setEnabled (in ParamFilterCallbacksMerged.kt) behaves the same for every
 * mode.
 */
class ParamFilterCallbacks(val mode: Int) : Consumer<Any> {

    override fun accept(data: Any) {
        val exception = data as Throwable
        when(mode){
            // Mode 1 drops the throwable without logging it.
            1->{
            }
            else->{
                CrashReporting.logException(exception)
            }
        }


    }
}
