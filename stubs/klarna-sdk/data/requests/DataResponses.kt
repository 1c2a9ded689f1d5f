// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the answers to the page's get and put data requests
// (data/requests/GetDataRequest and PutDataRequest are the first commit's).
package data.requests

data class GetDataResponse(val value: String?)

data class PutDataResponse(val value: String?)
