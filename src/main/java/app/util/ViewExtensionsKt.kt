package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * Resolves the hosting Activity from this view's context.
 * Traverses through multiple ContextWrappers to find the base Activity.
 */
fun View.findActivity(): Activity? {
    var context: Context = this.context
    val activity = with(UrlHandler) { context.findActivity() }
    if (activity != null) return activity

    // Fallback: Check root view context wrapper
    context = this.rootView.context
    // Reached only when the first lookup returns null. Walks baseContext links from the root
    // view's context and returns null at the first context that is not a wrapper.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }

    return null
}
