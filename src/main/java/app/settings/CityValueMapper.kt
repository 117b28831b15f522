/*
 * Maps an area to its city, returned as an untyped value.
 */
package app.settings

import app.dealer.DealerInfo

val cityValueMapper: (DealerInfo.Area) -> Any = { it.city }
