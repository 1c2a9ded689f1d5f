package app.storefront

import android.view.View
import android.widget.PopupMenu
import de.syritia.blaetterkatalog.customer.emp.startup.R

/** Instance field of the instance selector: a menu of production, development/staging and sandbox. */
class InstanceClickListener(private val dialog: InstanceSelectorDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val menu = PopupMenu(v.context, v)
        menu.inflate(R.menu.menu_instance_selector)
        menu.setOnMenuItemClickListener {
            dialog.viewModel.selectInstance(it.itemId)
            true
        }
        menu.show()
    }
}
