package app.ui.deferred

import java.util.regex.Pattern

/** CharSequence */
inline fun CharSequence?.isNotNullOrBlank() = this != null && this.isNotBlank()

inline fun String?.orDefault(defaultValue: String = "") = this ?: defaultValue
inline fun CharSequence?.orDefaultChars(defaultValue: CharSequence = "") = (this ?: defaultValue).toString()

/**
 * Null or blank input returns defaultValue as is, with no commas removed.
 */
inline fun CharSequence?.removeCommas(
    defaultValue: CharSequence = ""
) = if (this.isNotNullOrBlank())
        Pattern.compile(",").matcher(this!!).replaceAll("")
    else
        defaultValue

inline fun String?.removeCommasAsString(
    defaultValue: String = ""
) = this.removeCommas(defaultValue).toString()

fun CharSequence?.splitToNonBlank(
    search: String,
    filterAction: (String) -> Boolean = BlankFilter
) = this?.split(search)?.filter(filterAction)?.toList()

inline fun String?.addThousandsSeparators(
    defaultValue: String = ""
) = if (this.isNotNullOrBlank())
              /**
               * Matches each gap followed by whole groups of three digits, so "1234567" becomes
               * "1,234,567"; existing commas are stripped first.
               */
              Pattern.compile("\\B(?=(\\d{3})+(?!\\d))")
                     .matcher(this.removeCommas(""))
                     .replaceAll(",")
        else
              defaultValue
          .toString()
