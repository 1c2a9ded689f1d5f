/*
 * Exposes a constant VALUE of 0 as a static Java field.
 */
package app.analytics

class Flags {

    companion object {

        @JvmField
        val VALUE: Int  = 0

        /**
         * Runs once when the companion initializes, building an unused Flags instance.
         */
        init {
            Flags()
        }
    }


}
