package mapping

/** The JSON name of an entity's field, as Gson reads it (ObjectBox keeps the property names). */
typealias ColumnName = com.google.gson.annotations.SerializedName
