/*
 * Maps an area to its district, with an empty string for a null district.
 */
package app.settings

import app.dealer.DealerInfo

val districtNameMapper: (DealerInfo.Area) -> Any = { it.district ?: "" }
