package app.binding

/* The dealer profile's bindings, generated from res/layout/fragment_my_profile.xml (with user_profile_section.xml)
   and res/layout/item_review.xml. */

typealias HomeState = com.velveto.dealer.databinding.FragmentMyProfileBinding

typealias UserProfileSectionBinding = com.velveto.dealer.databinding.UserProfileSectionBinding

typealias ItemReviewBinding = com.velveto.dealer.databinding.ItemReviewBinding
