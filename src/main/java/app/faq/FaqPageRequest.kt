package app.faq

import app.network.ApiFactory
import app.util.toJsonObjects
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** Asks the backend for one page of FAQs (requestCount rows) of the view-model's type and keyword. */
class FaqPageRequest(private val page: Int, private val viewModel: FaqViewModel, private val requestCount: Int) :
    Function<Int, Observable<JsonObject>> {
    override fun apply(ignored: Int): Observable<JsonObject> = ApiFactory.faqApi.fetchFaqs(
        page, requestCount, viewModel.selectedType.value.ifEmpty { null }, viewModel.keyword.ifBlank { null },
    ).toJsonObjects()
}
