// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from its
// callers (app/telvono/base/BaseAssetManager): the lock that serializes the asset managers' file writes
// (and, in app/readerror/ReadErrorBase, their reads).
package app.klarna.sources

object SourceFileLock
