package navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

/**
 * The start destination of this graph, following the start of nested graphs down to a screen,
 * as NavGraph.findStartDestination does from Navigation 2.4 (the build has 2.3.5).
 */
fun NavGraph.findStartDestination(): NavDestination {
    var destination: NavDestination = this
    while (destination is NavGraph) {
        destination = destination.findNode(destination.startDestination) ?: break
    }
    return destination
}
