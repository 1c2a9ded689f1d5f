// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): what sends native messages, by name.
package action

interface NamedSender {
    fun getName(): String
}

typealias MessageSender = NamedSender
