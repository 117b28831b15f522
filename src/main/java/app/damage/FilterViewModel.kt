package app.damage

import viewmodel.BaseViewModel
import app.dealer.DealerInfo
import app.dealer.DealerInfo.Area
import app.estimate.BrokenScratchRange
import app.estimate.FaultyFeature
import app.estimate.InclusionMode
import app.estimate.MemoryRange
import app.estimate.PhotoPresence
import app.phone.DataDealPhone
import app.phone.PhoneMaker
import app.phone.PhoneSeries
import app.settings.DealFilterPrefs
import nc.a_2

/**
 * The lateinit selections are unset until loadUserSelections runs. Reading them earlier throws
 * UninitializedPropertyAccessException, and the filter click listeners depend on them.
 */
class FilterViewModel : BaseViewModel() {

    lateinit var userAreas: MutableList<Area>

    lateinit var userPhones: MutableList<DataDealPhone>

    lateinit var userMemory: MemoryRange

    lateinit var userBrokenScratch: BrokenScratchRange

    lateinit var userPhoneDamageBurnIn: InclusionMode

    lateinit var userPhoneDamageLcd: InclusionMode

    lateinit var userPhoneDamageFaulty: MutableList<FaultyFeature>

    lateinit var userPictures: MutableList<PhotoPresence>

    var userPhoneFilter: PhoneMaker? = null

    var userPhoneCategory: PhoneSeries? = null

    val areasLiveData: a_2<List<Area>> = a_2<List<Area>>()

    val phonesLiveData: a_2<List<DataDealPhone>> = a_2<List<DataDealPhone>>()

    val memoryLiveData: a_2<MemoryRange> = a_2<MemoryRange>()

    val brokenScratchLiveData: a_2<BrokenScratchRange> = a_2<BrokenScratchRange>()

    val burnInLiveData: a_2<InclusionMode> = a_2<InclusionMode>()

    val lcdLiveData: a_2<InclusionMode> = a_2<InclusionMode>()

    val faultyLiveData: a_2<List<FaultyFeature>> = a_2<List<FaultyFeature>>()

    val picturesLiveData: a_2<List<PhotoPresence>> = a_2<List<PhotoPresence>>()

    val allAreas: DealerInfo = DealerInfo()

    fun loadUserSelections() {
        val loadHopeAreas = DealFilterPrefs.loadHopeAreas()
        // Copied into a new ArrayList so the click listeners can add and remove entries without
        // touching the loaded collection.
        this.userAreas = ArrayList<Area>(loadHopeAreas)
        // No saved areas means every work area is selected, the same result as checking ALL_AREA.
        if (this.userAreas.isEmpty()) {
            this.userAreas.addAll(this.allAreas.workAreas)
        }
        // The holder receives the same list instance that the listeners later mutate and hand
        // back.
        this.areasLiveData.i(this.userAreas)
        val loadPhoneMakers = DealFilterPrefs.loadPhoneMakers()
        this.userPhones = ArrayList<DataDealPhone>(loadPhoneMakers)
        this.phonesLiveData.i(this.userPhones)
        this.userMemory = DealFilterPrefs.loadMemoryRange()
        this.memoryLiveData.i(this.userMemory)
        this.userBrokenScratch = DealFilterPrefs.loadBrokenScratchRange()
        this.brokenScratchLiveData.i(this.userBrokenScratch)
        this.userPhoneDamageBurnIn = DealFilterPrefs.loadBurnInStatus()
        this.burnInLiveData.i(this.userPhoneDamageBurnIn)
        this.userPhoneDamageLcd = DealFilterPrefs.loadLcdDamage()
        this.lcdLiveData.i(this.userPhoneDamageLcd)
        val loadFaultyDamages = DealFilterPrefs.loadFaultyDamages()
        // Faulty features, like phones and pictures, are copied the same way. Unlike areas, a
        // saved empty list stays empty.
        this.userPhoneDamageFaulty = ArrayList<FaultyFeature>(loadFaultyDamages)
        this.faultyLiveData.i(this.userPhoneDamageFaulty)
        val pictures = DealFilterPrefs.loadPictures()
        this.userPictures = ArrayList<PhotoPresence>(pictures)
        this.picturesLiveData.i(this.userPictures)
    }

}
