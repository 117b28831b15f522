package app.estimate2

import android.os.Bundle
import vallerio.ValleRioFragment
import app.deal.DealPhase

/**
 * Each call builds a new ValleRioFragment carrying the deal uuid, offer id and phase under
 * these argument keys.
 */
class ContractDialogFactory(
    private val dealUuid: String,
    private val offerId: Long,
    private val contract: DealPhase?
) : () -> ValleRioFragment {
    override fun invoke(): ValleRioFragment {
        val fragment = ValleRioFragment()
        fragment.arguments = Bundle().apply {
            putString("deal_contract_key_deal_uuid", dealUuid)
            putLong("deal_contract_key_offer_id", offerId)
            // putSerializable requires DealPhase to be Serializable.
            putSerializable("deal_contract_key_contract", contract)
        }
        fragment.screenOptions.enabled = true
        return fragment
    }
}
