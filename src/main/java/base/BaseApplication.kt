package base

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * The application base. Library manifests are not merged into this app's, so Firebase's init
 * provider never runs: the default FirebaseApp is started here, from the google_app_id,
 * google_api_key and project_id strings, before JgApp asks for Crashlytics. Nothing is sent at
 * start, so this needs no network.
 */
open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
    }
}
