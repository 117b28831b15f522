/*
 * Registers a device push token for the current user by posting to the push register endpoint.
 * call runs the request and returns SUCCESS, or PENDING when no user is logged in. onResult then
 * hands that status to the listener, or ERROR together with the exception.
 */
package com.sendbird.android;

import enums.EnumUtils;
import com.google.gson.JsonObject;

public final class RegisterPushTokenTask extends RequestTask {

    public final String token;
    public final int tokenType;
    public final boolean isUnique;
    public final boolean alwaysPush;
    public final boolean isSandbox;
    public final SendBirdContext.RequestCallback listener;

    public RegisterPushTokenTask(final String token,
                                 final int tokenType,
                                 final boolean isUnique,
                                 final boolean alwaysPush,
                                 final boolean isSandbox,
                                 SendBirdContext.RequestCallback listener) {
        this.token = token;
        this.tokenType = tokenType;
        this.isUnique = isUnique;
        this.alwaysPush = alwaysPush;
        this.isSandbox = isSandbox;
        this.listener = listener;
    }

    /**
     * The listener is cast to RegisterPushTokenWithStatusHandler, so it must be that type; with a
     * null listener the result is dropped.
     */
    @Override
    public void onResult(Object result, SendBirdException e) {
        SendBird.PushTokenRegistrationStatus processResult = (SendBird.PushTokenRegistrationStatus) result;

        if (listener != null) {
            if (e != null) {
                ((SendBird.RegisterPushTokenWithStatusHandler) listener).onRegistered(SendBird.PushTokenRegistrationStatus.ERROR, e);
            } else {
                ((SendBird.RegisterPushTokenWithStatusHandler) listener).onRegistered(processResult, e);
            }
        }
    }

    @Override
    public Object call() throws Exception {
        SendBird.PushTokenRegistrationStatus result;

        // A null token is rejected with code 800110 before any user check.
        if (token == null) {
            throw new SendBirdException("Invalid arguments.", 800110);
        }

        // Without a logged-in user, no request is made and PENDING is returned.
        if (SendBirdContext.getCurrentUser() == null) {
            result = SendBird.PushTokenRegistrationStatus.PENDING;
        } else {
            ApiClient apiClient = ApiClient.getInstance();
            if (SendBirdContext.getCurrentUser() == null) {
                throw ExceptionFactory.noCurrentUser();
            }
            // The user id is URL-encoded, the token type's string form goes into the path, and
            // isSandbox is passed to the endpoint's url().
            String url = String.format(ApiEndpoint.USERS_USERID_PUSH_REGISTER.url(isSandbox),
                    ApiEndpoint.urlEncode(SendBirdContext.getCurrentUser().userId), EnumUtils.stringValue(tokenType));
            JsonObject body = new JsonObject();
            // Token types with ordinal 0, 1 or 2 send the token as gcm_reg_token and ordinal 3 as
            // huawei_device_token. Any other ordinal sends no token field, only the two flags.
            int typeOrdinal = EnumUtils.ordinal(tokenType);
            if (typeOrdinal != 0 && typeOrdinal != 1 && typeOrdinal != 2) {
                if (typeOrdinal == 3) {
                    body.addProperty("huawei_device_token", token);
                }
            } else {
                body.addProperty("gcm_reg_token", token);
            }
            body.addProperty("is_unique", isUnique);
            body.addProperty("always_push", alwaysPush);
            // An exception from post leaves call before result is set, so SUCCESS means the post
            // returned normally.
            apiClient.post(url, body);
            result = SendBird.PushTokenRegistrationStatus.SUCCESS;
        }
        return result;
    }
}
