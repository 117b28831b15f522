/*
 * Stores a single JWT string as an ObjectBox entity whose id defaults to 1, with the token
 * persisted under the column jwt_token.
 */
package com.velveto.dealer.data.auth

import app.store.StoreEntity
import io.objectbox.annotation.Entity
import mapping.ColumnName

@Entity
data class AuthTokenEntity(
    var id: Long = 1,
    @ColumnName("jwt_token")
    var token: String? = null
) : StoreEntity
{
    companion object {
        /** copy in the form TaskRunnable calls it (see maskedCopy). */
        @JvmStatic fun `copy$default`(source: AuthTokenEntity, vararg values: Any?): AuthTokenEntity = app.util.maskedCopy(source, values)
    }
}
