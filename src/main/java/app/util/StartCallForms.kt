package app.util

import android.content.Context
import io.reactivex.rxjava3.core.Completable

/** The installed app's version name (JobBinder.getVersionName). */
fun Context.versionName(): String? = JobBinder.getVersionName(this)

/** Completable form of ioToMain: work on io, result on the main thread. */
fun Completable.ioToMain(): Completable = ioToMainCompletable()
