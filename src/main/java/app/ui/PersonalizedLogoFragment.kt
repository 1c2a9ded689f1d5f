/*
 * Edits a personalized logo name and a switch, both backed by DataStorePreferences keys.
 * onCreateView inflates the layout, checks the four required views in order and keeps the input
 * and the switch in binding. onViewCreated then reads the stored switch state and name
 * synchronously on the IO dispatcher. It also attaches a watcher that flags input longer than ten
 * characters.
 */
package app.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.ui.binding2.TextSwitchBinding
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.syritia.blaetterkatalog.customer.emp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import app.prefs.BooleanPrefReader
import app.prefs.DataStorePreferences
import app.prefs.EmpLogoNameReadJob

class PersonalizedLogoFragment : Fragment() {
    /**
     * binding is null until onCreateView succeeds, and each use goes through ?.apply, so a null
     * binding skips that block.
     */
    var binding: TextSwitchBinding? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            // runBlocking holds the main thread until the IO read returns. The reader is given
            // true as its defaultValue.
            toggle.isChecked = runBlocking(
                Dispatchers.IO
            ) { BooleanPrefReader(DataStorePreferences.empFontLogoEnabled, defaultValue = true).readValue() }
        }
        binding?.apply {
            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Only the length is checked: 10 characters pass and 11 show the error. The
                    // text is never cut or filtered.
                    if (s.toString().length > 10) {
                        val salt = getString(R.string.app_ten_letters_digits_spaces_allowed)
                        binding?.apply {
                            input?.error = salt
                        }
                    } else {
                        binding?.apply {
                            // Setting error to null removes a message left by an earlier, longer
                            // text.
                            input?.error = null
                        }
                    }
                }
                override fun afterTextChanged(s: Editable) {}
            })
        }
        // The stored name is read after the watcher is attached, so setText runs the length check
        // on it at once.
        val digestAuthRealm = runBlocking(
            Dispatchers.IO
        ) { EmpLogoNameReadJob(DataStorePreferences.empFontLogoName).read() }
        // An empty stored name leaves the input unchanged and does not trigger the watcher.
        if (digestAuthRealm.isNotEmpty()) {
            binding?.apply {
                input.setText(digestAuthRealm)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.layout_settings_personalized_logo, container, false)
        // id of the first required child view that is missing
        var missingId = R.id.personalized_logo_description
        // Each view found moves missingId to the next required view, so the exception names the
        // first one that is missing.
        if (ViewBindings.findChildViewById<TextView>(view, R.id.personalized_logo_description) != null) {
            missingId = R.id.personalized_logo_input
            if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.personalized_logo_input) != null) {
                missingId = R.id.personalized_logo_input_field
                val input = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.personalized_logo_input_field)
                if (input != null) {
                    missingId = R.id.personalized_logo_switch
                    val toggle = ViewBindings.findChildViewById<SwitchMaterial>(view, R.id.personalized_logo_switch)
                    if (toggle != null) {
                        // The layout's root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        val root = view as LinearLayout
                        binding = TextSwitchBinding(root, input, toggle)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
