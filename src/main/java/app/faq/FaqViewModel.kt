package app.faq

import app.entity.FaqItem
import app.entity.FaqType
import app.model.Stateful
import app.paging.DataPage
import viewmodel.BaseViewModel

class FaqViewModel : BaseViewModel(), Stateful {

    val faqs = nc.a_2<List<FaqItem>>()
    val typeState = nc.a_2<FaqType>()

    /**
     * Set by the search field on every input change; the type filter starts at ALL.
     */
    var keyword: String = ""
    var selectedType: FaqType = FaqType.ALL

    val allFaqs = ArrayList<FaqItem>()
    val listState = DataPage(1)

    override fun getDataPage(): DataPage {
        return listState
    }
}
