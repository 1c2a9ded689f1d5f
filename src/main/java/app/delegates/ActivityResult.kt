/*
 * Represents the three outcomes of an external activity: a returned result, cancellation, or
 * failure.
 */
package app.delegates

import android.content.Intent

sealed class ActivityResult {
    data class Result(val resultCode: Int, val data: Intent?) : ActivityResult()

    object Cancelled : ActivityResult()
    data class Failed(val errorMessage: String) : ActivityResult()
}
