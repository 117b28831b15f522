package app.partnership.click

import app.dialog.ConfirmDialog
import app.dialog.OptionDialog
import app.region.CityArea
import app.region.Region
import app.ui.deferred.orDefaultChars
import com.velveto.dealer.ui.partner.PartnershipActivity

/* The names the partnership listeners call the screen, its dialogs and the shared pieces by. */

internal fun PartnershipActivity.getViewModel() = viewModel

internal fun PartnershipActivity.getBinding() = binding

internal fun PartnershipActivity.getJoinPathButtons() = joinPathButtons

internal var CityArea.Companion.multiSelect: Boolean
    get() = CityArea.useShortName
    set(value) { CityArea.useShortName = value }

internal var OptionDialog<Region>.onSelected: ((OptionDialog<Region>, Region) -> Unit)?
    get() = onSelect
    set(value) { onSelect = value }

internal var ConfirmDialog.Builder.autoCloseDelay: Long
    get() = countdownSeconds
    set(value) { countdownSeconds = value }

/** The district dialog's listener. */
typealias RegionSelectListener = DialogItemSelectedHandler

/** The join-path listener's call form of orDefaultChars. */
internal fun orDefaultChars(text: CharSequence?) = text.orDefaultChars()
