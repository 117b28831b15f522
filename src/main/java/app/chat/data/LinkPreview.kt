/*
 * Holds link preview fields and writes them as JSON, with imageUrl under the key image; org.json
 * drops a key put with a null value, so unset fields are left out.
 */
package app.chat.data

import org.json.JSONObject

class LinkPreview {

    var url: String? = null

    var siteName: String? = null

    var title: String? = null

    var description: String? = null

    var imageUrl: String? = null

    fun toJson(): String {
        return JSONObject()
            .apply {
                put("url", url)
                put("site_name", siteName)
                put("title", title)
                put("description", description)
                put("image", imageUrl)
            }
            .toString()
    }
}
