package app.push2;

import com.velveto.dealer.data.push.DataPush;
import com.velveto.dealer.data.push.PushEntity;

import app.auth.AuthData;
import app.push.PushRepository;

import fc.e_2;
import fc.l_2;

import sb.h_2;

import xb.c_2;

// 用下一个推送 ID 创建并保存推送实体；未登录时返回空结果
public final class PushEntityFunction implements c_2 {
    public final DataPush dataPush; // 推送数据
    public final int kind;

    public PushEntityFunction(DataPush dataPush, int kind) {
        this.kind = kind;
        this.dataPush = dataPush;
    }

    /**
     * obj must be a Long holding the next push ID; any other type throws ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        Integer zero = 0;
        Long nextId = (Long) obj;
        AuthData authData;
        Long uid = null;
        h_2 observable;
        switch (kind) {
            case 0:
                authData = AuthData.Companion.current();
                // With no session, or a session without a uid, e_2.e is returned and nothing is
                // saved.
                if (authData != null) {
                    uid = authData.uid;
                }
                if (uid == null) {
                    observable = e_2.e;
                } else {
                    long userId = uid;
                    // The creation time is the current wall-clock time in milliseconds.
                    long currentTimeMillis = System.currentTimeMillis();
                    PushEntity entity = PushEntity.Companion.create(nextId, userId, dataPush, currentTimeMillis, zero);
                    // The entity is saved before it is emitted, so downstream always receives a
                    // stored entity.
                    PushRepository.INSTANCE.save(entity, true);
                    observable = new l_2<>(entity);
                }
                return observable;
            default:
                authData = AuthData.Companion.current();
                if (authData != null) {
                    uid = authData.uid;
                }
                if (uid == null) {
                    observable = e_2.e;
                } else {
                    long userId = uid;
                    long currentTimeMillis = System.currentTimeMillis();
                    PushEntity entity = PushEntity.Companion.create(nextId, userId, dataPush, currentTimeMillis, zero);
                    PushRepository.INSTANCE.save(entity, true);
                    observable = new l_2<>(entity);
                }
                return observable;
        }
    }
}
