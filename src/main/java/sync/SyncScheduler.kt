package sync

import app.cache.sync.TaskRunner

/**
 * The sync layer's background task runner (app.cache.sync.TaskRunner, whose worker pool runs the tasks of the
 * signed-in chat user) under the name Main's onResume starts it by: start makes sure the pool is up before the
 * message and channel syncs resume.
 */
class SyncScheduler private constructor() {
    fun start() {
        TaskRunner.InstanceHolder.instance
    }

    companion object {
        private val instance = SyncScheduler()

        @JvmStatic
        fun getInstance(): SyncScheduler = instance
    }
}
