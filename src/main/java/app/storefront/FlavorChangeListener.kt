package app.storefront

import android.widget.NumberPicker

/** Flavor picker of the instance selector: the picked flavor ("stg", "dev"...) goes to the view model. */
class FlavorChangeListener(private val dialog: InstanceSelectorDialog) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        dialog.viewModel.selectFlavor(picker.displayedValues[newVal])
    }
}
