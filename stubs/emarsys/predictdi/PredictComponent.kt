// Stand-in for the marketing SDK's (Emarsys, not served) predict component and the holder of its instance.
package predictdi

interface PredictComponent {
    object Holder {
        @JvmField
        var instance: PredictComponent? = null
    }
}
