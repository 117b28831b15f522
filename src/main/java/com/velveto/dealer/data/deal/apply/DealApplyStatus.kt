package com.velveto.dealer.data.deal.apply

/** The deal (deal object) under the name the estimate screen's dialogs read it by. */
typealias DataDealApply = app.deal2.DealApply

/**
 * The deal as the dealer's estimate screen acts on it = DealData's status (app.deal.DealStatus), whose companion
 * names the estimate screen's cases: APPROVAL, ASSIGN, ESTIMATE, CANCELED.
 */
typealias DealApplyStatus = app.deal.DealStatus
