// Stand-in for the Mapp Intelligence tracking SDK (not served): only the members the app calls.
package webtrekk.android.sdk.events.eventParams

/**
 * A marketing campaign sent with a page request; mediaCode names its URL parameter. Campaigns are
 * equal by their id, which is how a session's list of sent campaigns finds one again.
 */
data class CampaignParameters(var campaignId: String) {
    var oncePerSession: Boolean = false
    var mediaCode: String = "wt_mc"
    var action: CampaignAction = CampaignAction.CLICK

    enum class CampaignAction { CLICK, VIEW }
}
