package json

/** MainActivity's name for the app's Gson helper. */
typealias JsonConverter = app.json.JsonHelper
