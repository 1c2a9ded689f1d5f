package app.storefront

import android.widget.NumberPicker

/** Sandbox picker of the instance selector: the picked sandbox number ("001"...) goes to the view model. */
class InstanceChangeListener(private val dialog: InstanceSelectorDialog) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        dialog.viewModel.selectSandbox(picker.displayedValues[newVal])
    }
}
