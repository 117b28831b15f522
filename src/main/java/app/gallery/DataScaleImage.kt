/*
 * A parcelable chat model that wraps a single image Uri.
 */
package app.gallery

import android.net.Uri
import android.os.Parcelable
import app.marker.ChatModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataScaleImage(val uri: Uri) : Parcelable, ChatModel
