/*
 * Posts and cancels notifications through the system NotificationManager, and holds two
 * PublishSubjects of PushEntity for other code to emit to or observe. Before every post on Android
 * 8 and later, it creates the channel described by the push channel string resources with high
 * importance; creating a channel whose id already exists does not add a second one.
 */
package com.velveto.dealer.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.velveto.dealer.R
import com.velveto.dealer.data.push.PushEntity
import io.reactivex.rxjava3.subjects.PublishSubject as a_2
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils

object NotificationHelper {

    enum class ChannelType(val value: String) {
        Notice("notice")
    }

    /**
     * A PublishSubject passes values only to subscribers present at emission, and nothing is
     * replayed to later ones.
     */
    val pushSubject = a_2.create<PushEntity>()
    val pushRelay = a_2.create<PushEntity>()
    var channelsEnabled = true

    fun getNotificationManager(context: Context): NotificationManager? {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    @JvmStatic
    fun showNotification(context: Context, id: Int, notification: Notification) {
        getNotificationManager(context)?.let { notificationMgr ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getNotificationManager(context)?.let { manager ->
                    val channelId = ResourceUtils.getString(context, R.string.push_channel_id).orDefaultChars()
                    val name = ResourceUtils.getString(context, R.string.push_channel_name).orDefaultChars()
                    // The system keeps the importance of an existing channel, so changing it here
                    // affects only installs where the channel is created fresh.
                    val importance = NotificationManager.IMPORTANCE_HIGH
                    val mChannel = NotificationChannel(channelId, name, importance)
                    mChannel.description = ResourceUtils.getString(context, R.string.push_channel_desc).orDefaultChars()
                    manager.createNotificationChannel(mChannel)
                }
            }
            // Posting again with an id already in use replaces that notification instead of adding
            // another.
            notificationMgr.notify(id, notification)
        }
    }

    fun cancelNotification(context: Context, id: Int) {
        // Does nothing when the notification manager cannot be obtained.
        getNotificationManager(context)?.cancel(id)
    }

}
