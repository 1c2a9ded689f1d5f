// The parts of WebViewHelper.kt that R8 merged from other libraries (AppCompat's status-guard insets
// listener, a Retrofit await callback, the tracking SDK's repository holder): their types are not served,
// so this file is left out of the build (README). The app's CookieJar stays in WebViewHelper.kt.
package web

import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.prefs.CrashReporting
import de.syritia.blaetterkatalog.customer.emp.R
import http.ApiCall
import http.ApiHttpError
import http.ApiResponse
import http.InvocationInfo
import http.ResponseCallback
import insets.InsetsListener
import insets.SystemInsets
import insets.ViewInsetsSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import support.FitWindowsHelper
import tracking.TrackRequestRepository

/**
 * Shared callback object; [attachableDoc] holds the cookie manager, the screen,
 * the continuation or the repository, depending on how the instance is used.
 */
class WebViewHelper(val attachableDoc: Any) :
    InsetsListener,
    ResponseCallback {
    /**
     * Keeps the repository as attachableDoc; the callbacks below cast attachableDoc to WebScreen
     * or to Continuation, so an instance is only fit for the callbacks whose type it was built
     * with.
     */
    constructor(trackRequestRepository: TrackRequestRepository) : this(trackRequestRepository as Any)


    /**
     * Fits the insetView under the system bars: it works out fitted insets into the screen's
     * rects, copies their top, left and right into insetView's margins, creates or resizes the
     * status guard to the top margin, and passes on insets whose top may be cleared. attachableDoc
     * must be a WebScreen, or the cast fails.
     */
    override fun onApplyWindowInsets(view: View, insets: SystemInsets): SystemInsets {
        val rawSystemWindowInsetTop = insets.top()
        val toolbar = attachableDoc as WebScreen
        val mContext = toolbar.context

        // Only becomes 0 when a guard exists and keepTopInset is false; then, with a raw top of
        // 63, the guard and margin take the 63 and the view below receives insets with top 0.
        var listPaddingTop: Int = insets.top()

        // Both stay false when insetView is missing or lacks margin params, so the guard is hidden
        // at the end and the insets pass unchanged.
        var updateMarginLp = false
        var needsToolbarPadding = false

        val insetView = toolbar.insetView
        // The inset can only be stored as margins, so a view with other layout params skips all
        // fitting.
        if (insetView != null
            && insetView.layoutParams is ViewGroup.MarginLayoutParams
        ) {
            val atbLp =
                toolbar.insetView!!.layoutParams as ViewGroup.MarginLayoutParams

            if (toolbar.insetView!!.isShown) {
                // The two rects are allocated together on the first shown pass and reused
                // afterwards, so the later non-null assertions hold.
                if (toolbar.insetsRect == null) {
                    toolbar.insetsRect = Rect()
                    toolbar.fitRect = Rect()
                }

                val toolbarInsets = toolbar.insetsRect!!
                val collapsingBarInsets = toolbar.fitRect!!
                // toolbarInsets starts as the raw insets and is handed with fitRect to the decor
                // group's fit-system-windows computation, which may change it in place; its values
                // afterwards give the margins.
                toolbarInsets.set(insets.left(), insets.top(), insets.right(), insets.bottom())

                val group = toolbar.decorGroup
                if (Build.VERSION.SDK_INT >= 29) {
                    FitWindowsHelper.Api29.compute(group, toolbarInsets, collapsingBarInsets)
                } else {
                    // Older releases reach the hidden View method through reflection, looked up only once
                    if (!FitWindowsHelper.reflectionTried) {
                        // The flag is set before the lookup, so a missing method is looked up only
                        // once; fitWindowsMethod then stays null and toolbarInsets keeps the raw
                        // insets.
                        FitWindowsHelper.reflectionTried = true
                        try {
                            val found = View::class.java.getDeclaredMethod(
                                "computeFitSystemWindows",
                                Rect::class.java,
                                Rect::class.java
                            )
                            FitWindowsHelper.fitWindowsMethod = found
                            if (!found.isAccessible) {
                                found.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                        }
                    }
                    val fitMethod = FitWindowsHelper.fitWindowsMethod
                    if (fitMethod != null) {
                        try {
                            // A failing call is ignored and toolbarInsets keeps whatever values it
                            // had.
                            fitMethod.invoke(group, toolbarInsets, collapsingBarInsets)
                        } catch (e: Exception) {
                        }
                    }
                }

                val newTop: Int =
                    toolbarInsets.top
                val leftInset: Int =
                    toolbarInsets.left
                val rightInset: Int =
                    toolbarInsets.right
                val cView = toolbar.decorGroup
                // The guard's side margins come from the decor group's root insets, or 0 when it
                // has none yet.
                val oldInsets = ViewInsetsSupport.RootAccess.get(cView)
                val collapsedLeftInset =
                    if (oldInsets == null) 0 else oldInsets.left()
                val collapsedRightInset =
                    if (oldInsets == null) 0 else oldInsets.right()
                // Margins are written only on a change, so layoutParams is reassigned, and a new
                // layout requested, only when something moved.
                if (atbLp.topMargin != newTop || atbLp.leftMargin != leftInset
                    || atbLp.rightMargin != rightInset
                ) {
                    updateMarginLp = true
                    atbLp.topMargin = newTop
                    atbLp.leftMargin = leftInset
                    atbLp.rightMargin = rightInset
                }
                // The guard is created once, on the first pass with a top above 0; it starts GONE
                // and is shown at the end. With newTop 63 and side insets 0 it is a full-width,
                // 63-high view at the top left.
                if (newTop > 0 && toolbar.statusGuard == null) {
                    // If we don't have a status bar backplate view, add it now
                    toolbar.statusGuard = View(mContext).apply {

                        visibility = View.GONE
                    }
                    val lp =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            atbLp.topMargin,
                            Gravity.TOP or Gravity.LEFT
                        )
                    lp.leftMargin = collapsedLeftInset
                    lp.rightMargin = collapsedRightInset
                    toolbar.decorGroup!!.addView(
                        toolbar.statusGuard,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        lp
                    )
                } else {
                    // An existing guard is resized only when its height or side margins differ
                    // from the current top margin and root insets.
                    val backplate = toolbar.statusGuard
                    if (backplate != null) {
                        val backplateLp =
                            backplate.layoutParams as ViewGroup.MarginLayoutParams
                        if (backplateLp.height != atbLp.topMargin
                            || backplateLp.leftMargin != collapsedLeftInset
                            || backplateLp.rightMargin != collapsedRightInset
                        ) {
                            // If the backplate needs a height update, do so
                            backplateLp.height = atbLp.topMargin
                            backplateLp.leftMargin = collapsedLeftInset
                            backplateLp.rightMargin = collapsedRightInset
                            toolbar.statusGuard!!.layoutParams = backplateLp
                        }
                    }
                }
                val guard = toolbar.statusGuard
                // True whenever a guard exists, so once created it stays shown while insetView is
                // shown, with a height that follows the top margin, even down to 0.
                needsToolbarPadding = guard != null
                // The colour is picked only while the guard is not yet visible, so it is set on
                // creation or after being hidden, not on every pass.
                if (needsToolbarPadding
                    && guard!!.visibility != View.VISIBLE
                ) {
                    val backdrop = toolbar.statusGuard!!
                    // If we're set to use dark icons, use our light backplate
                    backdrop.setBackgroundColor(
                        if ((backdrop.windowSystemUiVisibility and 0x2000) != 0)
                            ContextCompat.getColor(
                                mContext,
                                R.color.abc_decor_view_status_guard_light
                            )
                        else
                            ContextCompat.getColor(
                                mContext,
                                R.color.abc_decor_view_status_guard
                            )
                    )
                }
                // keepTopInset keeps the top in the passed-on insets even when the guard covers
                // it.
                if (!toolbar.keepTopInset && needsToolbarPadding) {
                    listPaddingTop = 0
                }
            } else {
                // A hidden insetView only loses its top margin; its side margins keep their last
                // values and the guard is hidden below.
                if (atbLp.topMargin != 0) {
                    updateMarginLp = true
                    atbLp.topMargin = 0
                }
            }
            // Reassigning the params makes the view lay out with the new margins.
            if (updateMarginLp) {
                // If we updated the top margin, update the params...
                toolbar.insetView!!.layoutParams = atbLp
            }
        }

        // If we have the backplate, show or hide it as needed
        val backplateView = toolbar.statusGuard
        // A guard left from earlier passes is hidden when insetView is missing, hidden or lacks
        // margin params.
        if (backplateView != null) {
            backplateView.visibility = if (needsToolbarPadding) View.VISIBLE else View.GONE
        }
        // New insets are built only when the top changed; otherwise the same object is applied.
        return ViewInsetsSupport.applyInsets(
            view,
            if (rawSystemWindowInsetTop != listPaddingTop)
                insets.withInsets(insets.left(), listPaddingTop, insets.right(), insets.bottom())
            else
                insets
        )
    }


    /**
     * attachableDoc must be the waiting continuation; a failed call resumes it with the throwable
     * as is.
     */
    override fun onError(call: ApiCall, t: Throwable) {
        (attachableDoc as Continuation<Any?>)
            .resumeWithException(t)
    }

    /**
     * Resumes the continuation once per call: a successful response with a body gives the body, a
     * successful one without body fails with a KotlinNullPointerException, and any other response
     * fails with an ApiHttpError wrapping it.
     */
    override fun onResponse(call: ApiCall, proxyResponse: ApiResponse) {

        val continuation = attachableDoc as Continuation<Any?>
        if (proxyResponse.raw.successful) {
            val body = proxyResponse.body
            if (body == null) {
                // The request must carry an InvocationInfo tag, or the assertion throws here
                // instead of the continuation being resumed.
                val invocation = call.request().tag(InvocationInfo::class)!!
                val method = invocation.method
                val e = KotlinNullPointerException(
                    ("Response from " + method
                        .declaringClass.name + '.' + method.name
                            + " was null but response body type was declared as non-null")
                )
                continuation.resumeWithException(e)
            } else {
                continuation.resume(body)
            }
        } else {
            continuation.resumeWithException(
                ApiHttpError(proxyResponse)
            )
        }
    }
}
