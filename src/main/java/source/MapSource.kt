package source

import stream.Source

/** A request chain that starts from the request's parameters. */
class MapSource<K : Any, V : Any>(params: HashMap<K, V>) : Source<HashMap<K, V>>(io.reactivex.rxjava3.core.Observable.just(params))
