/*
 * Contract for loading one non-null entity by id as an Observable.
 */
package app.store

import io.reactivex.rxjava3.core.Observable

interface IdLoader<T : Any> {
    fun loadById(id: Long): Observable<T>
}
