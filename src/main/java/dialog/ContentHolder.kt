/*
 * Pairs a dialog fragment with the RecyclerView it shows as content.
 */
package dialog

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ContentHolder(val dialog: CustomDialogFragment, recyclerView: RecyclerView) {
    val recyclerView: View = recyclerView
}
