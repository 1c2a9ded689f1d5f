package app.ui

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiErrorParser
import app.tasks.ResponseHandler
import de.syritia.blaetterkatalog.customer.emp.R
import de.syritia.blaetterkatalog.customer.emp.fragments.BrowserFragment
import de.syritia.blaetterkatalog.customer.emp.fragments.auth.PasskeyRecoveryFragment
import dialog.CustomDialogFragment
import utils.AppLog

/**
 * Serves refresh, content commit and error callbacks. consumer must be the type each entry point
 * casts it to.
 */
class MultiClickListener(
    val consumer: Any,
    val kind: Int,
) : SwipeRefreshLayout.OnRefreshListener, an.c_2<Any> {

    override fun onRefresh() {
        // Pull-to-refresh always reloads with true.
        val fragment = consumer as BrowserFragment
        fragment.reload(true)
    }

    fun commitContent(inputContentInfo: u0.d_2, flags: Int, bundle: Bundle?): Boolean {
        val input = consumer as m.j_2
        val sdkInt = Build.VERSION.SDK_INT
        var extras = bundle
        // On API 25 or later with bit 1 of flags set, a.b() must succeed first. If it throws, the
        // content is refused with false.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo.a.b()
            } catch (e: Exception) {
                return false
            }
            val grant = inputContentInfo.a.d() as Parcelable
            // Copies the caller's bundle instead of changing it. A null bundle becomes a new empty
            // one.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", grant)
        }

        val content: u0.d_2.c_2 = inputContentInfo.a
        val clip = ClipData(content.description, ClipData.Item(content.a()))
        val builder: s0.d_2.b_2
        // API 31 and later use s0.d_2.a_2; older versions fill s0.d_2.c_2 directly. Both get the
        // same clip and the value 2.
        if (sdkInt >= 31) {
            builder = s0.d_2.a_2(clip, 2)
        } else {
            val compatBuilder = s0.d_2.c_2()
            builder = compatBuilder
            compatBuilder.a = clip
            compatBuilder.b = 2
        }

        builder.a(content.c())
        builder.setExtras(extras)

        // True only when s0.h0_2.j returns null.
        return s0.h0_2.j(
            input,
            builder.build()
        ) == null
    }

    override fun accept(error: Any) {
        when (kind) {
            2 -> {
                val fragment = consumer as PasskeyRecoveryFragment
                val throwable = error as Throwable
                fragment.hideLoading()
                // Loading is hidden whatever the state. Any dialog appears only while resumed.
                if (fragment.isResumedSafely()) {
                    // A yp.k_2 gets a dialog built from its parsed error code, and none without a
                    // context. Other errors go to showError.
                    if (throwable is yp.k_2) {
                        val errorBody = ApiErrorParser.parse(throwable.b)
                        errorBody.code
                        val context = fragment.context
                        val dialog: CustomDialogFragment?
                        if (context != null) {
                            val message = androidx.media.a_2.e(errorBody.code, context)
                            val builder = CustomDialogFragment.Builder()
                            builder.headerType = 1
                            builder.title = fragment.getString(R.string.app_error)
                            builder.message = message
                            val okText = fragment.getString(android.R.string.ok)
                            builder.rightButtonText = okText
                            builder.rightButtonListener = NoOpClickListener()
                            dialog = builder.build()
                        } else {
                            dialog = null
                        }
                        dialog?.show(fragment.g0(), null)
                    } else {
                        fragment.showError(throwable)
                    }
                    throwable.message
                    AppLog.enabled
                }
            }
            else -> {
                val handler = consumer as ResponseHandler
                val throwable = error as Throwable
                // Both branches pass the throwable on; only yp.k_2 has its body parsed first.
                if (throwable is yp.k_2) {
                    val body = ApiErrorParser.parse(throwable.b)
                    body.toString()
                    AppLog.enabled
                    handler.accept(throwable)
                } else {
                    handler.accept(throwable)
                }
            }
        }
    }}
