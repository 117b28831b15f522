/*
 * Each property reads the itemReview-prefixed view straight from the binding on every access, with
 * nothing computed or cached.
 */
package app.review

import app.binding.ItemReviewBinding

/* The review row's views under the short names ReviewDelegates binds them by. */

val ItemReviewBinding.ratingStar get() = itemReviewRatingStar
val ItemReviewBinding.txtDate get() = itemReviewTxtDate
val ItemReviewBinding.txtErrorMsg get() = itemReviewTxtErrorMsg
val ItemReviewBinding.txtEstimatedCount get() = itemReviewTxtEstimatedCount
val ItemReviewBinding.txtMalErrorMsg get() = itemReviewTxtMalErrorMsg
val ItemReviewBinding.txtModelName get() = itemReviewTxtModelName
val ItemReviewBinding.txtPriceFinal get() = itemReviewTxtPriceFinal
val ItemReviewBinding.txtReview get() = itemReviewTxtReview
val ItemReviewBinding.txtSale get() = itemReviewTxtSale
/**
 * Unlike its neighbours, this maps to itemReviewUserName, which has no Txt in its name.
 */
val ItemReviewBinding.txtUserName get() = itemReviewUserName
