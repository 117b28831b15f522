/*
 * Each platform callback passes its activity and bundle unchanged to the matching method of the
 * listener given at construction, so a caller implements the smaller ActivityLifecycleListener
 * instead of the platform interface. Nothing but the listener is stored, and no call is filtered
 * or reordered; the platform decides when each one runs.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Forwards the activity lifecycle callbacks the application registers to one listener. */
class ActivityLifecycleDispatcher(private val listener: ActivityLifecycleListener) :
    Application.ActivityLifecycleCallbacks {

    /**
     * A listener must implement all seven methods, since none has a default body.
     */
    interface ActivityLifecycleListener {
        fun onActivityCreated(activity: Activity, bundle: Bundle?)
        fun onActivityStarted(activity: Activity)
        fun onActivityResumed(activity: Activity)
        fun onActivityPaused(activity: Activity)
        fun onActivityStopped(activity: Activity)
        fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle)
        fun onActivityDestroyed(activity: Activity)
    }

    /**
     * savedInstanceState is null when the activity starts without saved state; it goes to the
     * listener as is.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) =
        listener.onActivityCreated(activity, savedInstanceState)

    override fun onActivityStarted(activity: Activity) = listener.onActivityStarted(activity)

    override fun onActivityResumed(activity: Activity) = listener.onActivityResumed(activity)

    override fun onActivityPaused(activity: Activity) = listener.onActivityPaused(activity)

    override fun onActivityStopped(activity: Activity) = listener.onActivityStopped(activity)

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) =
        listener.onActivitySaveInstanceState(activity, outState)

    override fun onActivityDestroyed(activity: Activity) = listener.onActivityDestroyed(activity)
}
