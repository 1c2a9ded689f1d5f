package de.syritia.blaetterkatalog.customer.emp.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The shop's web view, declared in layout/fragment_browser.
 */
class EmpWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs)
