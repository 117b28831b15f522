package json

/** The app's JSON parse-error hook: JgApp sets errorHandler, and app.json.JsonHelper reports each parse failure to it. */
object JsonUtils {
    @JvmStatic
    var errorHandler: (error: Throwable, text: String) -> Unit = { _, _ -> }
}
