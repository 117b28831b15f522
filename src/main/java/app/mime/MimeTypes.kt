/*
 * Resolves a MIME type for a Uri. Content URIs are asked of the application's content resolver,
 * and other schemes are mapped from their file extension through MimeTypeMap. context must be
 * assigned before the first call, or the lateinit read throws.
 */
package app.mime

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import android.webkit.MimeTypeMap

import app.ui.deferred.isNotNullOrBlank

import java.util.Locale

@Suppress("unused")
object MimeTypes {

    lateinit var context: Application

    @SuppressLint("DefaultLocale")
    fun getMimeType(uri: Uri): String? {
        return when (uri.scheme) {
            "content" -> {
                context.contentResolver.getType(uri)
            }

            else -> {
                var extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase(Locale.ROOT)
                // When no extension is found, the text after the last dot is used; a Uri without a
                // dot passes its whole string.
                if (!extension.isNotNullOrBlank()) {
                    extension = uri.toString().substringAfterLast(".")
                }
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
        }
    }

}
