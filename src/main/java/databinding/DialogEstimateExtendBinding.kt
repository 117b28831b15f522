package databinding

/** The extend dialog's binding, generated from dialog_estimate_extend.xml. */
typealias DialogEstimateExtendBinding = com.velveto.dealer.databinding.DialogEstimateExtendBinding
