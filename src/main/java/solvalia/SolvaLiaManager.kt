/*
 * Holds internal singleton state: a class-name tag, a cached thread pool created lazily on first
 * access, and an initialization flag starting false.
 */
package solvalia

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

internal object SolvaLiaManager {

    private val TAG = SolvaLiaManager::class.java.toString()

    private val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }

    private val initialized = AtomicBoolean(false)
}
