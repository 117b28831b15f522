package app.dealer

import app.region.CityArea
import app.region.Region

/** A dealer's hope deal area: a city and one of its districts (or all of them). */
data class DealRange(val city: CityArea, val district: Region)
