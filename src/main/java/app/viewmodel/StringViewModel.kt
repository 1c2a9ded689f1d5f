package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-wide text shared by the account and settings screens.
 */
class StringViewModel : ViewModel() {
    val stringValue = MutableLiveData<String?>()
}
