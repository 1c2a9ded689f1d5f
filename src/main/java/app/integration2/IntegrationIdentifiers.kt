package app.integration2

/**
 * Identifies the session and the component an integration belongs to.
 */
data class IntegrationIdentifiers(
        val sessionId: String?,
        val componentId: String?
)
