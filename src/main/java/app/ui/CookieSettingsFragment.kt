/*
 * Shows the cookie settings screen, taking its texts and switch states from a PrivacyInformation
 * passed in the fragment arguments and from stored cookie preferences. onCreateView inflates
 * layout_cookie_settings, requires every listed child view and keeps the ones it needs in a
 * SettingsBinding. onViewCreated, which the framework calls afterwards, parses the arguments and
 * fills that binding. The binding and the parsed privacyInformation are the fields these methods
 * share, and the binding is cleared in onDestroyView.
 */
package app.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import app.ui.binding.SettingsBinding
import app.prefs.DataStorePreferences
import app.prefs.AnalyseCookiesBlockingRead
import app.prefs.MarketingCookiesFlowReader
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos.PrivacyInformation
import kotlinx.coroutines.runBlocking

class CookieSettingsFragment : Fragment() {

    /**
     * Non-null only between a successful onCreateView and onDestroyView; onViewCreated leaves the
     * views untouched while it is null.
     */
    var binding: SettingsBinding? = null
    /**
     * Stays null when there are no arguments or the stored parcelable is not a PrivacyInformation;
     * every text below is then set to null.
     */
    var privacyInformation: PrivacyInformation? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        privacyInformation = if (args != null) {
            // API 33 added the typed getParcelable(key, Class); older versions use the untyped
            // call with a safe cast, so a value of another type gives null rather than an
            // exception.
            if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("cookieSettingsData", PrivacyInformation::class.java)
            } else {
                args.getParcelable<Parcelable>("cookieSettingsData") as? PrivacyInformation
            }
        } else {
            null
        }
        binding?.let {

            it.footerText.text = privacyInformation?.settingsSubtitle

            // Items are read by position: index 0 titles privacySwitch, 1 titles notifySwitch and
            // 2 titles marketingSwitch; links 0 and 1 give the notifyLabel and marketingText
            // texts.
            it.privacySwitch.text = privacyInformation?.items?.get(0)?.title
            it.notifySwitch.text = privacyInformation?.items?.get(1)?.title
            it.marketingSwitch.text = privacyInformation?.items?.get(2)?.title
            it.saveButton.text = privacyInformation?.saveSettings
            it.marketingLabel.text = privacyInformation?.furtherInformationTitle
            it.notifyLabel.text = privacyInformation?.links?.get(0)?.title
            it.marketingText.text = privacyInformation?.links?.get(1)?.title

            // Before any tracking choice is stored, the defaults come from each item's selected
            // flag; when that flag is null, the notify switch falls back to true and marketing to
            // false.
            if (!DataStorePreferences.hasTrackingCookiesSet()) {
                it.notifySwitch.isChecked = privacyInformation?.items?.get(1)?.selected ?: true
                it.marketingSwitch.isChecked = privacyInformation?.items?.get(2)?.selected ?: false
            } else {
                // Once choices are stored, a switch is on only when the stored value is empty, so
                // a stored analyse value with one entry makes any() true and leaves the switch
                // off. runBlocking holds the calling thread until each read returns.
                it.notifySwitch.isChecked = !(runBlocking { AnalyseCookiesBlockingRead(DataStorePreferences.analyseCookieTerm)()}).any()
                // A null marketing value is treated as empty through orEmpty, so it turns the
                // switch on.
                it.marketingSwitch.isChecked = !(runBlocking { MarketingCookiesFlowReader(DataStorePreferences.marketingCookieTerm).readValue()}).orEmpty().any()
            }

            // The save listener gets the number 0 and this fragment; the two card listeners also
            // hold the fragment.
            it.saveButton.setOnClickListener(PrivacySettingsClickListener(0, this))
            it.notifyCard.setOnClickListener(PrivacyLinkClickListener(this))
            it.marketingCard.setOnClickListener(SecondPrivacyLinkClickListener(this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false; the fragment manager attaches the returned root.
        val view = inflater.inflate(R.layout.layout_cookie_settings, container, false)
        // Each required child view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.analysis
        val analysis = ViewBindings.findChildViewById<View>(view, R.id.analysis) as SwitchMaterial?
        if (analysis != null) {
            missingId = R.id.analysis_card
            // Several views, such as this card, both dividers and the title card, are only checked
            // for presence and not kept in the binding; removing any of them from the layout still
            // makes onCreateView throw.
            if ((ViewBindings.findChildViewById<View>(view, R.id.analysis_card) as MaterialCardView?) != null) {
                missingId = R.id.cookie_policies
                val cookiePolicies = ViewBindings.findChildViewById<View>(view, R.id.cookie_policies) as TextView?
                if (cookiePolicies != null) {
                    missingId = R.id.cookie_policies_card
                    val cookiePoliciesCard = ViewBindings.findChildViewById<View>(view, R.id.cookie_policies_card) as MaterialCardView?
                    if (cookiePoliciesCard != null) {
                        missingId = R.id.divider_policies
                        if (ViewBindings.findChildViewById<View>(view, R.id.divider_policies) != null) {
                            missingId = R.id.divider_title
                            if (ViewBindings.findChildViewById<View>(view, R.id.divider_title) != null) {
                                missingId = R.id.information_title
                                val informationTitle = ViewBindings.findChildViewById<View>(view, R.id.information_title) as TextView?
                                if (informationTitle != null) {
                                    missingId = R.id.marketing
                                    val marketing = ViewBindings.findChildViewById<View>(view, R.id.marketing) as SwitchMaterial?
                                    if (marketing != null) {
                                        missingId = R.id.marketing_card
                                        if ((ViewBindings.findChildViewById<View>(view, R.id.marketing_card) as MaterialCardView?) != null) {
                                            missingId = R.id.more_information_card
                                            if ((ViewBindings.findChildViewById<View>(view, R.id.more_information_card) as MaterialCardView?) != null) {
                                                missingId = R.id.privacy_statement
                                                val privacyStatement = ViewBindings.findChildViewById<View>(view, R.id.privacy_statement) as TextView?
                                                if (privacyStatement != null) {
                                                    missingId = R.id.privacy_statement_card
                                                    val privacyStatementCard = ViewBindings.findChildViewById<View>(view, R.id.privacy_statement_card) as MaterialCardView?
                                                    if (privacyStatementCard != null) {
                                                        missingId = R.id.required_card
                                                        if ((ViewBindings.findChildViewById<View>(view, R.id.required_card) as MaterialCardView?) != null) {
                                                            missingId = R.id.requiredOnly
                                                            val requiredOnly = ViewBindings.findChildViewById<View>(view, R.id.requiredOnly) as SwitchMaterial?
                                                            if (requiredOnly != null) {
                                                                missingId = R.id.saveBtn
                                                                val saveBtn = ViewBindings.findChildViewById<View>(view, R.id.saveBtn) as AppCompatButton?
                                                                if (saveBtn != null) {
                                                                    missingId = R.id.settings_text
                                                                    val settingsText = ViewBindings.findChildViewById<View>(view, R.id.settings_text) as TextView?
                                                                    if (settingsText != null) {
                                                                        missingId = R.id.title_card
                                                                        if ((ViewBindings.findChildViewById<View>(view, R.id.title_card) as MaterialCardView?) != null) {
                                                                            // The layout root must be a NestedScrollView,
                                                                            // otherwise this cast throws ClassCastException.
                                                                            val root = view as NestedScrollView
                                                                            // Reached only when all seventeen lookups pass; ten
                                                                            // of those views and the root are stored.
                                                                            binding = SettingsBinding(root, analysis, cookiePolicies,
                                                                                cookiePoliciesCard, informationTitle, marketing,
                                                                                privacyStatement, privacyStatementCard, requiredOnly,
                                                                                saveBtn, settingsText)
                                                                            return root
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout without saveBtn passes the first fourteen checks, leaves missingId
        // at R.id.saveBtn and throws with that id's resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no views after its view is destroyed.
        binding = null
        super.onDestroyView()
    }
}
