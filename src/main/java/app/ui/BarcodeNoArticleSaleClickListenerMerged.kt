// The branch of BarcodeNoArticleSaleClickListener.kt that R8 merged in from Material's date picker (its obfuscated members):
// not served under these names, so this file is left out of the build (README).
package app.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.datepicker.MaterialDatePicker

class BarcodeNoArticleSaleClickListenerMerged(val host: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        run {
                val picker = host as MaterialDatePicker<*>
                picker.a1.isEnabled = picker.X0().s()
                picker.Y0.toggle()
                // Turns 1 into 0 and any other value into 1.
                picker.N0 = if (picker.N0 == 1) 0 else 1
                picker.b1(picker.Y0)
                picker.a1()
            }
        }
    }
