/*
 * Lists image formats, each paired with its MIME type string.
 */
package app.model

enum class ImageFormat(val mimeType: String) {
    JPEG("image/jpeg"),
    PNG("image/png")
}
