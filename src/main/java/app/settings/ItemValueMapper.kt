/*
 * Maps a photo-presence option to its code, returned as an untyped value.
 */
package app.settings

import app.estimate.PhotoPresence

val itemValueMapper: (PhotoPresence) -> Any = { it.code }
