package app.storefront

import android.widget.NumberPicker
import app.instance.Country

/** Country picker of the instance selector: the picked country goes to the view model. */
class CountryChangeListener(private val dialog: InstanceSelectorDialog) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        dialog.viewModel.selectCountry(Country.values()[newVal])
    }
}
