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
    public static final Observable<JsonObject> toJsonObjects(Observable<ApiResponse> observable) {
        return observable.map(ChatTaskMapper.CHANNEL_WRAP).compose(ResultMapper.variantOne);
    }
}
