// Stand-in for the marketing SDK's (Emarsys, not served) core component and the holder of its instance.
package coredi

interface CoreComponent {
    object Holder {
        @JvmField
        var instance: CoreComponent? = null
    }
}
