package app.glide

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * Returns RxJava's shared IO scheduler, whose thread pool grows on demand.
 */
fun ioScheduler(): Scheduler = Schedulers.io()
