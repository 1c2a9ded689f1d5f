package media.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.a_2
import com.facebook.h
import sdk.integration.HttpMethod
import sdk.integration.RunnableTask
import sdk.internal.Callback
import sdk.internal.SdkUtils
import java.io.File
import java.io.FileNotFoundException

object StagingRequests {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createStagingRequest(
        accessToken: a_2?,
        imageUri: Uri,
        callback: Callback?): h {

        val path: String? = imageUri.path
        val request: h
        val utils = SdkUtils

        // The scheme comparison ignores case. A file Uri with a null path falls through to the
        // content check and ends in the throw, as does a null scheme.
        if ("file".equals(imageUri.scheme, ignoreCase = true) && path != null) {
            // Opening a missing file throws FileNotFoundException, which this function declares.
            val output = ParcelFileDescriptor.open(
                File(path),
                ParcelFileDescriptor.MODE_READ_ONLY,
            )

            val parcelFileDescriptor = h.f_2(output)

            val parameters = Bundle(1)

            parameters.putParcelable("file", parcelFileDescriptor)

            request = h(
                accessToken,
                "me/staging_resources",
                parameters,
                HttpMethod.POST,
                callback,
                32,
            )

        } else if ("content".equals(imageUri.scheme, ignoreCase = true)) {
            // Content Uris go to h.f_2 as the Uri itself rather than as an opened descriptor.
            val parcelFileDescriptor = h.f_2(imageUri)
            val parameters = Bundle(1)

            parameters.putParcelable("file", parcelFileDescriptor)

            request = h(
                accessToken,
                "me/staging_resources",
                parameters,
                HttpMethod.POST,
                callback,
                32)
        } else {
            throw RunnableTask("The image Uri must be either a file:// or content:// Uri")
        }

        return request
    }

}
