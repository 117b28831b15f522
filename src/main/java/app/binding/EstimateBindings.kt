package app.binding

/** The estimate screen's bindings under the names its files import; generated from the layouts named. */
typealias EstimateOfferBinding = com.velveto.dealer.databinding.EstimateOfferBinding
typealias EstimateCancelBinding = com.velveto.dealer.databinding.DialogEstimateCancelBinding
typealias FragmentEstimateBinding = com.velveto.dealer.databinding.FragmentEstimateBinding
