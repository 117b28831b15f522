package app.estimate2

import app.binding.FragmentEstimateBinding
import app.chat.data.SyvaVanKey
import app.deal.DealData
import app.model.PhoneMaker
import com.velveto.dealer.databinding.IncludeEstimateApplyBinding

/** The estimate screen's parts under the names EstimateBinder, EstimateLoader and ChannelMatcher use. */

/** The application part: its detail (estimate_apply_constraintlayout) holds the damage group, the faults and the photo row. */
val FragmentEstimateBinding.layoutEstimate: IncludeEstimateApplyBinding get() = includeEstimateApply
val IncludeEstimateApplyBinding.tvPackaging get() = viewTxtApplyWhetherOpen
val IncludeEstimateApplyBinding.gridScratch get() = layoutApplyPhoneDamageMicro
val IncludeEstimateApplyBinding.gridDamage get() = layoutApplyPhoneDamageBroken
val IncludeEstimateApplyBinding.gridBurnIn get() = layoutApplyPhoneDamageBurnIn
val IncludeEstimateApplyBinding.gridLcd get() = layoutApplyPhoneDamageLcd
val IncludeEstimateApplyBinding.flowFaulty get() = layoutApplyPhoneDamageFaulty
/** The flow's ConstraintLayout: its option views must be children of it. */
val IncludeEstimateApplyBinding.layoutFaulty get() = estimateApplyConstraintlayout
val IncludeEstimateApplyBinding.tvEtcNotice get() = viewTxtErrorDesc
val IncludeEstimateApplyBinding.layoutOpenedDetail get() = layoutApplyPhoneDamage
val IncludeEstimateApplyBinding.layoutPhotos get() = layoutApplyPicturesThumbnail
val IncludeEstimateApplyBinding.layoutPhotoGroup get() = layoutApplyPictures
val IncludeEstimateApplyBinding.layoutDetail get() = estimateApplyConstraintlayout

/** The deal's maker (model_maker_id) as the estimate's maker; null when the code is unknown. */
fun DealData.phoneMaker(): PhoneMaker? = applyType?.let { maker -> PhoneMaker.values().firstOrNull { it.code == maker.code } }

fun EstimateFragment.getViewModel(): DealViewModel = viewModel

val SyvaVanKey.dealUuid: String? get() = getDealUuid()
val SyvaVanKey.offerId: Long get() = getOfferId()
