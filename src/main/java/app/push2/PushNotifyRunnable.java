/*
 * An RxJava Action that, when run, hands an already-built notification to NotificationHelper on
 * behalf of the MessagingService, using an int ID derived from the push entity's id.
 */
package app.push2;

import android.app.Notification;

import com.velveto.dealer.data.push.PushEntity;
import com.velveto.dealer.fcm.MessagingService;
import com.velveto.dealer.fcm.NotificationHelper;

import app.util.CoreUtilsKt;

import io.reactivex.rxjava3.functions.Action;

// 以推送实体的 ID 显示通知
public final class PushNotifyRunnable implements Action {
    public final PushEntity entity;          // 持有的数据对象
    public final MessagingService service;   // 持有的服务对象
    public final Notification notification; // 持有的通知对象

    // 构造函数，允许通过 MessagingService 实例来初始化此类
    public PushNotifyRunnable(PushEntity entity, MessagingService service, Notification notification) {
        this.entity = entity;
        this.service = service;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // The id is converted with CoreUtilsKt.toIntOrDefault(id, 0, 1) only when run executes, so
        // the entity's id at that moment decides the notification ID.
        NotificationHelper.INSTANCE.showNotification(
                service,
                CoreUtilsKt.toIntOrDefault(entity.getId(), 0, 1),
                notification
        );
    }

}
