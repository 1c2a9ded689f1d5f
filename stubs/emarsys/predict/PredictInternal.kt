// Stand-in for the marketing SDK's (Emarsys, not served) predict tracker: only the member the app calls.
package predict

interface PredictInternal {
    fun track()
}
