package deal.offer

import databinding.ItemDealOfferBinding

/* The offer row's views under the short names OfferSection binds them by. */

val ItemDealOfferBinding.header get() = itemDealOfferLayoutHeader
val ItemDealOfferBinding.timer get() = itemDealOfferTimer
val ItemDealOfferBinding.content get() = itemDealOfferTxtContent
val ItemDealOfferBinding.date get() = itemDealOfferTxtDate
val ItemDealOfferBinding.modelName get() = itemDealOfferTxtModelName
val ItemDealOfferBinding.notice get() = itemDealOfferTxtNotice
val ItemDealOfferBinding.price get() = itemDealOfferTxtPrice
val ItemDealOfferBinding.status get() = itemDealOfferTxtStatus
