/*
 * Maps a deal phone to its maker's code, returned as an untyped value.
 */
package app.settings

import app.phone.DataDealPhone

val makerValueMapper: (DataDealPhone) -> Any = { it.maker.code }
