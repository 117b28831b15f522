package error

import app.scene.BaseActivity

/** The sign-up screen's call form of BaseActivity.handle. */
@JvmName("handleOf")
fun handle(activity: BaseActivity<*, *>, e: Throwable) = activity.handle(e)
