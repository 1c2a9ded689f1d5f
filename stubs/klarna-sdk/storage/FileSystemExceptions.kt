// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller `File.readFileSuspend` (config/model/Utils.kt): an I/O failure on a file of the SDK's
// storage, naming the file.
package storage

import java.io.File
import java.io.IOException

open class FileSystemException(val file: File, cause: IOException) :
    IOException("${file.path}: ${cause.message}", cause)

object FileSystemExceptions {
    fun create(file: File, cause: IOException): FileSystemException = FileSystemException(file, cause)
}
