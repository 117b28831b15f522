/*
 * Maps a faulty feature to its code, returned as an untyped value.
 */
package app.settings

import app.estimate.FaultyFeature

val faultyValueMapper: (FaultyFeature) -> Any = { it.code }
