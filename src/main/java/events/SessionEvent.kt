package events

/**
 * A change of the login session that the open screen is told of.
 */
class SessionEvent
