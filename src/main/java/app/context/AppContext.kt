package app.context

/** The stored app configuration (ConfigEntity) as the contract page loads it. */
typealias AppContext = store.CellPhoneFilterStore
