/*
 * An RxJava Action with two shared instances. Kind 0 subscribes Firebase Messaging to one topic
 * per NotificationHelper.ChannelType value. Any other kind asks PushRepository to refresh its
 * cache.
 */
package app.push2;

import com.velveto.dealer.fcm.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import app.callback.MultiCallback;
import app.push.PushRepository;

import io.reactivex.rxjava3.functions.Action;

public final class TopicSubscriber implements Action {
    // 订阅所有通知渠道对应的主题
    public static final TopicSubscriber SUBSCRIBE_TOPICS =
            new TopicSubscriber(0);
    // 刷新推送缓存
    public static final TopicSubscriber REFRESH_STATE =
            new TopicSubscriber(1);

    public final int kind;

    public TopicSubscriber(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                int length = NotificationHelper.ChannelType.values().length;
                for (int i = 0; i < length; i++) {
                    NotificationHelper.ChannelType channelType = NotificationHelper.ChannelType.values()[i];
                    // Subscription is asynchronous: run() returns before any topic finishes, and
                    // each result goes to a MultiCallback built with that topic's channel type.
                    FirebaseMessaging.getInstance().subscribeToTopic(channelType.getValue()).addOnCompleteListener(new MultiCallback(channelType));
                }
                break;
            default:
                PushRepository.INSTANCE.refreshCache();
        }
    }
}
