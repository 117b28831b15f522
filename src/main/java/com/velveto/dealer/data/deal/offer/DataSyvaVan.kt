package com.velveto.dealer.data.deal.offer

/** The dealer's offer on a deal (the offer tab's row data) = OfferRecord. */
typealias DataSyvaVan = app.offer.OfferRecord
