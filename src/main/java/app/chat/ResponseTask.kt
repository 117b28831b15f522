package app.chat

import app.chat.data.ChatUserData
import app.notice.NoticeItem
import app.notice3.NoticeViewModel
import app.notice3.onPageLoaded
import app.faq.onPageLoaded
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sendbird.android.SendBird
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.functions.Function

/**
 * Hands a loaded page to a list's view-model: as a Function, a page's response ({total, rows}); as a Completable
 * source, a page of the chat service's users, fetched through the view-model's user query.
 */
class ResponseTask private constructor(
    private val apply: (JsonObject) -> Unit,
    private val load: (CompletableEmitter) -> Unit = { it.onComplete() },
) : Function<JsonObject, Completable>, CompletableOnSubscribe {

    /** A page of notices ("notices") for NoticeViewModel. */
    constructor(viewModel: NoticeViewModel, page: Int) : this({ json ->
        val rows = Gson().fromJson(json.getAsJsonArray("notices"), Array<NoticeItem.NoticeContent>::class.java)
        viewModel.onPageLoaded(page, rows.toList(), json.get("total")?.asInt ?: rows.size)
    })

    /** A page of FAQs ("faqs") for FaqViewModel. */
    constructor(viewModel: app.faq.FaqViewModel, page: Int) : this({ json ->
        val rows = Gson().fromJson(json.getAsJsonArray("faqs"), Array<app.entity.FaqItem.Content>::class.java)
        viewModel.onPageLoaded(page, rows.toList(), json.get("total")?.asInt ?: rows.size)
    })

    /** A page of the reviews about a dealer for the profile's ProfileDataViewModel. */
    constructor(viewModel: app.userprofile.ProfileDataViewModel, page: Int) : this({ json -> viewModel.onReviewPage(page, json) })

    /**
     * Page [page] of the users (the first page starts a new query of pageSize users); the users join the list the
     * view-model shows (page 1 replaces it), and the page is committed, the last one when the query has no more.
     */
    constructor(page: Int, viewModel: UserListViewModel) : this({}, { emitter ->
        val query = viewModel.channel.takeIf { page > 1 }
            ?: SendBird.createApplicationUserListQuery().apply { setLimit(viewModel.pageSize) }.also { viewModel.channel = it }
        query.next { users, e ->
            if (e != null || users == null) {
                emitter.onError(e ?: IllegalStateException("no users"))
                return@next
            }
            val rows = users.map { ChatUserData(it.userId, it.nickname, it.profileUrl) }
            val shown = if (page > 1) viewModel.usersLiveData.value.orEmpty() else emptyList()
            viewModel.usersLiveData.onNext(shown + rows)
            viewModel.commit(!query.hasNext())
            emitter.onComplete()
        }
    })

    override fun apply(json: JsonObject): Completable = Completable.fromAction { apply.invoke(json) }

    override fun subscribe(emitter: CompletableEmitter) = load.invoke(emitter)
}
