package app.json

/** The JSON name of a field, as Gson reads it. */
typealias JsonField = com.google.gson.annotations.SerializedName
