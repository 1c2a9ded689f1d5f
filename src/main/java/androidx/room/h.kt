/*
 * Runs one of four captured zero-argument actions, chosen by the kind passed to the constructor,
 * and casts the captured object differently in each branch. Kind 0 delegates to the invalidation
 * tracker. Kind 1 assembles a v6.a_2 from values held by a d7.o1_2 container. Kind 2 drops a
 * file's absolute path from a shared collection while holding a lock. Every other kind builds the
 * navigation controller for a NavHostFragment: it attaches lifecycle and ViewModel state,
 * registers dialog and fragment navigators, restores any saved controller state, registers fresh
 * saved-state entries and finally sets the graph when a graph id is known.
 */
package androidx.room

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import de.syritia.blaetterkatalog.customer.emp.R
import java.io.File

class h(captured: Any?, kind: Int) : () -> Any? {
    /**
     * Selects the branch in invoke; any value other than 0, 1 or 2 takes the navigation path.
     */
    @JvmField
    val a: Int = kind

    /**
     * Captured object, cast to a different type in each branch, so a kind paired with the wrong
     * object fails with ClassCastException.
     */
    @JvmField
    val b: Any? = captured

    override fun invoke(): Any? {
        return when (a) {
            0 -> InvalidationTracker.b(b as InvalidationTracker)
            1 -> {
                val container = b as d7.o1_2
                v6.a_2(
                    container.Y.value as t5.b_2,
                    y6.a_2(1),
                    s6.b_2("predict_%"),
                    v6.b_2(1),
                    w8.a_2(container.b1.value as u8.a_2, container.g1.value as t8.a_2),
                    container.z(),
                    v6.a_2.a_3.PERSISTENT,
                    container.c0.value as n5.b_2
                )
            }
            2 -> {
                val file = b as File
                // Holds the monitor of i1.r0_2.e while removing, so this removal is serialized
                // with any other block synchronized on that object.
                synchronized(i1.r0_2.e) {
                    i1.r0_2.d.remove(file.absolutePath)
                }
                Unit
            }
            else -> {
                val fragment = b as NavHostFragment
                // The fragment must be attached: if e0() returns a null context, the call aborts
                // with IllegalStateException before any state is changed.
                val context = fragment.e0()
                    ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val controller = h2.o0_2(context)
                val inflater = controller.h
                val impl = controller.b
                val lifecycleObserver = impl.q
                val navigatorProvider = impl.r

                // Moves the lifecycle observer over to this fragment
                if (fragment != impl.m) {
                    // The previous holder, if there is one, stops observing before the fragment
                    // takes over, so the observer is not left registered on the old lifecycle.
                    impl.m?.lifecycle?.removeObserver(lifecycleObserver)
                    impl.m = fragment
                    fragment.lifecycle.addObserver(lifecycleObserver)
                }

                val viewModelStore = fragment.viewModelStore
                val currentViewModel = impl.n
                val factory = h2.z_2.a
                // Both sides come from the fragment's ViewModelStore with the same factory. Once
                // impl.f is non-empty, replacing the instance is refused with
                // IllegalStateException.
                if (currentViewModel != ViewModelProvider.create(viewModelStore, factory).get(h2.x_2::class)) {
                    if (!impl.f.isEmpty()) {
                        throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    }
                    impl.n = ViewModelProvider.create(viewModelStore, factory).get(h2.x_2::class)
                }

                val dialogContext = fragment.K0()
                val dialogFragmentManager = fragment.d0()
                // The dialog navigator is registered first and the fragment navigator second; both
                // use the fragment's K0() context and d0() manager.
                navigatorProvider.a(j2.b_2(dialogContext, dialogFragmentManager))
                val fragmentContext = fragment.K0()
                val childFragmentManager = fragment.d0()
                val containerId = fragment.I
                // A container id of 0 or -1 falls back to R.id.nav_host_fragment_container. For
                // example, I = 0 gives that default id, while I = 42 is used as it is.
                val navigatorContainerId =
                    if (containerId == 0 || containerId == -1) R.id.nav_host_fragment_container else containerId
                navigatorProvider.a(
                    androidx.navigation.fragment.a_2(fragmentContext, childFragmentManager, navigatorContainerId)
                )

                // Restores the saved controller state
                val savedState = fragment.e0.b.a("android-support-nav:fragment:navControllerState")
                // When no bundle is stored under the key, the whole restore is skipped and the
                // controller keeps its current values.
                if (savedState != null) {
                    // The class loader is set before nested bundles are read, so their parcelled
                    // contents can be resolved with the app's classes.
                    savedState.classLoader = context.classLoader
                    val backStackStates = impl.l
                    impl.d = if (savedState.containsKey("android-support-nav:controller:navigatorState")) {
                        d5.d_2.i("android-support-nav:controller:navigatorState", savedState)
                    } else {
                        null
                    }
                    impl.e = if (savedState.containsKey("android-support-nav:controller:backStack")) {
                        d5.d_2.h(savedState, "android-support-nav:controller:backStack", Bundle::class)
                            .toTypedArray()
                    } else {
                        null
                    }
                    // Back-stack states are cleared before refilling, so entries from an earlier
                    // restore do not linger.
                    backStackStates.clear()
                    if (savedState.containsKey("android-support-nav:controller:backStackDestIds")
                        && savedState.containsKey("android-support-nav:controller:backStackIds")
                    ) {
                        val destIds = d5.d_2.f("android-support-nav:controller:backStackDestIds", savedState)
                        val ids = d5.d_2.k("android-support-nav:controller:backStackIds", savedState)
                        var index = 0
                        for (destId in destIds) {
                            val next = index + 1
                            // Destination ids and back-stack ids are paired by position, and an
                            // empty id string is stored as null. For example, destIds [5, 7] with
                            // ids ["a", ""] put 5→"a" and 7→null into impl.k.
                            impl.k.put(destId, if (ids[index] != "") ids[index] else null)
                            index = next
                        }
                    }
                    if (savedState.containsKey("android-support-nav:controller:backStackStates")) {
                        val stateIds = d5.d_2.k("android-support-nav:controller:backStackStates", savedState)
                        for (stateId in stateIds) {
                            // Each saved state id names its own bundle array under the prefix plus
                            // the id. Ids without such a key are skipped, and each bundle becomes
                            // one h2.u_2, kept in order.
                            val key = "android-support-nav:controller:backStackStates:" + stateId
                            if (savedState.containsKey(key)) {
                                val bundles = d5.d_2.h(savedState, key, Bundle::class)
                                val states = ArrayDeque<h2.u_2>(bundles.size)
                                for (bundle in bundles) {
                                    states.addLast(h2.u_2(bundle))
                                }
                                backStackStates.put(stateId, states)
                            }
                        }
                    }
                    val deepLinkHandled =
                        savedState.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    // Reading the flag twice with opposite defaults tells a missing key from a
                    // stored false. An absent key reads false, then true, so the result is null; a
                    // stored false reads false twice and yields false. In every case the
                    // controller gets false unless true was saved.
                    val restoredDeepLinkHandled: Boolean? =
                        if (!deepLinkHandled
                            && savedState.getBoolean("android-support-nav:controller:deepLinkHandled", true)
                        ) {
                            null
                        } else {
                            deepLinkHandled
                        }
                    controller.e = restoredDeepLinkHandled ?: false
                }
                // Placed after the restore, so the stored bundle is read before j2.i_2(controller)
                // is passed under the same key.
                fragment.e0.b.c("android-support-nav:fragment:navControllerState", j2.i_2(controller))

                val graphState = fragment.e0.b.a("android-support-nav:fragment:graphId")
                if (graphState != null) {
                    // A graph id restored from saved state overrides the field's current value.
                    fragment.m0 = graphState.getInt("android-support-nav:fragment:graphId")
                }
                fragment.e0.b.c("android-support-nav:fragment:graphId", j2.j_2(fragment))

                // The field's graph id wins. Only when it is 0 are the fragment's arguments used,
                // and when both are 0 no graph is set.
                val graphId = fragment.m0
                if (graphId != 0) {
                    impl.q((inflater.value as h2.p0_2).b(graphId), null)
                } else {
                    val arguments = fragment.g
                    val argumentGraphId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startDestinationArgs =
                        arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (argumentGraphId != 0) {
                        // Start-destination arguments are passed only on the arguments path; the
                        // field path passes null.
                        impl.q((inflater.value as h2.p0_2).b(argumentGraphId), startDestinationArgs)
                    }
                }
                // The controller is returned whether or not a graph was set.
                controller
            }
        }
    }
}
