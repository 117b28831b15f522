/*
 * Maps a deal phone to its series label, with an empty string for a null label.
 */
package app.settings

import app.phone.DataDealPhone

val seriesValueMapper: (DataDealPhone) -> Any = { it.series.label.orEmpty() }
