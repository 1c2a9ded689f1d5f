/*
 * Shows a dialog that cannot be cancelled, in which the user picks a backend instance (production,
 * a development/staging country and flavor, or a numbered sandbox) and a storefront password, with
 * every choice held in a view-model state flow. onCreateView inflates the layout and builds the
 * binding by hand, and onViewCreated, which depends on that binding, fills the three number
 * pickers and can preselect everything from a scanned QR code URL passed in the "qr_code_url"
 * argument. While the dialog is started, a coroutine rewrites all views from each state emission,
 * and the pickers, text field and buttons hand input to listener objects that receive the dialog.
 * refreshContent closes it and hands control back to the start-up activity.
 */
package app.storefront

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.ScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.instance.Country
import app.instance.InstanceViewModel
import app.instance.bbqvPattern
import app.instance.buildUrl
import app.instance.countryFlavorPattern
import app.prefs.DataStorePreferences
import app.prefs.NetworkStateMonitor
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import de.syritia.blaetterkatalog.customer.emp.startup.R
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import databinding.DialogInstanceSelectorBinding
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.regex.Pattern

/**
 * Because isCancelable is false, a back press or an outside touch does not close the dialog, and
 * the dismiss in refreshContent is the way out shown here.
 */
class InstanceSelectorDialog : DialogFragment() {
    /**
     * Assigned in onCreateView, which runs before onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogInstanceSelectorBinding
    var startUpActivity: StartUpActivity? = null

    /**
     * Zero-padded labels "001" to "050", 50 entries, so the sandbox picker index runs from 0 to 49
     * and index 16 shows "017".
     */
    private val instanceNumbers = (1..50).map { String.format("%03d", it) }
    /**
     * The enum order fixes the picker index of each country, and the state maps back to an index
     * through indexOf.
     */
    private val countries = Country.values()
    /**
     * Picker index 0 is "stg", 1 is "dev" and 2 is "test-dev".
     */
    private val flavors = arrayOf("stg", "dev", "test-dev")

    /**
     * Scoped to this fragment by viewModels(), so the state outlives configuration changes but not
     * the dialog itself.
     */
    internal val viewModel: InstanceViewModel by viewModels()

    init {
        isCancelable = false
    }

    /**
     * Seeds the password field first and only then adds its text watcher further down, so this
     * setText does not mark the password as changed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.storefrontPass.setText(viewModel.stateFlow.value.storefrontPass)

        binding.countrySelector.apply {
            // Picker value i shows element i of the array, so the value range must match the array
            // size.
            displayedValues = countries.map { it.code }.toTypedArray()
            isEnabled = true
            maxValue = countries.size - 1
            setOnValueChangedListener(CountryChangeListener(this@InstanceSelectorDialog))
        }

        // Same index scheme for flavors: maxValue 2 covers the three entries.
        binding.flavorSelector.apply {
            displayedValues = flavors
            isEnabled = true
            maxValue = flavors.size - 1
            setOnValueChangedListener(FlavorChangeListener(this@InstanceSelectorDialog))
        }

        // With 50 labels the maximum is 49, and a picker value of 4 stands for "005".
        binding.sandboxSelector.apply {
            displayedValues = instanceNumbers.toTypedArray()
            isEnabled = true
            maxValue = instanceNumbers.size - 1
            setOnValueChangedListener(InstanceChangeListener(this@InstanceSelectorDialog))
        }

        // Preselect instance, flavor, sandbox and country from a scanned QR code URL
        arguments?.let { bundle ->
            bundle.getString("qr_code_url")?.let { qrCodeUrl ->
                viewModel.selectInstance(
                    when {
                        // Tested first, so a URL that matches both patterns counts as a sandbox.
                        bbqvPattern.containsMatchIn(qrCodeUrl) -> R.id.sandbox
                        countryFlavorPattern.containsMatchIn(qrCodeUrl) -> R.id.dev_stg
                        else -> R.id.production
                    }
                )

                // Branches on the instance as read back from the state flow, not on the when
                // result above; production sets nothing further here.
                when (viewModel.stateFlow.value.selectedInstance) {
                    R.id.dev_stg -> {
                        // Takes the first "dev" or "stg" anywhere in the URL, so only those two
                        // flavors can come from a QR code.
                        Regex("dev|stg").find(qrCodeUrl)?.value?.let { viewModel.selectFlavor(it) }
                        countries.find {
                            // Group 1 is the two letters before the dashes, so "at-dev" yields
                            // "at"; a country is chosen only if some code equals it exactly,
                            // otherwise the country stays as it was.
                            it.code == "([a-z]{2})-+(stg|dev)".toRegex().find(qrCodeUrl)?.groups?.get(1)?.value
                        }?.let { viewModel.selectCountry(it) }
                    }
                    R.id.sandbox -> {
                        // Takes the first run of three digits anywhere in the URL, for example
                        // "017"; a run outside 001 to 050 has no picker index later on.
                        Regex("[0-9]{3}").find(qrCodeUrl)?.value?.let { viewModel.selectSandbox(it) }
                    }
                }

                // Must run after the selections above, because buildUrl reads them. last() is the
                // text after the base URL, or the whole QR URL if that base does not occur.
                val path = qrCodeUrl.split(viewModel.stateFlow.value.buildUrl()).last()
                // Stores the remainder as the path, for example base "B" and URL "B/page?x=1" give
                // "/page?x=1"; the split uses the country chosen before the lang override below.
                viewModel.state.update { it.copy(path = path) }

                // A "lang" query parameter overrides the country, falling back to DE
                Pattern
                    .compile("lang=([a-z]{2}_[A-Z]{2})")
                    .matcher(qrCodeUrl)
                    .also {
                        // Group 1 is the locale of the "lang=xx_XX" substring the matcher
                        // found. An unmatched locale falls back to DE, and no lang parameter
                        // leaves the country as set.
                        if (it.find()) {
                            // Runs after the path was computed, so a lang parameter changes the
                            // country in the state but not the already stored path.
                            viewModel.selectCountry(
                                countries.find { country -> country.locale == it.group(1) }
                                    ?: Country.DE
                            )
                        }
                    }
            }
        }

        lifecycleScope.launchWhenStarted {
            // Collects only while STARTED and is suspended while stopped. Each emission rewrites
            // every bound view from the full state.
            run {
                // A StateFlow never completes, so this collect keeps running until the lifecycle
                // scope is cancelled.
                viewModel.stateFlow.collect {
                    binding.apply {
                        countrySelectorContainer.visibility = it.countryVisibility
                        flavorSelectorContainer.visibility = it.flavorVisibility
                        sandboxSelectorContainer.visibility = it.sandboxVisibility
                        submit.isEnabled = it.submitButtonEnabled
                        saveStorefrontPass.isEnabled = it.saveButtonEnabled
                        copyStorefrontPass.isEnabled = it.copyButtonEnabled
                        storefrontPass.isEnabled = it.storefrontPasswordEditable
                        // Shows a fixed label for each known instance id and an empty field for
                        // any other id.
                        instanceSelector.setText(
                            when (it.selectedInstance) {
                                R.id.sandbox -> "EMP Sandbox"
                                R.id.dev_stg -> "Development/Staging/UAT"
                                R.id.production -> "Production"
                                else -> ""
                            }
                        )

                        // Setting the value in code does not fire the picker's value-change
                        // listener, so these writes do not feed back into the view model; indexOf
                        // gives -1 when the state value is not in the list.
                        countrySelector.value = countries.indexOf(it.country)
                        flavorSelector.value = flavors.indexOf(it.flavor)
                        sandboxSelector.value = instanceNumbers.indexOf(it.sandbox)
                    }
                }
            }
        }

        // Each listener object receives the dialog, and all of them are attached after the QR
        // preselection has already updated the state.
        binding.latest.setOnClickListener(LanguageClickListener(this))
        binding.qrScanButton.setOnClickListener(QrScanClickListener(this))
        binding.instanceSelector.setOnClickListener(InstanceClickListener(this))
        binding.storefrontPass.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The save button is enabled only while the typed text differs from the stored
                // password, so typing the stored value back disables it again.
                editable.toString().let {
                    viewModel.state.update { current ->
                        current.copy(
                            storefrontPass = it,
                            saveButtonEnabled = DataStorePreferences.readStorefrontPass() != it
                        )
                    }
                }
            }

            // Both callbacks must be implemented for TextWatcher and do nothing here; only the
            // final text matters.
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        binding.copyStorefrontPass.setOnClickListener(PasswordCopyListener(this))
        binding.saveStorefrontPass.setOnClickListener(StoreClickListener(this))
        binding.submit.setOnClickListener(LoginClickListener(this))
    }

    /**
     * Closes the selector and runs the start again with the chosen instance: registering the
     * network listener starts the network-driven startup of the activity.
     */
    fun refreshContent(noShowDialog: Boolean, updateIfLoaded: Boolean) {
        // Allows dismissal even after the state has been saved, where a plain dismiss would throw
        // IllegalStateException.
        dismissAllowingStateLoss()
        // Does nothing when startUpActivity was never assigned, since this class only initialises
        // it to null.
        startUpActivity?.let { NetworkStateMonitor.addListener(it, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.layout_instance_selector, container, false)
        // Each lookup throws right away with the resource name when the inflated layout lacks that
        // id, rather than failing later at first use.
        val copyStorefrontPass = root.findViewById<MaterialButton?>(R.id.copyStorefrontPass)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.copyStorefrontPass)}")
        val countrySelector = root.findViewById<NumberPicker?>(R.id.country_selector)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.country_selector)}")
        val countrySelectorContainer = root.findViewById<LinearLayout?>(R.id.country_selector_container)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.country_selector_container)}")
        val dialogHeaderTitle = root.findViewById<MaterialTextView?>(R.id.dialogHeaderTitle)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dialogHeaderTitle)}")
        val flavorSelector = root.findViewById<NumberPicker?>(R.id.flavor_selector)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.flavor_selector)}")
        val flavorSelectorContainer = root.findViewById<LinearLayout?>(R.id.flavor_selector_container)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.flavor_selector_container)}")
        val instanceSelector = root.findViewById<EditText?>(R.id.instance_selector)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.instance_selector)}")
        val instanceSelectorContainer = root.findViewById<TextInputLayout?>(R.id.instance_selector_container)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.instance_selector_container)}")
        val latest = root.findViewById<MaterialButton?>(R.id.latest)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.latest)}")
        val optionsContainer = root.findViewById<LinearLayout?>(R.id.options_container)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.options_container)}")
        val qrContainer = root.findViewById<LinearLayout?>(R.id.qr_container)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.qr_container)}")
        val qrScanButton = root.findViewById<MaterialTextView?>(R.id.qrScanButton)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.qrScanButton)}")
        val sandboxSelector = root.findViewById<NumberPicker?>(R.id.sandbox_selector)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.sandbox_selector)}")
        val sandboxSelectorContainer = root.findViewById<LinearLayout?>(R.id.sandbox_selector_container)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.sandbox_selector_container)}")
        val saveStorefrontPass = root.findViewById<MaterialButton?>(R.id.saveStorefrontPass)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.saveStorefrontPass)}")
        val storefrontContainer = root.findViewById<LinearLayout?>(R.id.storefront_container)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.storefront_container)}")
        val storefrontHeader = root.findViewById<MaterialTextView?>(R.id.storefrontHeader)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.storefrontHeader)}")
        val storefrontPass = root.findViewById<TextInputEditText?>(R.id.storefrontPass)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.storefrontPass)}")
        val submit = root.findViewById<MaterialButton?>(R.id.submit)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.submit)}")

        // Arguments are positional and must follow the binding constructor's order; the cast
        // throws ClassCastException if the layout root is not a ScrollView.
        binding = DialogInstanceSelectorBinding(
            root as ScrollView,
            copyStorefrontPass,
            countrySelector,
            countrySelectorContainer,
            flavorSelector,
            flavorSelectorContainer,
            instanceSelector,
            latest,
            qrScanButton,
            sandboxSelector,
            sandboxSelectorContainer,
            saveStorefrontPass,
            storefrontPass,
            submit
        )
        // The returned root is the view that onViewCreated receives next, after binding is set.
        return root
    }
}
