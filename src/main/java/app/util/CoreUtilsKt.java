/*
 * Static helpers shared across the app. Gson readers return null or a caller's default instead of
 * throwing when a key is absent or holds the wrong kind of element. RxJava wrappers choose the
 * thread that runs the work and deliver results on the Android main thread. Other helpers convert
 * and format threeten ZonedDateTime values and build state-dependent button drawables.
 * getLongOrDefault and getStringOrDefault delegate to their OrNull forms, and the two mask-driven
 * button methods fill in resource defaults before delegating to createButtonStyle. No state is
 * kept between calls, so the methods can be called in any order.
 */
package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.color.ColorStateFactory;
import app.error.AppException;
import app.glide.IoSchedulerKt;

import com.velveto.dealer.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;
import org.threeten.bp.DateTimeException;
import org.threeten.bp.Duration;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalUnit;
import top.defaults.drawabletoolbox.DrawableBuilder;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CoreUtilsKt {
    /**
     * Wraps one element in an immutable single-element list; a null element is allowed and stored
     * as is.
     */
    public static final <T> List<T> singletonList2(T element) {
        List list = Collections.singletonList(element);
        Intrinsics.checkNotNullExpressionValue(list, "singletonList(element)");
        return list;
    }

    /**
     * A null token makes Handler drop every pending callback and message posted to it, not only
     * those tagged with a token, so nothing queued on this handler runs afterwards.
     */
    public static final void removeAllCallbacks(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "<this>");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Index of the last element, size minus one; an empty list gives -1, so check for that before
     * indexing.
     */
    public static final <T> int lastIndex(List<? extends T> list) {
        return list.size() - 1;
    }

    /**
     * myLooper() is null on a thread that never prepared a Looper, so such threads fail the check
     * just as other looper threads do.
     */
    public static void assertMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    /**
     * Scans only the toolbar's direct children and returns the first TextView whose text matches
     * title by content (TextUtils.equals, which also treats two nulls as equal); returns null when
     * none matches.
     */
    public static TextView findTitleTextView(Toolbar toolbar, CharSequence title) {
        for (int index = 0; index < toolbar.getChildCount(); index++) {
            View child = toolbar.getChildAt(index);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (TextUtils.equals(textView.getText(), title)) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * Combines values with a 31 multiplier, starting from 17; each boxed primitive is hashed by
     * value the same way its own hashCode method does it. A null adds 0, and no arguments gives
     * 17. Example: hashAll(1, true) is 17 * 31 + 1 = 528, then 528 * 31 + 1231 = 17599.
     */
    public static int hashAll(Object... values) {
        int hash = 17;
        for (Object value : values) {
            int base = hash * 31;
            int part = 0;
            if (value != null) {
                if ((value instanceof Integer) || (value instanceof Character) || (value instanceof Short) || (value instanceof Byte)) {
                    // A Character adds its char code, so 'A' adds 65.
                    part = value instanceof Character ? (Character) value : ((Number) value).intValue();
                } else if (value instanceof Boolean) {
                    part = ((Boolean) value).booleanValue() ? 1231 : 1237;
                } else if (value instanceof Float) {
                    part = Float.floatToIntBits(((Number) value).floatValue());
                } else if (value instanceof Long) {
                    long longValue = ((Number) value).longValue();
                    part = (int) (longValue ^ (longValue >>> 32));
                } else if (value instanceof Double) {
                    long doubleBits = Double.doubleToLongBits(((Number) value).doubleValue());
                    part = (int) (doubleBits ^ (doubleBits >>> 32));
                } else {
                    part = value.hashCode();
                }
            }
            // Multiplying before adding makes order matter: hashAll(1, 2) is 528 * 31 + 2 = 16370
            // while hashAll(2, 1) is 529 * 31 + 1 = 16400.
            hash = base + part;
        }
        return hash;
    }

    /**
     * Every tag passed to the log helpers below gets the same fixed prefix, so their output shares
     * one tag prefix in logcat.
     */
    public static String prefixTag(String tag) {
        return "TransportRuntime.".concat(tag);
    }

    public static void logInfo(String tag, String message) {
        Log.i(prefixTag(tag), message);
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(prefixTag(tag), message, error);
    }

    /**
     * The message is built with String.format in the default locale on every call, before Log.d is
     * reached, and a format string that does not match its argument throws IllegalFormatException
     * here.
     */
    public static void logDebug(String tag, String format, Object arg) {
        Log.d(prefixTag(tag), String.format(format, arg));
    }

    public static void logDebugArgs(String tag, String format, Object... args) {
        Log.d(prefixTag(tag), String.format(format, args));
    }

    /**
     * An absent key or a non-primitive element (object, array or JsonNull) yields defaultValue
     * through getLongOrNull; a primitive that does not parse as a long still throws.
     */
    public static final long getLongOrDefault(JsonObject jsonObject, String key, long defaultValue) {
        Long longOrNull = getLongOrNull(jsonObject, key);
        return longOrNull != null ? longOrNull.longValue() : defaultValue;
    }

    /**
     * Falls back to defaultValue in exactly the cases where getStringOrNull returns null; any
     * string that is read, including a blank one, is returned as is.
     */
    public static final String getStringOrDefault(JsonObject jsonObject, String key, String defaultValue) {
        String stringOrNull = getStringOrNull(jsonObject, key);
        return stringOrNull != null ? stringOrNull : defaultValue;
    }

    /**
     * Returns null for an absent key or for a JsonObject or JsonNull element. Any other element is read
     * through getAsString().
     */
    public static final String getStringOrNull(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) {
            return null;
        }
        JsonElement element = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(element, "this[key]");
        if ((element instanceof JsonObject) || (jsonObject.get(key) instanceof JsonNull)) {
            return null;
        }
        JsonElement value = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(value, "this[key]");
        return value.getAsString();
    }

    /**
     * Argument order is min, value, max, all widened to float. The lower bound is applied first,
     * so when min exceeds max the result is max: clampFloat(10, 5, 3) raises 5 to 10, then lowers
     * it to 3.
     */
    public static final float clampFloat(Number min, Number value, Number max) {
        float result = value.floatValue();
        float lower = min.floatValue();
        if (result < lower) {
            result = lower;
        }
        float upper = max.floatValue();
        return result > upper ? upper : result;
    }

    /**
     * Unlike clampFloat, value comes first. The lower bound is checked first: clampInt(5, 0, 3) is
     * 3 and clampInt(-1, 0, 3) is 0, and with min above max a value below min returns min.
     */
    public static int clampInt(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    public static final Float getFloatOrNull(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) {
            return null;
        }
        JsonElement element = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(element, "this[key]");
        // Only JsonPrimitive elements are converted. Any other kind returns null rather than throwing.
        if (!(element instanceof JsonPrimitive)) {
            return null;
        }
        JsonElement value = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(value, "this[key]");
        return value.getAsFloat();
    }

    /**
     * JsonNull, arrays and objects are not JsonPrimitive and return null; a string primitive that
     * does not parse as a number makes getAsInt throw rather than return null.
     */
    public static final Integer getIntOrNull(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) {
            return null;
        }
        JsonElement element = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(element, "this[key]");
        if (!(element instanceof JsonPrimitive)) {
            return null;
        }
        JsonElement value = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(value, "this[key]");
        return value.getAsInt();
    }

    /**
     * Gives null for an absent key and for any element that is not an array, including JsonNull,
     * so callers can skip the field without their own type check.
     */
    public static final JsonArray getJsonArrayOrNull(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) {
            return null;
        }
        JsonElement element = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(element, "this[key]");
        if (!(element instanceof JsonArray)) {
            return null;
        }
        JsonElement value = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(value, "this[key]");
        return value.getAsJsonArray();
    }

    /**
     * Same rules as getJsonArrayOrNull but for nested objects: the key holding an array, a
     * primitive or JsonNull gives null, not an exception.
     */
    public static final JsonObject getJsonObjectOrNull(JsonObject jsonObject, String key) {
        Intrinsics.checkNotNullParameter(jsonObject, "$this$getAsJsonObjectOrNull");
        if (!jsonObject.has(key)) {
            return null;
        }
        JsonElement element = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(element, "this[key]");
        if (!(element instanceof JsonObject)) {
            return null;
        }
        JsonElement value = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(value, "this[key]");
        return value.getAsJsonObject();
    }

    /**
     * getLongOrDefault builds on this method; the null cases match getIntOrNull.
     */
    public static final Long getLongOrNull(JsonObject jsonObject, String key) {
        if (!jsonObject.has(key)) {
            return null;
        }
        JsonElement element = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(element, "this[key]");
        if (!(element instanceof JsonPrimitive)) {
            return null;
        }
        JsonElement value = jsonObject.get(key);
        Intrinsics.checkNotNullExpressionValue(value, "this[key]");
        return value.getAsLong();
    }

    /**
     * Takes the first entry in the map's own iteration order and returns an immutable one-entry
     * map with it, so a LinkedHashMap {a=1, b=2} gives {a=1}. An empty map makes iterator().next()
     * throw NoSuchElementException, so callers must pass a non-empty map.
     */
    public static final <K, V> Map<K, V> singletonMapOfFirst(Map<? extends K, ? extends V> map) {
        Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
        Map<K, V> singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        Intrinsics.checkNotNullExpressionValue(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    public static final Calendar toCalendar(ZonedDateTime zonedDate) {
        // Calendar.getInstance() starts from the current instant in the default time zone, and
        // only wall-clock fields are copied below. The result therefore shows the same local date
        // and time as zonedDate, but in the default zone rather than zonedDate's zone.
        Calendar instance = Calendar.getInstance();
        // Calendar months run 0 to 11 while threeten months run 1 to 12, hence the minus one:
        // March (3) becomes 2.
        instance.set(zonedDate.getYear(), zonedDate.getMonthValue() - 1, zonedDate.getDayOfMonth());
        instance.set(11, zonedDate.getHour());
        instance.set(12, zonedDate.getMinute());
        instance.set(13, zonedDate.getSecond());
        // Setting the millisecond as well means none of the current time left by getInstance()
        // remains; nanos below a millisecond are dropped, so .123456789 keeps .123.
        instance.set(14, (int) zonedDate.getLong(ChronoField.MILLI_OF_SECOND));
        return instance;
    }

    /**
     * Resolves every resource id through the context at call time into pixel sizes and colors, so
     * the builder holds concrete values that a later theme or configuration change does not
     * update. The four stroke colors and the four fill colors each become one ColorStateList
     * through ColorStateFactory.colorStateList, in that method's argument order.
     */
    public static final DrawableBuilder createButtonStyle(Context context, int strokeWidthRes, int strokeColorRes1, int strokeColorRes2, int strokeColorRes3, int strokeColorRes4, int fillColorRes1, int fillColorRes2, int fillColorRes3, int fillColorRes4, int radiusRes) {
        DrawableBuilder builder = BuilderFactory.create();
        int strokeWidth = ResourceUtils.getDimensionPixelSize(context, strokeWidthRes);
        builder.properties.strokeWidth = strokeWidth;
        ColorStateFactory colorStateFactory = ColorStateFactory.INSTANCE;
        ColorStateList strokeColors = colorStateFactory.colorStateList(ResourceUtils.getColor(context, strokeColorRes1), ResourceUtils.getColor(context, strokeColorRes2), ResourceUtils.getColor(context, strokeColorRes3), ResourceUtils.getColor(context, strokeColorRes4));
        builder.properties.strokeColorStateList = strokeColors;
        ColorStateList fillColors = colorStateFactory.colorStateList(ResourceUtils.getColor(context, fillColorRes1), ResourceUtils.getColor(context, fillColorRes2), ResourceUtils.getColor(context, fillColorRes3), ResourceUtils.getColor(context, fillColorRes4));
        builder.properties.solidColorStateList = fillColors;
        builder.setCornerRadius(ResourceUtils.getDimensionPixelSize(context, radiusRes));
        return builder;
    }

    // Each set bit of mask replaces the matching argument with its default.
    public static DrawableBuilder buildButtonStyleDefaults$default(Object receiver, Context context, int fillColorRes1, int fillColorRes2, int fillColorRes3, int fillColorRes4, int radiusRes, int mask) {
        // Bits 2, 4, 8, 16 and 32 map in turn to fillColorRes1 through fillColorRes4 and
        // radiusRes.
        if ((mask & 2) != 0) {
            fillColorRes1 = R.color.theme_color_main;
        }
        // The first fill color is resolved before the other three copy it, so mask 2 | 4 | 8 | 16
        // makes all four states theme_color_main. Setting only bit 4 copies whatever fillColorRes1
        // the caller passed, and reordering these blocks would copy the caller's value instead of
        // the default.
        if ((mask & 4) != 0) {
            fillColorRes2 = fillColorRes1;
        }
        if ((mask & 8) != 0) {
            fillColorRes3 = fillColorRes1;
        }
        if ((mask & 16) != 0) {
            fillColorRes4 = fillColorRes1;
        }
        if ((mask & 32) != 0) {
            radiusRes = R.dimen.button_radius_default;
        }
        // The stroke arguments are all 0 here; only the fill colors and radius come from this
        // method's inputs.
        return CoreUtilsKt.createButtonStyle(context, 0, 0, 0, 0, 0, fillColorRes1, fillColorRes2, fillColorRes3, fillColorRes4, radiusRes);
    }

    public static final ZonedDateTime truncatedToDays(ZonedDateTime zonedDate) {
        Intrinsics.checkNotNullParameter(zonedDate, "<this>");
        TemporalUnit unit = ChronoUnit.DAYS;
        LocalDateTime dateTime = zonedDate.toLocalDateTime();
        LocalDate date = dateTime.toLocalDate();
        LocalTime time = dateTime.toLocalTime();
        Objects.requireNonNull(time);
        if (unit != ChronoUnit.NANOS) {
            Duration duration = unit.getDuration();
            long seconds = duration.getSeconds();
            if (seconds <= 86400) {
                long unitNanos = Math.addExact(Math.multiplyExact(seconds, 1000000000L), duration.getNano());
                if (86400000000000L % unitNanos == 0) {
                    // Integer division drops the remainder. With unitNanos equal to one day
                    // (86,400,000,000,000 ns), 15:42 (56,520,000,000,000 ns) divides to 0, so the
                    // time becomes 00:00 on the same date.
                    time = LocalTime.ofNanoOfDay((time.toNanoOfDay() / unitNanos) * unitNanos);
                } else {
                    throw new DateTimeException("Unit must divide into a standard day without remainder");
                }
            } else {
                throw new DateTimeException("Unit is too large to be used for truncation");
            }
        }
        // ofLocal keeps zonedDate's offset when it is still valid at midnight; if midnight falls
        // in a daylight-saving gap in that zone, the time is moved later by the length of the gap.
        return ZonedDateTime.ofLocal(LocalDateTime.of(date, time), zonedDate.getZone(), zonedDate.getOffset());
    }

    public static final String formatDate(ZonedDateTime zonedDate, String pattern) {
        Intrinsics.checkNotNullParameter(zonedDate, "<this>");
        // A new formatter is built from the pattern on each call, so "HH:mm" turns 9:05 into
        // "09:05". A malformed pattern throws IllegalArgumentException, and a pattern asking for a
        // field the value lacks throws DateTimeException.
        String formatted = DateTimeFormatter.ofPattern(pattern).format(zonedDate);
        Intrinsics.checkNotNullExpressionValue(formatted, "format(DateTimeFormatter.ofPattern(pattern))");
        return formatted;
    }

    // Each set bit of mask replaces the matching argument with its default.
    public static DrawableBuilder buildButtonStyle$default(Object receiver, Context context, int strokeWidthRes, int strokeColorRes1, int strokeColorRes2, int strokeColorRes3, int strokeColorRes4, int fillColorRes, int radiusRes, int mask) {
        int strokeWidth;
        int strokeColor1;
        int strokeColor2;
        int strokeColor3;
        int strokeColor4;
        int radius;
        // Bit 2 maps to strokeWidthRes, bits 4, 8 and 16 to the first three stroke colors, 32 to
        // the fourth, 64 to fillColorRes and 128 to radiusRes. Example: mask 130 (2 | 128) swaps
        // in common_line and button_radius_default and keeps every color the caller passed.
        if ((mask & 2) != 0) {
            strokeWidth = R.dimen.common_line;
        } else {
            strokeWidth = strokeWidthRes;
        }
        if ((mask & 4) != 0) {
            strokeColor1 = R.color.theme_color_input_solid;
        } else {
            strokeColor1 = strokeColorRes1;
        }
        if ((mask & 8) != 0) {
            strokeColor2 = R.color.theme_color_input_solid;
        } else {
            strokeColor2 = strokeColorRes2;
        }
        if ((mask & 16) != 0) {
            strokeColor3 = R.color.theme_color_input_solid;
        } else {
            strokeColor3 = strokeColorRes3;
        }
        if ((mask & 32) != 0) {
            // The fourth stroke color falls back to theme_color_main, not to the input color used
            // for the other three.
            strokeColor4 = R.color.theme_color_main;
        } else {
            strokeColor4 = strokeColorRes4;
        }
        if ((mask & 64) != 0) {
            fillColorRes = R.color.theme_color_input_solid;
        }
        if ((mask & 128) != 0) {
            radius = R.dimen.button_radius_default;
        } else {
            radius = radiusRes;
        }
        // The single fill color fills all four fill states, so the fill stays the same in every
        // state and only the stroke colors can vary.
        return CoreUtilsKt.createButtonStyle(context, strokeWidth, strokeColor1, strokeColor2, strokeColor3, strokeColor4, fillColorRes, fillColorRes, fillColorRes, fillColorRes, radius);
    }

    public static final boolean getBooleanOrDefault(JsonObject jsonObject, String key, boolean defaultValue) {
        boolean hasKey = jsonObject.has(key);
        Boolean value = null;
        if (hasKey) {
            JsonElement element = jsonObject.get(key);
            Intrinsics.checkNotNullExpressionValue(element, "this[key]");
            if (element instanceof JsonPrimitive) {
                // A primitive that getAsBoolean() cannot read as a boolean throws here, and the default is
                // used instead. An absent key or a non-JsonPrimitive element also gives the default.
                try {
                    JsonElement primitive = jsonObject.get(key);
                    Intrinsics.checkNotNullExpressionValue(primitive, "this[key]");
                    value = Boolean.valueOf(primitive.getAsBoolean());
                } catch (UnsupportedOperationException ignored) {
                    // not readable as a boolean: the default is used
                }
            }
        }
        return value != null ? value.booleanValue() : defaultValue;
    }

    /**
     * A non-empty array is wrapped by Arrays.asList, a fixed-size view over the same array: set()
     * writes through to the caller's array, and add or remove throw UnsupportedOperationException.
     * No elements gives the shared immutable empty list.
     */
    public static final <T> List<T> listOf(T... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements.length > 0 ? Arrays.asList(elements) : Collections.<T>emptyList();
    }

    /**
     * Keeps the original order and drops nulls, returning a new mutable ArrayList each time: (a,
     * null, b) gives [a, b], and all nulls give an empty list.
     */
    public static final <T> List<T> listOfNonNull(T... elements) {
        ArrayList<T> list = new ArrayList<>();
        int length = elements.length;
        int index = 0;
        while (index < length) {
            T element = elements[index];
            index++;
            if (element != null) {
                list.add(element);
            }
        }
        return list;
    }

    /**
     * The result is a new ArrayList with its own storage, so later changes to it and to the array
     * do not affect each other.
     */
    public static final <T> ArrayList<T> arrayListOf(T... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(Arrays.asList(elements));
    }

    /**
     * Size 0 gives the shared empty list and size 1 a new single-element list, both immutable. Two
     * or more elements return the same list object, not a copy, so later changes to the argument
     * show through the result.
     */
    public static final <T> List<T> normalizeList(List<? extends T> list) {
        int size = list.size();
        if (size == 0) {
            return Collections.emptyList();
        }
        if (size != 1) {
            return (List<T>) list;
        }
        return singletonList2(list.get(0));
    }

    public static final <T> Observable<T> observeOnMainThread(Observable<T> observable) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        // Subscribes on IO and observes on the main thread, as the callers update views.
        return observable.subscribeOn(IoSchedulerKt.ioScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The subscription runs on RxJava's io() pool, and completion or error is delivered on the
     * Android main thread. Unlike observeOnMainThread, this takes Schedulers.io() directly instead
     * of IoSchedulerKt.ioScheduler().
     */
    public static final Completable ioToMainCompletable(Completable completable) {
        Scheduler scheduler = Schedulers.io();
        Intrinsics.checkNotNullExpressionValue(scheduler, "io()");
        return completable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    public static final <T> Observable<T> ioToMain(Observable<T> observable) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Scheduler scheduler = Schedulers.io();
        Intrinsics.checkNotNullExpressionValue(scheduler, "io()");
        return observable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * trampoline() runs the subscription on the thread that subscribes, queued behind any
     * trampoline work already running there. The upstream work stays on the caller's thread; only
     * the terminal event is handed to the main thread.
     */
    public static final Completable trampolineToMainCompletable(Completable completable) {
        Scheduler scheduler = Schedulers.trampoline();
        Intrinsics.checkNotNullExpressionValue(scheduler, "trampoline()");
        return completable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Items are produced on the subscribing thread and each is re-posted to the main thread, so
     * even a caller already on the main thread receives them later rather than inline.
     */
    public static final <T> Observable<T> trampolineToMain(Observable<T> observable) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Scheduler scheduler = Schedulers.trampoline();
        Intrinsics.checkNotNullExpressionValue(scheduler, "trampoline()");
        return observable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Never returns normally, so code after a call to it is not reached.
     */
    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Bit 1 of mask sets defaultValue to 0. The long is printed in decimal and parsed back as an
     * int, so only values within int range survive: 42L gives 42, while 3,000,000,000L does not
     * fit and yields defaultValue.
     */
    public static int toIntOrDefault(long value, int defaultValue, int mask) {
        if ((mask & 1) != 0) {
            defaultValue = 0;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        String text = builder.toString();
        Intrinsics.checkNotNullExpressionValue(text, "StringBuilder().apply(builderAction).toString()");
        Integer parsed = StringsKt.toIntOrNull(text);
        return parsed != null ? parsed.intValue() : defaultValue;
    }

    public static final long toEpochMillis(ZonedDateTime zonedDate) {
        // Whole seconds times 1000 plus the millisecond of the second; nanos below a millisecond
        // are dropped, so epoch second 1 with 250,500,000 nanos gives 1250. Instants before 1970
        // also work, because toEpochSecond rounds down and milli-of-second is never negative: half
        // a second before the epoch is second -1 plus 500 ms, giving -500.
        long secondsInMillis = zonedDate.toEpochSecond() * 1000;
        return zonedDate.getLong(ChronoField.MILLI_OF_SECOND) + secondsInMillis;
    }

    public static final <T> Observable<T> toObservable(AppException error) {
        // The returned Observable emits no items and signals onError with this same error instance
        // to every subscriber as soon as it subscribes.
        Supplier<Throwable> errorSupplier = Functions.justSupplier(error);
        return new ObservableError<>(errorSupplier);
    }

    public static final <T> Class<T> toJavaClass(KClass<T> kClass) {
        Intrinsics.checkNotNullParameter(kClass, "<this>");
        Class javaClass = ((ClassBasedDeclarationContainer) kClass).getJClass();
        // When getJClass() yields a primitive class such as int.class, the switch below swaps in
        // its boxed class (int gives Integer.class, void gives Void.class). Any other class is
        // returned unchanged.
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        switch (javaClass.getName()) {
            case "double":
                javaClass = Double.class;
                break;
            case "int":
                javaClass = Integer.class;
                break;
            case "byte":
                javaClass = Byte.class;
                break;
            case "char":
                javaClass = Character.class;
                break;
            case "long":
                javaClass = Long.class;
                break;
            case "void":
                javaClass = Void.class;
                break;
            case "boolean":
                javaClass = Boolean.class;
                break;
            case "float":
                javaClass = Float.class;
                break;
            case "short":
                javaClass = Short.class;
                break;
            default:
                break;
        }
        return javaClass;
    }

    // Capacity for a hash map that holds expectedSize entries without resizing.
    public static final int mapCapacity(int expectedSize) {
        if (expectedSize >= 0) {
            // Sizes 0, 1 and 2 get one added, so 2 gives 3. From 3 up to 2^30 - 1 the size is
            // divided by the 0.75 load factor and one is added, so 12 gives 17. Larger sizes give
            // Integer.MAX_VALUE, and negatives come back unchanged.
            if (expectedSize < 3) {
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    /** A value that may be null, wrapped for a stream that takes no nulls. */
    public static <T> java.util.Optional<T> wrap(T value) {
        return java.util.Optional.ofNullable(value);
    }
}
