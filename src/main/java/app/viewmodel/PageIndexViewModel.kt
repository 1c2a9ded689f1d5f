package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-wide state shared by the main screens: the number of items in the basket.
 */
class PageIndexViewModel : ViewModel() {
    @JvmField
    val count = MutableLiveData(0)

    fun updateBasketCount(basketCount: Int) {
        count.value = basketCount
    }
}
