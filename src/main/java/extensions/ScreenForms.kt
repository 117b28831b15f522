package extensions

import android.content.Context
import androidx.fragment.app.Fragment
import app.rx.Disposables
import app.util.bind
import app.util.withContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/* The call forms the chat room's input bar uses for the shared helpers. */

/** The subscription lives as long as the owner's (the screen's) subscriptions. */
fun bindTo(disposable: Disposable, owner: Disposables): Disposable = disposable.bind(owner)

fun <T : Any> onIoThread(source: Observable<T>): Observable<T> = source.subscribeOn(Schedulers.io())

fun <T : Any> onMainThread(source: Observable<T>): Observable<T> = source.observeOn(AndroidSchedulers.mainThread())

/** A screen request (FilterCache.Builder.build): the host shows its fragment once it is subscribed. */
fun <T : Any> showDialog(request: Observable<T>): Observable<T> = request

/** Opens a dialog that needs the screen's context; nothing happens while it has none. */
fun startDialog(fragment: Fragment, dialog: (Context) -> Unit) = withContext(fragment, dialog)
