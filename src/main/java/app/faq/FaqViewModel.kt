/*
 * Holds the FAQ screen's state. faqs is a BehaviorSubject that replays the latest list to new
 * subscribers, while typeState is a PublishSubject that delivers only category changes made after
 * subscribing. keyword and selectedType hold the current filters, and listState is a DataPage
 * built with 1 that is exposed as the Stateful state.
 */
package app.faq

import app.entity.FaqItem
import app.entity.FaqType
import app.model.Stateful
import app.paging.DataPage
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import viewmodel.BaseViewModel

class FaqViewModel : BaseViewModel(), Stateful {

    val faqs = BehaviorSubject.create<List<FaqItem>>()
    val typeState = PublishSubject.create<FaqType>()

    var keyword: String = ""
    var selectedType: FaqType = FaqType.ALL

    val allFaqs = ArrayList<FaqItem>()
    val listState = DataPage(1)

    override val state get() = listState

    fun getDataPage(): DataPage {
        return listState
    }
}
