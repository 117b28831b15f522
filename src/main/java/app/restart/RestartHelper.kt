package app.restart

import android.app.Application
import android.content.Intent
import app.holder.Holder
import app.lifecycle.AppLifecycleTracker

object RestartHelper {
   lateinit var application: Application
   lateinit var lifecycleTracker: AppLifecycleTracker
   val holder by lazy { Holder() }
   /** The session mark: Splash sets its value once the start checks pass; AuthGuardActivity reads it. */
   val currentPid get() = holder
   /** The app's foreground/background state, as MessagingService reads it. */
   val appStateObserver get() = lifecycleTracker

   fun restartApp() {
      val app = application
      val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)
      // getLaunchIntentForPackage returns null when the package has no launcher activity, and then
      // nothing is started.
      if (launchIntent != null) {
         // CLEAR_TASK only takes effect with NEW_TASK, so the existing task is wiped and the
         // launcher activity starts fresh.
         launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
         launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
         app.startActivity(launchIntent)
      }
   }
}
