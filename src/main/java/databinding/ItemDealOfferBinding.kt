package databinding

/** The offer row's binding, generated from res/layout/item_deal_offer.xml. */
typealias ItemDealOfferBinding = com.velveto.dealer.databinding.ItemDealOfferBinding
