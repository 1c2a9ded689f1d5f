// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the router's local resources; the router only creates it.
package resources

class LocalResourceProvider(val version: Int)
