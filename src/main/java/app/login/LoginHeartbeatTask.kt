/*
 * Logs a login heartbeat event with the bundle unless CrashGuard marks LoginClient as crashing,
 * and hands any thrown error to CrashGuard.
 */
package app.login

import android.os.Bundle
import crashguard.CrashGuard

class LoginHeartbeatTask(val loginClient: LoginClient, val bundle: Bundle) :
    Runnable {
    override fun run() {
        if (CrashGuard.isCrashing(LoginClient::class.java)) return
        try {
            loginClient.logger.logEvent("fb_mobile_login_heartbeat", bundle)
        } catch (th: Throwable) {
            CrashGuard.handle(LoginClient::class.java, th)
        }
    }
}
