package app.settings

import strings.StringUtils

/**
 * The result may be null; mapNotNull in loadPhoneMakers drops those entries.
 */
val stringMapper: (String) -> Any? = { StringUtils.parseNumber(it) }
