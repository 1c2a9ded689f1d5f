// Stand-in for the marketing SDK's (Emarsys, not served) engage component and the holder of its instance.
package engagedi

interface EngageComponent {
    object Holder {
        @JvmField
        var instance: EngageComponent? = null
    }
}
