/*
 * Holds a min and a max BrokenScratch grade, so a grade range travels as one value.
 */
package app.estimate

data class DataBrokenScratch(val min: BrokenScratch, val max: BrokenScratch)
