/*
 * Dispatches a click on the filter screen by comparing the clicked view with the fragment's bound
 * views: close, clear, save, and the two section rows. Save copies every selection from the view
 * model into the "sp_name_deal_filter_config" preferences as strings, then reports an OK result
 * and removes the fragment. Save and the second section each check a prerequisite first, and show
 * an OK-only ConfirmDialog instead of going on when it is not met. A view that matches none of the
 * branches does nothing.
 */
package app.damage

import android.content.Context
import android.os.Bundle
import android.view.View
import app.dialog.ConfirmDialog
import app.prefs.SharedPrefs
import app.util.removeFromParent
import app.util.resolveText
import app.util.withContext
import base.CloseResult
import kotlin.jvm.internal.Lambda

class FilterButtonClick constructor(private val `fragment`:DealFilterFragment, private val `view`:View) : Lambda<Unit>(1), Function1<Any, Unit> {
  override fun invoke(it:Any) {
    if (`view` == fragment.binding.closeButton) {
      `fragment`.removeFromParent()
    } else if (`view` == fragment.binding.clearButton) {
      val viewModel = fragment.viewModel
      // Wipe every stored filter setting, then reload the selections from the emptied store
      val editor = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config",
      Context.MODE_PRIVATE).edit()
      // The clear is committed before loadUserSelections runs, so the reload reads a store with no
      // keys in it.
      editor.clear()
      editor.commit()
      viewModel.loadUserSelections()
    } else if (`view` == fragment.binding.saveButton) {
      // At least one area is required. With none, the alert is shown and nothing is saved or
      // closed.
      if (fragment.viewModel.getUserAreas().size == 0) {
        val msg = fragment.requireContext().resolveText(
        com.velveto.dealer.R.string.deal_apply_filter_verified_area_alert_msg)
        val builder = ConfirmDialog.Builder(fragment.requireContext())
        builder.message = msg
        builder.title = null
        builder.countdownSeconds = 0L
        builder.setPositiveButton(com.velveto.dealer.R.string.cm_ok)
        // No listener is attached to OK, so nothing further runs after the alert.
        builder.positiveListener = null
        builder.build().show()
      } else {
        val viewModel = fragment.viewModel
        val areas = viewModel.getUserAreas()
        // Cities and districts are stored as parallel comma-joined lists in area order. For
        // example, areas with cities A and B give "A,B". An empty list would yield an empty
        // string.
        SharedPrefs.putStringValue(name = "sp_name_deal_filter_config", key = "sp_key_deal_filter_hope_area_city",
        value = areas.asSequence().map { x -> x.city }.joinToString(","))
        SharedPrefs.putStringValue(name = "sp_name_deal_filter_config",
        key = "sp_key_deal_apply_hope_area_district", value = areas.asSequence().map { x -> x.district }.joinToString(","))
        val phoneSelections = viewModel.getUserPhones()
        // Phones are saved the same way: maker codes in one list and series labels in another, one
        // entry per selection.
        SharedPrefs.putStringValue(name = "sp_name_deal_filter_config", key = "sp_key_deal_filter_phone_maker",
        value = phoneSelections.asSequence().map { x -> x.maker.code }.joinToString(","))
        SharedPrefs.putStringValue(name = "sp_name_deal_filter_config", key = "sp_key_deal_filter_phone_series",
        value = phoneSelections.asSequence().map { x -> x.series.label }.joinToString(","))
        val memory = viewModel.getUserMemory()
        // Range bounds are stored as single codes, not lists.
        SharedPrefs.putStringValue(name = "sp_name_deal_filter_config", key = "sp_key_deal_filter_phone_memory_min", value = memory.min.code)
        SharedPrefs.putStringValue(name = "sp_name_deal_filter_config", key = "sp_key_deal_filter_phone_memory_max", value = memory.max.code)
        val brokenScratch = viewModel.getUserBrokenScratch()
        SharedPrefs.putStringValue(name = "sp_name_deal_filter_config", key = "sp_key_deal_filter_phone_broken_scratch_min",
        value = brokenScratch.min.code)
        SharedPrefs.putStringValue(name = "sp_name_deal_filter_config", key = "sp_key_deal_filter_phone_broken_scratch_max",
        value = brokenScratch.max.code)
        // These values are written straight through an editor with apply(), which returns before
        // the disk write finishes.
        val burnInCode = viewModel.getUserPhoneDamageBurnIn().code
        SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config",
        Context.MODE_PRIVATE).edit().putString("sp_key_deal_filter_phone_damage_burn_in",
        burnInCode).apply()
        val lcdCode = viewModel.getUserPhoneDamageLcd().code
        SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config",
        Context.MODE_PRIVATE).edit().putString("sp_key_deal_filter_phone_damage_lcd", lcdCode).apply()
        // Faulty features and pictures are joined from their codes, so an empty selection stores
        // an empty string.
        val faultyStr = viewModel.getUserPhoneDamageFaulty().asSequence().map { x -> x.code }.joinToString(",")
        SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config",
        Context.MODE_PRIVATE).edit().putString("sp_key_deal_filter_phone_damage_faulty",
        faultyStr).apply()
        val photoStr = viewModel.getUserPictures().asSequence().map { x -> x.code }.joinToString(",")
        SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config",
        Context.MODE_PRIVATE).edit().putString("sp_key_deal_filter_pictures", photoStr).apply()
        // The result is delivered before the fragment removes itself. Its Bundle is empty, and the
        // saved choices are not put into it.
        fragment.deliverResult(CloseResult(CloseResult.ResultCode.OK, Bundle()))
        fragment.removeFromParent()
      }
    } else if (`view` == fragment.binding.phoneSection) {
      fragment.withContext(ShowApplyDialogAction(`fragment`))
    } else if (`view` == fragment.binding.secondSection) {
      // The second section needs a phone filter first. Without one, the makers alert is shown
      // instead of opening it.
      if (fragment.viewModel.getUserPhoneFilter() == null) {
        val msg = fragment.requireContext().resolveText(
        com.velveto.dealer.R.string.deal_apply_filter_verified_phone_makers_alert_msg)
        val builder = ConfirmDialog.Builder(fragment.requireContext())
        builder.message = msg
        builder.title = null
        builder.countdownSeconds = 0L
        builder.setPositiveButton(com.velveto.dealer.R.string.cm_ok)
        builder.positiveListener = null
        builder.build().show()
      } else {
        fragment.withContext(ShowPhoneFilterLambda(`fragment`))
      }
    }
  }
}
