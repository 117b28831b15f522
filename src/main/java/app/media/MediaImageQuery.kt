/*
 * Reads every image row from external MediaStore storage into Parcelable Image records. The
 * columns queried come from ImageColumn. context must be set to the Application before queryImages
 * runs. An unset context throws inside the try block, so it is caught like any other failure and
 * yields an empty list.
 */
package app.media

import android.app.Application
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

object MediaImageQuery {

  enum class ImageColumn(val columnName: String) {
    ID(MediaStore.Images.Media._ID),
    DISPLAY_NAME(MediaStore.Images.Media.DISPLAY_NAME),
    DATA(MediaStore.Images.Media.DATA),
    BUCKET_DISPLAY_NAME(MediaStore.Images.Media.BUCKET_DISPLAY_NAME),
    DATE_ADDED(MediaStore.Images.Media.DATE_ADDED)
  }

  /**
   * writeToParcel and createFromParcel must keep the same field order: id, name, uri, path,
   * atAddedMillis. Reordering only one of them corrupts every Image sent across a Parcel.
   */
  data class Image(
    val id: Long,
    val name: String,
    val uri: Uri,
    val path: String,
    val atAddedMillis: Long
  ) : Parcelable {
    /** The MediaStore row id, the grid's stable id. */
    val mediaId: Long get() = id

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.run {
        writeLong(id)
        writeString(name)
        writeParcelable(uri, flags)
        writeString(path)
        writeLong(atAddedMillis)
      }
    }

    override fun toString(): String {
      return "Image(id=$id, name=$name, uri=$uri, path=$path, atAddedMillis=$atAddedMillis)"
    }

    companion object CREATOR : Parcelable.Creator<Image> {
      override fun createFromParcel(src: Parcel): Image = Image(
        src.readLong(), src.readString()!!, src.readParcelable<Uri>(Image::class.java.classLoader)!!,
        src.readString()!!, src.readLong()
      )

      override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
    }
  }

  /**
   * The cursor is walked from the last row back to the first. With the default ascending
   * DATE_ADDED sort, this puts the newest image first. If a query fails partway through, the error
   * is printed and the images read so far are still returned.
   */
  fun queryImages(order: String = MediaStore.Images.Media.DATE_ADDED): MutableList<Image> {
    var cursor: Cursor? = null
    val images = mutableListOf<Image>()
    try {
      cursor = context.contentResolver?.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        ImageColumn.values().map { it.columnName }.toTypedArray(),
        null,
        null,
        order
      )
      // newest entries first
      if (cursor != null && cursor.moveToLast()) {
        do {
          val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
          // A null name becomes an empty string, so the non-null Image fields and the !! reads in
          // createFromParcel hold.
          val name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)) ?: ""
          // The content uri is built from the row id, not read from a column.
          val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
          val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) ?: ""
          val folder: String =
            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) ?: ""
          // DATE_ADDED is stored in seconds, so it is multiplied to milliseconds. For example,
          // 1,000 becomes 1,000,000.
          val addedMillis =
            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000L
          images += Image(id, name, uri, path, addedMillis)
        } while (cursor.moveToPrevious())
      }
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      // The cursor is closed in finally, so it is released even after an exception.
      if (cursor != null && !cursor.isClosed) {
        cursor.close()
      }
    }
    return images
  }

  lateinit var context: Application
}
