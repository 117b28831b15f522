package app.chat

import app.notice.NoticeItem
import app.notice3.NoticeViewModel
import app.notice3.onPageLoaded
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/** Hands a loaded page's response ({total, rows}) to the list's view-model. */
class ResponseTask private constructor(private val apply: (JsonObject) -> Unit) : Function<JsonObject, Completable> {

    /** A page of notices ("notices") for NoticeViewModel. */
    constructor(viewModel: NoticeViewModel, page: Int) : this({ json ->
        val rows = Gson().fromJson(json.getAsJsonArray("notices"), Array<NoticeItem.NoticeContent>::class.java)
        viewModel.onPageLoaded(page, rows.toList(), json.get("total")?.asInt ?: rows.size)
    })

    override fun apply(json: JsonObject): Completable = Completable.fromAction { apply.invoke(json) }
}
