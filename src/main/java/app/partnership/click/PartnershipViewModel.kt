package app.partnership.click

import app.dealer.DealRange
import app.dealer.SalesMethod
import app.region.CityArea
import app.region.Region
import viewmodel.BaseViewModel

class PartnershipViewModel : BaseViewModel() {

    val photos = ArrayList<DealRange>()
    /**
     * Mutated directly by SalesMethodCheckedListener, which keeps each method at most once.
     */
    val salesMethods = ArrayList<SalesMethod>()
    var selectedCategory: CityArea? = null
    var selectedItem: Region? = null

    /**
     * name, address, companyName and path have no public getter; outside code sets them only
     * through the setters below.
     */
    private var name: String? = null
    var phone: String? = null
    private var address: String? = null
    private var companyName: String? = null
    var representative: String? = null
    private var path: String? = null

    fun setName(name: String) {
        this.name = name
    }

    fun setAddress(text: String) {
        address = text
    }

    fun setCompanyName(name: String) {
        companyName = name
    }

    fun setPath(path: String) {
        this.path = path
    }

    val nameErrors = nc.a_2<String>()
    val addressErrors = nc.a_2<String>()
    val companyErrors = nc.a_2<String>()

}
