// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from its
// callers (asset/AssetCopier; called members only): a file's text.
package app.files

import java.io.File

object FileUtils {
    @JvmStatic
    fun readFile(file: File): String = file.readText(Charsets.UTF_8)
}
