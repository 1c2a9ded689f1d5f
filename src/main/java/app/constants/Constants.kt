/*
 * Holds shared compile-time constants; each use of ZERO is inlined where it is referenced.
 */
package app.constants

object Constants {
    const val ZERO = 0
}
