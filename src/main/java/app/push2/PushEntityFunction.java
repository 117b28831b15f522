/*
 * Maps the next push ID to an RxJava stream of at most one PushEntity. It reads the current
 * session. With a uid, it builds an entity from that ID, the uid, the stored push data and the
 * current time, saves it through PushRepository, and emits it. Both switch branches run the same
 * steps, so kind does not change the outcome.
 */
package app.push2;

import com.velveto.dealer.data.push.DataPush;
import com.velveto.dealer.data.push.PushEntity;

import app.auth.AuthData;
import app.push.PushRepository;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

// 用下一个推送 ID 创建并保存推送实体；未登录时返回空结果
public final class PushEntityFunction implements Function<Long, Observable<PushEntity>> {
    public final DataPush dataPush; // 推送数据
    public final int kind;

    public PushEntityFunction(DataPush dataPush, int kind) {
        this.kind = kind;
        this.dataPush = dataPush;
    }

    @Override
    public final Observable<PushEntity> apply(Long obj) {
        Integer zero = 0;
        Long nextId = obj;
        AuthData authData;
        Long uid = null;
        Observable<PushEntity> observable;
        switch (kind) {
            case 0:
                authData = AuthData.Companion.current();
                // With no session, or a session without a uid, Observable.empty() is returned and nothing is
                // saved.
                if (authData != null) {
                    uid = authData.getUid();
                }
                if (uid == null) {
                    observable = Observable.empty();
                } else {
                    // uid is known to be non-null here, so unboxing it to long cannot throw.
                    long userId = uid;
                    long currentTimeMillis = System.currentTimeMillis();
                    // The last argument is the constant 0 held in zero; the timestamp is in epoch
                    // milliseconds, read when apply runs.
                    PushEntity entity = PushEntity.Companion.create(nextId, userId, dataPush, currentTimeMillis, zero);
                    // Saving happens inside apply, before Observable.just emits, so the entity is
                    // stored even if downstream never consumes the item.
                    PushRepository.INSTANCE.save(entity, true);
                    observable = Observable.just(entity);
                }
                return observable;
            default:
                authData = AuthData.Companion.current();
                if (authData != null) {
                    uid = authData.getUid();
                }
                if (uid == null) {
                    observable = Observable.empty();
                } else {
                    long userId = uid;
                    long currentTimeMillis = System.currentTimeMillis();
                    PushEntity entity = PushEntity.Companion.create(nextId, userId, dataPush, currentTimeMillis, zero);
                    PushRepository.INSTANCE.save(entity, true);
                    observable = Observable.just(entity);
                }
                return observable;
        }
    }
}
