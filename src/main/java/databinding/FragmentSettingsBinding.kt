/*
 * Binds the settings screen. inflate builds the view from fragment_settings. bind finds thirteen
 * required child views by their ids and wraps them, with the ScrollView root, in one object. If
 * any view is missing, binding stops with a NullPointerException that names the resource. The
 * layout and this class must therefore keep the same ids and types.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.switchmaterial.SwitchMaterial
import de.syritia.blaetterkatalog.customer.emp.R

/**
 * View binding of layout/fragment_settings.
 */
class FragmentSettingsBinding(
    val root: ScrollView,
    val pushMessageKillswitch: SwitchMaterial,
    val darkModeOn: SwitchMaterial,
    val shoppingVibrationKillSwitch: SwitchMaterial,
    val appUpdateInformationKillSwitch: SwitchMaterial,
    val appUpdateInformationContainerLink: LinearLayout,
    val appUpdateInformationContainerKillSwitch: LinearLayout,
    val empFontContainerLink: LinearLayout,
    val trackingContainerLink: LinearLayout,
    val trackingContainerLinkText: TextView,
    val darkmodeContainer: LinearLayout,
    val shopInstances: RecyclerView,
    val settingsVersionText: TextView,
    val settingsLicencesText: TextView
) {
    companion object {
        /**
         * Inflates without attaching, then adds the view to parent itself only when attachToParent
         * is true. With a null parent, nothing is added, whatever the flag.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingsBinding {
            // Passing false makes inflate return the new view rather than the parent, and bind
            // needs that view as the root.
            val view = inflater.inflate(R.layout.fragment_settings, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Looks up the views in field order. The first id not found ends the binding through
         * missing, so any ids after it are not checked.
         */
        fun bind(view: View): FragmentSettingsBinding {
            // The elvis with missing, which returns Nothing, makes each local non-null; an absent
            // id throws at once and never reaches the constructor.
            val pushMessageKillswitch = ViewBindings.findChildViewById<SwitchMaterial>(view, R.id.push_message_killswitch) ?: return missing(view, R.id.push_message_killswitch)
            val darkModeOn = ViewBindings.findChildViewById<SwitchMaterial>(view, R.id.dark_mode_on) ?: return missing(view, R.id.dark_mode_on)
            val shoppingVibrationKillSwitch = ViewBindings.findChildViewById<SwitchMaterial>(view, R.id.shopping_vibration_kill_switch) ?: return missing(view, R.id.shopping_vibration_kill_switch)
            val appUpdateInformationKillSwitch = ViewBindings.findChildViewById<SwitchMaterial>(view, R.id.app_update_information_kill_switch) ?: return missing(view, R.id.app_update_information_kill_switch)
            val appUpdateInformationContainerLink = ViewBindings.findChildViewById<LinearLayout>(view, R.id.app_update_information_container_link) ?: return missing(view, R.id.app_update_information_container_link)
            val appUpdateInformationContainerKillSwitch = ViewBindings.findChildViewById<LinearLayout>(view, R.id.app_update_information_container_kill_switch) ?: return missing(view, R.id.app_update_information_container_kill_switch)
            val empFontContainerLink = ViewBindings.findChildViewById<LinearLayout>(view, R.id.emp_font_container_link) ?: return missing(view, R.id.emp_font_container_link)
            val trackingContainerLink = ViewBindings.findChildViewById<LinearLayout>(view, R.id.tracking_container_link) ?: return missing(view, R.id.tracking_container_link)
            val trackingContainerLinkText = ViewBindings.findChildViewById<TextView>(view, R.id.tracking_container_link_text) ?: return missing(view, R.id.tracking_container_link_text)
            val darkmodeContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.darkmode_container) ?: return missing(view, R.id.darkmode_container)
            val shopInstances = ViewBindings.findChildViewById<RecyclerView>(view, R.id.shop_instances) ?: return missing(view, R.id.shop_instances)
            val settingsVersionText = ViewBindings.findChildViewById<TextView>(view, R.id.settings_version_text) ?: return missing(view, R.id.settings_version_text)
            val settingsLicencesText = ViewBindings.findChildViewById<TextView>(view, R.id.settings_licences_text) ?: return missing(view, R.id.settings_licences_text)
            // The cast expects the layout's root to be a ScrollView; any other root type throws
            // ClassCastException.
            return FragmentSettingsBinding(
                view as ScrollView,
                pushMessageKillswitch, darkModeOn, shoppingVibrationKillSwitch, appUpdateInformationKillSwitch, appUpdateInformationContainerLink, appUpdateInformationContainerKillSwitch, empFontContainerLink, trackingContainerLink, trackingContainerLinkText, darkmodeContainer, shopInstances, settingsVersionText, settingsLicencesText
            )
        }

        /**
         * Its Nothing type lets it stand after ?:. getResourceName gives the id's full resource
         * name, package then id/dark_mode_on for example, so the message shows which view is
         * missing.
         */
        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
