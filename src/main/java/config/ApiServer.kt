package config

import store.CellPhoneFilterStore

/** Where the screens read the server's configuration from: main, the stored configuration (ConfigEntity 1). */
object ApiServer {
    val main = CellPhoneFilterStore
}
