// Stand-in for Facebook's login screen (a sign-in service that can't be had here): the Facebook SDK
// starts its login activity for a result and reads the login from that result. This builds the
// result the SDK reads, for the request in the started intent: a new access token for the
// request's app and permissions, for the given Facebook user.
package facebooklogin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import java.util.Date
import java.util.UUID

object FacebookSignIn {
    /** The activity result (code and data) of a login by [userId] for the SDK's [started] login intent. */
    fun answer(started: Intent, userId: String): Pair<Int, Intent> {
        @Suppress("DEPRECATION")
        val request = started.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        val token = AccessToken(
            UUID.randomUUID().toString(), request.applicationId, userId, request.permissions, null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, Date(System.currentTimeMillis() + 3_600_000), Date(), null,
        )
        val result = LoginClient.Result.createTokenResult(request, token)
        return Activity.RESULT_OK to Intent().putExtras(Bundle().apply { putParcelable("com.facebook.LoginFragment:Result", result) })
    }
}
