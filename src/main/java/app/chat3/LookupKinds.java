package app.chat3;

import java.util.HashMap;

import app.network.ApiFactory;
import io.reactivex.rxjava3.functions.Function;

/**
 * The account lookups of the login help screen; the kind picks the AuthApi call the parameters go to.
 */
public final class LookupKinds implements Function<Object, Object> {
    /** {user_id, phone_no} -> the phone the temporary password went to. */
    public static final LookupKinds PASSWORD_LOOKUP = new LookupKinds(0);
    /** {phone_no} -> the user id. */
    public static final LookupKinds ID_LOOKUP = new LookupKinds(1);

    public final int kind;

    public LookupKinds(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object value) {
        HashMap<String, Object> params = (HashMap<String, Object>) value;
        return kind == 0 ? ApiFactory.authApi.findPassword(params) : ApiFactory.authApi.findId(params);
    }
}
