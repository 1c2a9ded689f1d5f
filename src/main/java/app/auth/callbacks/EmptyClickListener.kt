/*
 * A shared click listener whose onClick ignores every click, for buttons that need no action.
 */
package app.auth.callbacks

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) { }
}
