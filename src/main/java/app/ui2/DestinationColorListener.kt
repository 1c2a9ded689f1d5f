package app.ui2

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import bindings.ActivityLoginBinding

/** Follows the login flow's destinations: the action bar shows the label of the current destination. */
class DestinationColorListener(
    val binding: ActivityLoginBinding,
    private val activity: BaseActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.supportActionBar?.title = destination.label
    }
}
