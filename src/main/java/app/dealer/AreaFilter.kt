/*
 * Builds "in:" filter strings from a collection of areas, listing each distinct city or district
 * once, comma-joined.
 */
package app.dealer

internal fun Collection<DealerInfo.Area>.cityFilter() = "in:" +
   asSequence()
      .map { it.city }
      .distinct()
      .joinToString(",")

internal fun Collection<DealerInfo.Area>.districtFilter() = "in:" +
   asSequence()
      .map { it.district }
      .distinct()
      .joinToString(",")
