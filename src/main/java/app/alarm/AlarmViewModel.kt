package app.alarm

import app.prefs.PushPrefs
import app.push2.PrefsWriter
import io.reactivex.subjects.PublishSubject
import viewmodel.BaseViewModel

/** The push settings' model: the master switch's changes, and the marketing push flag and consent. */
class AlarmViewModel : BaseViewModel() {
    val pushAllState: PublishSubject<Boolean> = PublishSubject.create()

    /** The marketing push switch's stored value (what push delivery reads). */
    fun setPushEnabled(enabled: Boolean) = PushPrefs.putBoolean("sp_key_push_marketing", enabled)

    /** The stored marketing consent. */
    fun setMarketingAgreed(agreed: Boolean) =
        PrefsWriter.putBoolean("sp_name_push_marketing", "sp_name_push_marketing_agree", agreed)
}
