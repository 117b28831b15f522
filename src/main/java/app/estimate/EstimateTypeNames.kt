package app.estimate

/* The names the estimate model reads its option types under (DataEstimate), joined to the enums that hold them. */

typealias LcdState = DamageExistenceOption
typealias PhoneState = PackagingState
typealias FaultType = FaultyFeature
typealias MemoryRange = DataMemory
typealias BrokenScratchRange = DataBrokenScratch
