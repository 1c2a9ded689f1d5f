/*
 * Passes each toggle change and the holder's bound item to its favorite handler, ignoring changes
 * while no item is bound.
 */
package navigation

import android.widget.CompoundButton

class FavoriteCheckListener(private val holder: NavigationViewHolder) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val navigation = holder.navigation ?: return
        val handler = holder.favoriteHandler
        handler.invoke(navigation, isChecked)
    }
}
