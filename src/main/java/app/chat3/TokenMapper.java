package app.chat3;

import app.response.ApiResponse;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * The configuration request for the app version; the stored sign-in picks load or loadAlternate (ResultMapper2
 * kind 11).
 */
public final class TokenMapper {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Function<String, Observable<ApiResponse>> loadStoredToken = (Function) ResultMapper2.CONFIG_LOOKUP;

    private TokenMapper() {
    }
}
