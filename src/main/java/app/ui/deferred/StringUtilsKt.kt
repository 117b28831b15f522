/*
 * Null-tolerant string helpers: blank checks, default fallbacks, comma removal, thousands grouping
 * and splitting that drops blank pieces. addThousandsSeparators strips commas through removeCommas
 * before grouping, so already-grouped input is regrouped rather than given doubled commas.
 */
package app.ui.deferred

import java.util.regex.Pattern

/** CharSequence */
inline fun CharSequence?.isNotNullOrBlank() = this != null && this.isNotBlank()

inline fun String?.orDefault(defaultValue: String = "") = this ?: defaultValue
/**
 * Always returns a String, even when the receiver is a non-String CharSequence.
 */
inline fun CharSequence?.orDefaultChars(defaultValue: CharSequence = "") = (this ?: defaultValue).toString()

inline fun CharSequence?.removeCommas(
    defaultValue: CharSequence = ""
) = if (this.isNotNullOrBlank())
        /**
         * The receiver is non-null here because of the check above; null or blank input returns
         * defaultValue unchanged.
         */
        Pattern.compile(",").matcher(this!!).replaceAll("")
    else
        defaultValue

inline fun String?.removeCommasAsString(
    defaultValue: String = ""
) = this.removeCommas(defaultValue).toString()

/**
 * A null receiver gives null, not an empty list; with the default filter, "a,,b" split on ","
 * yields [a, b].
 */
fun CharSequence?.splitToNonBlank(
    search: String,
    filterAction: (String) -> Boolean = BlankFilter
) = this?.split(search)?.filter(filterAction)?.toList()

inline fun String?.addThousandsSeparators(
    defaultValue: String = ""
) = if (this.isNotNullOrBlank())
              /**
               * Matches each gap followed by whole groups of three digits, outside a fractional part,
               * so "1234567" becomes "1,234,567" and "1234.5678" becomes "1,234.5678"; existing commas
               * are stripped first.
               */
              Pattern.compile("(?<!\\.\\d{0,100})\\B(?=(\\d{3})+(?!\\d))")
                     .matcher(this.removeCommas(""))
                     .replaceAll(",")
        else
              defaultValue
          .toString()
