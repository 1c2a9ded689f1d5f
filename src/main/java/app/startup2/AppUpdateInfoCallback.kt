/*
 * Handles the response listing new features for the app version, then either shows
 * UpdateInformationFragment or starts the main activity. On success it stores the version and the
 * features as JSON, and clears the small-information flag before deciding. A failure goes straight
 * to the main activity.
 */
package app.startup2

import io.reactivex.rxjava3.functions.Consumer
import android.os.Bundle
import app.prefs.DataStorePreferences
import app.prefs.startMainActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.startup.updateInformation.UpdateInformationFragment
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.AppUpdateInformationResponse
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse

/**
 * App update information response (latest features and services)
 * so display it the first time after the app updates to a new version
**/

class AppUpdateInfoCallback(private val activity: StartUpActivity): Consumer<Any> {

    override fun accept(t: Any) {
        val result = t as ShopResponse<*>
        if (result.isSuccess) {
            // This stored version is what the version check in AppDataCallback compares against on
            // later starts.
            DataStorePreferences.writeValueBlocking(DataStorePreferences.lastUsedAppUpdateVersion, activity.version)
            // The !! throws when the response has no feature list; an empty list is handled below.
            val appUpdateInformationList = (result.data as AppUpdateInformationResponse).features!!
            val jsonAppFeatures = DataStorePreferences.gson.toJson(appUpdateInformationList)
            DataStorePreferences.writeValueBlocking(DataStorePreferences.currentAppVersionFeatures, jsonAppFeatures)
            DataStorePreferences.writeValueBlocking(DataStorePreferences.smallAppUpdateInformation, false)
            val shouldShowAppUpdateInformation = DataStorePreferences.readValueBlocking(DataStorePreferences.showAppUpdateInformation, true)

            if (shouldShowAppUpdateInformation) {
                if (appUpdateInformationList.isNotEmpty()) {
                    // If a fragment is already registered under "updateInformation", nothing else
                    // happens, so a second one is never added.
                    if ((activity.supportFragmentManager.findFragmentByTag("updateInformation") as UpdateInformationFragment?) == null) {
                        val view = activity.layoutInflater.inflate(R.layout.startup_layout, null)
                        // The startup layout is set so that R.id.splash_content exists as the
                        // container for the replace below.
                        activity.setContentViewWithEdgeInsets(view)
                        activity.window.decorView.setBackgroundResource(0)
                        val showLoginAfterWizardDisplayed = activity.localeChosen
                        val fragment = UpdateInformationFragment()
                        val bundle = Bundle()
                        bundle.putBoolean("isLinkedFromSettings", false)
                        bundle.putBoolean("showLoginAfterWizardDisplayed", showLoginAfterWizardDisplayed)
                        fragment.arguments = bundle
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.splash_content, fragment,"updateInformation")
                        // Committing with state loss lets the transaction run even after the
                        // activity state was saved, but the change can then be lost on restore.
                        transaction.commitAllowingStateLoss()
                    }
                }
                else {
                    // An empty list sets the small-information flag to true instead of showing the
                    // fragment.
                    DataStorePreferences.writeValueBlocking(DataStorePreferences.smallAppUpdateInformation, true)
                    activity.startMainActivity(activity.localeChosen, activity.intent)
                }
            }
            else
                activity.startMainActivity(activity.localeChosen, activity.intent)

        }
        else {
            activity.startMainActivity(activity.localeChosen, activity.intent)
        }
    }
}
