package app.util;

import app.chat3.ChatTaskMapper;
import app.chat3.ResultMapper;
import app.response.ApiResponse;
import com.google.gson.JsonObject;
import io.reactivex.rxjava3.core.Observable;

/**
 * toJsonObjects, moved out of ExtensionsKt so that the other helpers there do not wait for the
 * app.chat3 mappers it uses.
 */
public class ApiResponsesKt {
    // A failed request becomes WrappedModelException (ChatTaskMapper kind 1); each answer gives its response object
    // or the error its result code names (ResultMapper kind 1).
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Observable<JsonObject> toJsonObjects(Observable<ApiResponse> observable) {
        return observable.onErrorResumeNext((io.reactivex.rxjava3.functions.Function) ChatTaskMapper.CHANNEL_WRAP)
                .flatMap((io.reactivex.rxjava3.functions.Function) ResultMapper.variantOne);
    }
}
