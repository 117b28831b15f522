package com.velveto.dealer.data.push

object PushTypes {
    /**
     * What Main does with a service push, one for each noti_type template of DataPush: ALERT (emergency) shows
     * its text, APPROVED / NO_APPROVAL (partner approval or rejection) the partnership alert, the six deal
     * types open the deal their payload names, INFO (marketing) and CHAT (no known type) do nothing. The
     * head-up shows the template's label and colour.
     */
    enum class PushTemplate(val template: DataPush.Template) {
        CHAT(DataPush.Template.DEFAULT),
        ALERT(DataPush.Template.EMERGENCY),
        APPROVED(DataPush.Template.PARTNER_APPROVAL),
        NO_APPROVAL(DataPush.Template.PARTNER_REJECT),
        ORDER(DataPush.Template.DEAL_NEW),
        ORDER_FAILED(DataPush.Template.DEAL_RESERVE_CANCEL),
        BUY_ORDER_CONFIRM(DataPush.Template.DEAL_RESERVED),
        BUY_ORDER_WAITING(DataPush.Template.DEAL_CONTRACT_MODIFY),
        SELL_ORDER_CONFIRM(DataPush.Template.DEAL_DONE),
        SELL_ORDER_WAITING(DataPush.Template.DEAL_REVIEW),
        INFO(DataPush.Template.MARKETING);

        val labelRes: Int get() = template.labelRes
        val colorRes: Int get() = template.colorRes

        companion object {
            fun of(template: DataPush.Template): PushTemplate = values().first { it.template == template }
        }
    }
}
