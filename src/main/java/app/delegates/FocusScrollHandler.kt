/*
 * Handles focusScroll requests by scrolling the web view of the router's separate fullscreen
 * controller to a given position. The handler needs top, left, width and height as integer
 * strings. If any of them is missing or not an integer, it only logs a warning. Nothing is sent
 * back on any path.
 */
package app.delegates

import logging.KlarnaLogger as Logger
import router.MessageHandler
import router.NativeMessageRouter
import messaging.WebViewMessage

class FocusScrollHandler: MessageHandler {
    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "focusScroll"
    }

    override fun handleMessage(message: WebViewMessage, nativeMessageRouter: NativeMessageRouter) {
        val params = message.params
        // An absent key and a value that is not an Int both give null. For example, top = "12.5"
        // or top = "" yields null and stops the scroll.
        val top = if (params["top"] != null) {
            params["top"]!!.toIntOrNull()
        } else {
            null
        }
        val left = if (params["left"] != null) {
            params["left"]!!.toIntOrNull()
        } else {
            null
        }
        val width = if (params["width"] != null) {
            params["width"]!!.toIntOrNull()
        } else {
            null
        }
        val height = if (params["height"] != null) {
            params["height"]!!.toIntOrNull()
        } else {
            null
        }
        // Only the exact lowercase string true sets animated; any other value, or none, gives
        // false.
        val animated = params["animated"] == "true"
        // Any single null is enough to skip the scroll, so the !! below cannot fail.
        val invalidValues = listOf<Int?>(top, left, width, height).any { it == null }
        if (invalidValues) {
            Logger.warning(this, "Invalid params. \"top\", \"left\", \"width\" and \"height\" are required.")
        } else {
            val topValue = top!!
            val leftValue = left!!
            val widthValue = width!!
            val heightValue = height!!
            // The wrapper and its WebView are each checked for null, and each missing one gets its
            // own warning.
            val separateFullscreenController = nativeMessageRouter.separateFullscreenController
            val webViewWrapper = separateFullscreenController.webViewWrapper
            if (webViewWrapper != null) {
                val webView = webViewWrapper.getWebView()
                if (webView != null) {
                    // scrollTo takes x then y, so left comes first. For example, top 120 and left
                    // 0 scroll to (0, 120).
                    webView.scrollTo(leftValue, topValue)
                    Logger.info(
                        separateFullscreenController,
                        "Focused scrolling in separate fullscreen to top: $topValue, left: $leftValue, width: $widthValue, height: $heightValue, animated: $animated"
                    )
                } else {
                    Logger.warning(separateFullscreenController, "Failed to focus scrolling in separate fullscreen. Error: Missing WebView")
                }
            } else {
                Logger.warning(separateFullscreenController, "Failed to focus scrolling in separate fullscreen. Error: Missing WebView wrapper")
            }
        }
    }
}
