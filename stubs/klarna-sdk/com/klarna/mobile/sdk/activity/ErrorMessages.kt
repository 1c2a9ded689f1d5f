// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): an error text from a prefix and a throwable.
package com.klarna.mobile.sdk.activity

object ErrorMessages {
    @JvmStatic
    fun build(throwable: Throwable, errorMessage: StringBuilder): String =
        errorMessage.append(throwable.message).toString()
}
