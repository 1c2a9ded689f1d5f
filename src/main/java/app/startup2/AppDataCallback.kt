/*
 * Handles the app data response at startup and decides what comes next. A failed response shows an
 * error dialog. A successful one first checks the version data, where a mandatory or an optional
 * update dialog ends the method early. Otherwise a stored start counter is advanced or reset, and
 * the code either requests update information or starts the main activity. Every preference read
 * and write here blocks the calling thread.
 */
package app.startup2

import io.reactivex.rxjava3.functions.Consumer
import app.prefs.AppUpdateRequest
import app.prefs.DataStorePreferences
import app.prefs.SessionManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import common.UpdateNowClickListener
import app.prefs.startMainActivity
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.startup.StartUpActivity
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.holder.AppData
import de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses.ShopResponse
import dialog.CustomDialogFragment
import dialog.DialogHelper
import java.util.concurrent.atomic.AtomicInteger
import listeners.RemindLaterClickListener

class AppDataCallback(private val activity: StartUpActivity): Consumer<Any> {

                override fun accept(t: Any) {
                    // The cast throws ClassCastException for anything that is not a ShopResponse;
                    // on success, data is then cast to AppData.
                    val result = t as ShopResponse<*>
                    if (result.isSuccess) {
                        val appData = result.data as AppData
                        val version = activity.version
                        // If the minimum version is greater than the current version, an update is required
                        if (appData.version != null) {
                            // The left operand is the fixed string "26.11.0", and only a result of
                            // exactly -1 takes the mandatory update branch.
                            if (compareVersions("26.11.0", appData.version!!.minimumVersion) == -1) {
                                val message = activity.getString(R.string.app_outdated_needs_update)
                                // The dialog is skipped while the activity is finishing, yet the
                                // method still returns below, so startup goes no further in either
                                // case.
                                if (!activity.isFinishing) {
                                    val builder = CustomDialogFragment.Builder()
                                    builder.headerType = 0
                                    builder.message = message ?: ""
                                    builder.headerIcon = R.drawable.ic_system_update
                                    builder.title = activity.getString(R.string.app_update_available)
                                    builder.rightButtonTitle = activity.getString(R.string.app_update_now)
                                    builder.rightClickListener = UpdateNowClickListener(activity, 0)
                                    // This dialog gets only a right button and is not cancelable,
                                    // unlike the optional dialog below, which adds a remind-later
                                    // button.
                                    builder.cancelable = false
                                    val mandatoryUpdateDialog = builder.build()
                                    mandatoryUpdateDialog.show(activity.supportFragmentManager, null)
                                }
                                return
                            }
                            // Stored start counter, 0 when unset; the AtomicInteger wraps it only
                            // so it can be incremented before it is written back.
                            val startAppsCounter = DataStorePreferences.readValueBlocking(DataStorePreferences.appUpdateStartAppCounter, 0)
                            val startAppsCount = AtomicInteger(startAppsCounter)
                            // Trace of the counter while this branch keeps being taken: 0 shows
                            // the dialog, 1 is written as 2, 2 is written as 3, and then 3 shows
                            // the dialog again; the counter is not written on the dialog path.
                            if (compareVersions("26.11.0", appData.version!!.currentVersion) == -1) {
                                // Display dialog on the first start or after more than two skipped starts
                                if (startAppsCount.get() == 0 || startAppsCount.get() > 2) {
                                    val message = activity.getString(R.string.app_startup_new_version_available)
                                    // This handler goes to the remind-later listener together with
                                    // the code 1, the same code the update-now listener gets here.
                                    val remindLaterHandler = RemindLaterHandler()
                                    if (!activity.isFinishing) {
                                        val builder = CustomDialogFragment.Builder()
                                        builder.headerType = 0
                                        builder.message = message ?: ""
                                        builder.headerIcon = R.drawable.ic_system_update
                                        builder.title = activity.getString(R.string.app_update_available)
                                        builder.rightButtonTitle = activity.getString(R.string.app_update_now)
                                        builder.rightClickListener = UpdateNowClickListener(activity, 1)
                                        builder.leftButtonTitle = activity.getString(R.string.app_remind_later)
                                        builder.leftClickListener = RemindLaterClickListener(1, remindLaterHandler, activity)
                                        builder.cancelable = false
                                        val optionalUpdateDialog = builder.build()
                                        optionalUpdateDialog.show(activity.supportFragmentManager, null)
                                    }
                                    // Returning here leaves further navigation to the dialog's
                                    // listeners; the main activity is not started.
                                    return
                                }
                                // The counter is advanced by one when the dialog is skipped, and
                                // execution falls through to the update information check.
                                DataStorePreferences.writeValueBlocking(DataStorePreferences.appUpdateStartAppCounter, startAppsCount.addAndGet(1))
                            } else {
                                //  reset counter
                                DataStorePreferences.writeValueBlocking(DataStorePreferences.appUpdateStartAppCounter, 0)
                            }
                        } else {
                            //  reset counter
                            DataStorePreferences.writeValueBlocking(DataStorePreferences.appUpdateStartAppCounter, 0)
                        }

                        // Update information is requested only when the version changed since it was last retrieved
                        val versionChangedSinceLastUpdateInformationRetrieved = compareVersions(version,
                                DataStorePreferences.readValueBlocking(DataStorePreferences.lastUsedAppUpdateVersion)) > 0

                        // Remote Config feature flag that gates the update information request
                        // below.
                        val showAppUpdateInformation = FirebaseRemoteConfig.getInstance().getBoolean("appUpdateInformation_featureflag")
                        // All three must hold: the first-start flag (true when unset), a version
                        // newer than the one stored after the last update information, and the
                        // feature flag.
                        val showUpdateInformationAfterUpdate = DataStorePreferences.readValueBlocking(DataStorePreferences.firstStartDoneFlag, true) && versionChangedSinceLastUpdateInformationRetrieved && showAppUpdateInformation
                        // The stored locale, falling back to "de_DE", is sent with the update
                        // information request.
                        val shopLocale = DataStorePreferences.readLocaleOrDefault("de_DE")

                        if (showUpdateInformationAfterUpdate) {
                            // On this path the main activity is not started here; continuing is
                            // left to the AppUpdateCallback passed in.
                            AppUpdateRequest(SessionManager.getInstance(), shopLocale, version, activity).loadAppUpdate(activity.updateInfoRequest, AppUpdateCallback(activity))
                            if (!showAppUpdateInformation)
                                DataStorePreferences.writeValueBlocking(DataStorePreferences.smallAppUpdateInformation, false)
                        }
                        else
                            activity.startMainActivity(activity.localeChosen, activity.intent)
                    }
                    else {
                            // A failed response shows the error dialog with the server's message
                            // and does not start the main activity.
                            DialogHelper.showErrorDialog(activity, DataStorePreferences, result.errorMessage.getMessage())
                        }
                }
            }
