/*
 * Pairs a phone maker with one of its device series as one value.
 */
package app.phone

data class DataDealPhone(
    val maker: PhoneMaker,
    val series: PhoneSeries,
)
