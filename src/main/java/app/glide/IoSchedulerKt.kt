/*
 * Exposes RxJava's io scheduler to Java callers as IoSchedulerKt.ioScheduler().
 */
@file:JvmName("IoSchedulerKt")

package app.glide

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

fun ioScheduler(): Scheduler = Schedulers.io()
