// Stand-in for a part of the marketing SDK (Emarsys, not served), written from its callers (called
// members only): what gives the SDK the activity in front. The activity registry keeps it; no file
// calls a member of it.
package provider

class CurrentActivityProvider
