package action

/** The estimate screen's request bodies (Offer, Cancel, Extend) under the name the extend dialog reads them by. */
typealias EstimateAction = app.estimate.DataEstimate
