package de.syritia.blaetterkatalog.customer.emp.startup.emarsys

import com.google.gson.annotations.SerializedName

/**
 * The "ems" part of a marketing push message: the actions offered as the notification's buttons, and
 * the message's campaign id, which the push handling reports the message with.
 */
class EmarsysDataActions {
    var multichannelId: String? = null
    var actions: MutableList<EmarsysAction>? = null
}

/**
 * One action of a push message. The push service replaces [title] and [name] by the string resource
 * that [identifier] names, when there is one; [type] and [url] are carried on to the push handling.
 */
class EmarsysAction {
    @SerializedName("id")
    var identifier: String? = null
    var title: String? = null
    var name: String? = null
    var type: String? = null
    var url: String? = null
}
