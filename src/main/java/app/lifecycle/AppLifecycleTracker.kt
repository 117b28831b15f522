/*
 * Tracks whether the app is in the foreground or background and pushes each change to the
 * registered listeners. Any activity resume sets Foreground. A received broadcast, or a
 * memory-trim level saying the UI is hidden, sets Background.
 */
package app.lifecycle

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import app.lifecycle2.ActivityLifecycleDispatcher

class AppLifecycleTracker : ComponentCallbacks2 {

    val listeners = arrayListOf<LifecycleListener>()

    /**
     * Any broadcast delivered here sets Background, whatever the intent's action.
     */
    val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            state = LifecycleState.Background
        }
    }

    val activityCallbacks = ActivityLifecycleDispatcher(object : ActivityLifecycleDispatcher.ActivityLifecycleListener {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            state = LifecycleState.Foreground
        }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })

    var state = LifecycleState.Background
        set(value) {
            // Repeated signals, such as several activities resuming, notify listeners only when
            // the state actually changes.
            if (field == value) return
            field = value
            // Listeners run synchronously on the thread that changed the state, under the list's
            // lock. Code that adds or removes listeners should hold the same lock so the list is
            // not modified during this loop.
            synchronized(listeners) {
                for (listener in listeners)
                    listener.setState(value)
            }
        }

    // region - ComponentCallbacks2
    override fun onConfigurationChanged(newConfig: Configuration) {}
    override fun onLowMemory() {}

    override fun onTrimMemory(level: Int) {
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI leaves the screen, which makes it
        // the background signal here.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
            || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE
        ) {
            state = LifecycleState.Background
        }
    }
    // endregion
}
