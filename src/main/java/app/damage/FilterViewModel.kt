/*
 * Holds a deal filter's current choices and the streams the filter screen observes.
 * loadFilterOptions stores the signed-in dealer, and loadUserSelections fills every lateinit
 * choice from DealFilterPrefs and emits it. The on...Changed handlers each edit one choice and
 * emit it again. The all-areas fallback and the area handler read the dealer's work areas, so the
 * dealer should be loaded before the selections. The lateinit choices must be loaded before any
 * handler or getter touches them.
 */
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
import app.subject.Subject as a_2
import app.auth.AuthData
import app.cache.CacheRegistry
import app.error.EntityException
import app.estimate.BrokenScratch
import app.estimate.MemorySize
import app.glide.BoxStoreReady
import app.prefs.SharedPrefs
import io.reactivex.rxjava3.core.Observable

class FilterViewModel : BaseViewModel() {

    /**
     * Like the other lateinit choices, reading this before loadUserSelections throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userAreas: MutableList<Area>

    lateinit var userPhones: MutableList<DataDealPhone>

    lateinit var userMemory: MemoryRange

    lateinit var userBrokenScratch: BrokenScratchRange

    lateinit var userPhoneDamageBurnIn: InclusionMode

    lateinit var userPhoneDamageLcd: InclusionMode

    lateinit var userPhoneDamageFaulty: MutableList<FaultyFeature>

    lateinit var userPictures: MutableList<PhotoPresence>

    /**
     * Never assigned in this class. ShowPhoneFilterLambda offers no series while this is null.
     */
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

    /**
     * Starts as an empty DealerInfo() and is replaced by a copy of the cached dealer in
     * loadFilterOptions.
     */
    @JvmField
    var dealerInfo: DealerInfo = DealerInfo()

    /** The signed-in dealer, whose work areas are the hope-area choices (set by loadFilterOptions). */
    val allAreas: DealerInfo get() = dealerInfo

    /** "All areas" first, then the dealer's work areas. */
    val areaOptions: List<Area> get() = listOf(Area.ALL_AREA) + allAreas.workAreas

    /**
     * All PhotoPresence values in declaration order.
     */
    val pictureOptions: List<PhotoPresence> = PhotoPresence.values().toList()

    /**
     * Includes FaultyFeature.ALL itself, unlike the stored selection after ALL is checked.
     */
    val faultyOptions: List<FaultyFeature> = FaultyFeature.values().toList()

    /**
     * The work of MultiCallback kind 13's step and TaskRunnable kind 5's: the signed-in dealer is read from the
     * DealerInfo cache and kept. No cache table or no dealer under the uid ends with that error.
     */
    fun loadFilterOptions(): Observable<DealerInfo> = Observable.just(true).flatMap(BoxStoreReady).flatMap { auth: AuthData ->
        val dealerCache = CacheRegistry.find(DealerInfo::class.java)
            ?: return@flatMap Observable.error<DealerInfo>(EntityException.cacheTableException(DealerInfo::class.java))
        // The dealer is looked up by the uid from the auth step.
        val dealer = dealerCache.get(auth.uid)
            ?: return@flatMap Observable.error<DealerInfo>(EntityException.entityNotFoundException(DealerInfo::class.java))
        // A copy is stored rather than the cached object itself, and that same copy is emitted.
        dealerInfo = dealer.copy()
        Observable.just(dealerInfo)
    }

    /**
     * As FilterClickListener's type 0 does it: checking "all areas" selects
     * every work area and is itself never stored; unchecking it clears the selection.
     */
    fun onAreaChanged(checked: Boolean, area: Area) {
        // Example: with work areas A and B, checking ALL_AREA gives [A, B] and unchecking it gives
        // [].
        if (area == Area.ALL_AREA) {
            userAreas.clear()
            if (checked) userAreas.addAll(allAreas.workAreas)
        } else if (checked) {
            userAreas.add(area)
        } else {
            userAreas.remove(area)
        }
        areasLiveData.i(userAreas)
    }

    /** FilterClickListener's type 1: ALL selects (or clears) every fault but itself. */
    fun onFaultyChanged(checked: Boolean, faulty: FaultyFeature) {
        if (faulty == FaultyFeature.ALL) {
            userPhoneDamageFaulty.clear()
            if (checked) userPhoneDamageFaulty.addAll(FaultyFeature.values().filterNot { it == FaultyFeature.ALL })
        } else if (checked) {
            userPhoneDamageFaulty.add(faulty)
        } else {
            userPhoneDamageFaulty.remove(faulty)
        }
        faultyLiveData.i(userPhoneDamageFaulty)
    }

    /** FilterClickListener's type 2: entries stay unique, and the last one is never removed. */
    fun onPictureClick(checked: Boolean, pic: PhotoPresence) {
        // Both conditions are false when checked matches the current state, for example checking
        // an entry already stored. The list is still emitted again.
        if (checked && pic !in userPictures) userPictures.add(pic)
        if (!checked && pic in userPictures && userPictures.size != 1) userPictures.remove(pic)
        picturesLiveData.i(userPictures)
    }

    /** FilterCheckListener's type 0: checked excludes burn-in. */
    fun onBurnInChanged(checked: Boolean) {
        // Example: checked gives EXCLUSION and unchecked gives INCLUSION. The value is stored
        // first, then set on the stream.
        userPhoneDamageBurnIn = if (checked) InclusionMode.EXCLUSION else InclusionMode.INCLUSION
        burnInLiveData.setValue(userPhoneDamageBurnIn)
    }

    /** FilterCheckListener's other type: checked excludes LCD damage. */
    fun onLcdChanged(checked: Boolean) {
        userPhoneDamageLcd = if (checked) InclusionMode.EXCLUSION else InclusionMode.INCLUSION
        lcdLiveData.setValue(userPhoneDamageLcd)
    }

    /** The bar's positions index MemorySize.values(). */
    fun onMemoryRangeChanged(min: Int, max: Int) {
        // Example: min 0 and max 2 select the first and third MemorySize. An index outside
        // values() throws ArrayIndexOutOfBoundsException.
        userMemory = MemoryRange(MemorySize.values()[min], MemorySize.values()[max])
        memoryLiveData.setValue(userMemory)
    }

    /** The bar's positions index BrokenScratch.values(). */
    fun onBrokenScratchRangeChanged(min: Int, max: Int) {
        // Same indexing as memory, over BrokenScratch.values().
        userBrokenScratch = BrokenScratchRange(BrokenScratch.values()[min], BrokenScratch.values()[max])
        brokenScratchLiveData.setValue(userBrokenScratch)
    }

    /** Wipes every stored filter setting (written at once), then reloads the selections from the emptied store. */
    fun onReset() {
        // After the wipe, the saved area list is empty, so loadUserSelections falls back to all
        // work areas.
        SharedPrefs.clearPreferences(name = "sp_name_deal_filter_config")
        loadUserSelections()
    }

    /* The Java-style call forms the filter's click and range listeners use. */
    @JvmName("userAreasOf") fun getUserAreas() = userAreas
    @JvmName("userPhonesOf") fun getUserPhones() = userPhones
    @JvmName("userMemoryOf") fun getUserMemory() = userMemory
    @JvmName("userBrokenScratchOf") fun getUserBrokenScratch() = userBrokenScratch
    @JvmName("userPhoneDamageBurnInOf") fun getUserPhoneDamageBurnIn() = userPhoneDamageBurnIn
    @JvmName("userPhoneDamageLcdOf") fun getUserPhoneDamageLcd() = userPhoneDamageLcd
    @JvmName("userPhoneDamageFaultyOf") fun getUserPhoneDamageFaulty() = userPhoneDamageFaulty
    @JvmName("userPicturesOf") fun getUserPictures() = userPictures
    @JvmName("userPhoneFilterOf") fun getUserPhoneFilter() = userPhoneFilter
    @JvmName("putUserMemory") fun setUserMemory(value: MemoryRange) { userMemory = value }
    @JvmName("putUserBrokenScratch") fun setUserBrokenScratch(value: BrokenScratchRange) { userBrokenScratch = value }
    @JvmName("putUserPhoneDamageBurnIn") fun setUserPhoneDamageBurnIn(value: InclusionMode) { userPhoneDamageBurnIn = value }
    @JvmName("putUserPhoneDamageLcd") fun setUserPhoneDamageLcd(value: InclusionMode) { userPhoneDamageLcd = value }
    @JvmName("memoryLiveDataOf") fun getMemoryLiveData() = memoryLiveData
    @JvmName("brokenScratchLiveDataOf") fun getBrokenScratchLiveData() = brokenScratchLiveData
    @JvmName("burnInLiveDataOf") fun getBurnInLiveData() = burnInLiveData
    @JvmName("lcdLiveDataOf") fun getLcdLiveData() = lcdLiveData

    /**
     * Reads each saved choice, copies list choices into a new ArrayList so the handlers can edit
     * them, and emits each one. The fixed order is areas, phones, memory, scratches, burn-in, LCD,
     * faults, pictures.
     */
    fun loadUserSelections() {
        val loadHopeAreas = DealFilterPrefs.loadHopeAreas()
        this.userAreas = ArrayList<Area>(loadHopeAreas)
        // No saved areas means all of allAreas.workAreas. These are the dealer's areas only after
        // loadFilterOptions has stored the dealer.
        if (this.userAreas.isEmpty()) {
            this.userAreas.addAll(this.allAreas.workAreas)
        }
        this.areasLiveData.i(this.userAreas)
        val loadPhoneMakers = DealFilterPrefs.loadPhoneMakers()
        this.userPhones = ArrayList<DataDealPhone>(loadPhoneMakers)
        this.phonesLiveData.i(this.userPhones)
        // Ranges and modes are single values and are stored as returned.
        this.userMemory = DealFilterPrefs.loadMemoryRange()
        this.memoryLiveData.i(this.userMemory)
        this.userBrokenScratch = DealFilterPrefs.loadBrokenScratchRange()
        this.brokenScratchLiveData.i(this.userBrokenScratch)
        this.userPhoneDamageBurnIn = DealFilterPrefs.loadBurnInStatus()
        this.burnInLiveData.i(this.userPhoneDamageBurnIn)
        this.userPhoneDamageLcd = DealFilterPrefs.loadLcdDamage()
        this.lcdLiveData.i(this.userPhoneDamageLcd)
        val loadFaultyDamages = DealFilterPrefs.loadFaultyDamages()
        this.userPhoneDamageFaulty = ArrayList<FaultyFeature>(loadFaultyDamages)
        this.faultyLiveData.i(this.userPhoneDamageFaulty)
        val pictures = DealFilterPrefs.loadPictures()
        // Unlike areas, empty saved pictures or faults stay empty here.
        this.userPictures = ArrayList<PhotoPresence>(pictures)
        this.picturesLiveData.i(this.userPictures)
    }

}
