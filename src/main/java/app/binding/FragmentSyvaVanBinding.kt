package app.binding

/** The Offer tab's binding, generated from res/layout/fragment_deal_offer.xml. */
typealias FragmentSyvaVanBinding = com.velveto.dealer.databinding.FragmentDealOfferBinding
