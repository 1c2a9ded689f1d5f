// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from its
// callers (app/telvono/base/RemoteAssetManager, AssetValidationHandler): how a fetched asset's
// preconditions compare with the kept ones.
package app.device

enum class ValidationResult {
    SUCCESS,
    UNCERTAIN,
    FAILURE,
}
