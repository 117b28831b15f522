/*
 * Holds the partnership form's state. The text handlers write into it, checked listeners add to
 * and remove from its lists, and RxJava subjects carry error strings for three fields.
 */
package app.partnership.click

import app.dealer.DealRange
import app.dealer.SalesMethod
import app.region.CityArea
import app.region.Region
import io.reactivex.rxjava3.subjects.BehaviorSubject
import viewmodel.BaseViewModel

class PartnershipViewModel : BaseViewModel() {

    val photos = ArrayList<DealRange>()
    /**
     * SalesMethodCheckedListener adds and removes entries here and never stores the same method
     * twice.
     */
    val salesMethods = ArrayList<SalesMethod>()
    var selectedCategory: CityArea? = null
    var selectedItem: Region? = null

    /**
     * name, address, companyName and path are read by the submit; the text fields set them
     * through the setters below.
     */
    @set:JvmName("updateName") var name: String? = null
    var phone: String? = null
    /**
     * The JvmName renames the generated setter so it doesn't clash on the JVM with the explicit
     * setAddress(String) below; name, companyName and path do the same.
     */
    @set:JvmName("updateAddress") var address: String? = null
    @set:JvmName("updateCompanyName") var companyName: String? = null
    var representative: String? = null
    @set:JvmName("updatePath") var path: String? = null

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

    /**
     * BehaviorSubject replays its latest value to each new subscriber, so an observer that
     * subscribes late still gets the current error.
     */
    val nameErrors = BehaviorSubject.create<String>()
    val addressErrors = BehaviorSubject.create<String>()
    val companyErrors = BehaviorSubject.create<String>()

}
