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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CoreUtilsKt {
    public static final <T> List<T> singletonList2(T element) {
        // Collections.singletonList is immutable, so add and remove throw.
        List list = Collections.singletonList(element);
        u7.d_2.d(list, "singletonList(element)");
        return list;
    }

    public static final void removeAllCallbacks(Handler handler) {
        u7.d_2.e(handler, "<this>");
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public static final <T> int lastIndex(List<? extends T> list) {
        // Returns -1 for an empty list.
        return list.size() - 1;
    }

    /**
     * Also throws on threads without a Looper, since myLooper() is then null.
     */
    public static void assertMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    public static TextView findTitleTextView(Toolbar toolbar, CharSequence title) {
        // Only direct children of the toolbar are searched. The first TextView whose text equals
        // title wins, and TextUtils.equals treats two nulls as equal.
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
     * Starts at 17, then for each value computes hash * 31 + part, and overflow wraps. An empty
     * call returns 17, and null contributes 0. For example, hashAll(1, null) = ((17 * 31) + 1) *
     * 31 = 16368.
     */
    public static int hashAll(Object... values) {
        int hash = 17;
        for (Object value : values) {
            int base = hash * 31;
            int part = 0;
            if (value != null) {
                if ((value instanceof Integer) || (value instanceof Character) || (value instanceof Short) || (value instanceof Byte)) {
                    // A Character contributes its char value, and Integer, Short and Byte
                    // contribute their int value. These match their own hashCode.
                    part = value instanceof Character ? (Character) value : ((Number) value).intValue();
                } else if (value instanceof Boolean) {
                    part = ((Boolean) value).booleanValue() ? 1231 : 1237;
                } else if (value instanceof Float) {
                    part = Float.floatToIntBits(((Number) value).floatValue());
                } else if (value instanceof Long) {
                    long longValue = ((Number) value).longValue();
                    // Folds the high 32 bits into the low ones. For example, 1L << 32 gives 1.
                    part = (int) (longValue ^ (longValue >>> 32));
                } else if (value instanceof Double) {
                    // Uses the same fold as Long, applied to the bit pattern. 0.0 and -0.0
                    // therefore give different parts.
                    long doubleBits = Double.doubleToLongBits(((Number) value).doubleValue());
                    part = (int) (doubleBits ^ (doubleBits >>> 32));
                } else {
                    part = value.hashCode();
                }
            }
            hash = base + part;
        }
        return hash;
    }

    public static String prefixTag(String tag) {
        // Every log helper below routes its tag through this prefix.
        return StringHelper.concat("TransportRuntime.", tag);
    }

    public static void logInfo(String tag, String message) {
        Log.i(prefixTag(tag), message);
    }

    public static void logError(String tag, String message, Throwable error) {
        Log.e(prefixTag(tag), message, error);
    }

    public static void logDebug(String tag, String format, Object arg) {
        // The format call runs before Log.d whatever the log level. A format that does not match
        // its argument throws IllegalFormatException.
        Log.d(prefixTag(tag), String.format(format, arg));
    }

    public static void logDebugArgs(String tag, String format, Object... args) {
        Log.d(prefixTag(tag), String.format(format, args));
    }

    public static final long getLongOrDefault(oa.l_2 jsonObject, String key, long defaultValue) {
        Long longOrNull = getLongOrNull(jsonObject, key);
        return longOrNull != null ? longOrNull.longValue() : defaultValue;
    }

    public static final String getStringOrDefault(oa.l_2 jsonObject, String key, String defaultValue) {
        String stringOrNull = getStringOrNull(jsonObject, key);
        return stringOrNull != null ? stringOrNull : defaultValue;
    }

    /**
     * Returns null for an absent key or for an l_2 or k_2 element. Any other element is read
     * through h().
     */
    public static final String getStringOrNull(oa.l_2 jsonObject, String key) {
        if (!jsonObject.p(key)) {
            return null;
        }
        oa.i_2 element = jsonObject.m(key);
        u7.d_2.d(element, "this[key]");
        if ((element instanceof oa.l_2) || (jsonObject.m(key) instanceof oa.k_2)) {
            return null;
        }
        oa.i_2 value = jsonObject.m(key);
        u7.d_2.d(value, "this[key]");
        return value.h();
    }

    public static final float clampFloat(Number min, Number value, Number max) {
        float result = value.floatValue();
        float lower = min.floatValue();
        // The lower bound is applied first, so when min > max the result is max. For example,
        // clampFloat(5, 3, 2) returns 2. A NaN value fails both comparisons and is returned as
        // NaN.
        if (result < lower) {
            result = lower;
        }
        float upper = max.floatValue();
        return result > upper ? upper : result;
    }

    public static int clampInt(int value, int min, int max) {
        // When min > max, values below min return min and all others return max. For example,
        // clampInt(0, 5, 2) returns 5.
        return value < min ? min : value > max ? max : value;
    }

    public static final Float getFloatOrNull(oa.l_2 jsonObject, String key) {
        if (!jsonObject.p(key)) {
            return null;
        }
        oa.i_2 element = jsonObject.m(key);
        u7.d_2.d(element, "this[key]");
        // Only n_2 elements are converted. Any other kind returns null rather than throwing.
        if (!(element instanceof oa.n_2)) {
            return null;
        }
        oa.i_2 value = jsonObject.m(key);
        u7.d_2.d(value, "this[key]");
        return value.c();
    }

    public static final Integer getIntOrNull(oa.l_2 jsonObject, String key) {
        if (!jsonObject.p(key)) {
            return null;
        }
        oa.i_2 element = jsonObject.m(key);
        u7.d_2.d(element, "this[key]");
        if (!(element instanceof oa.n_2)) {
            return null;
        }
        oa.i_2 value = jsonObject.m(key);
        u7.d_2.d(value, "this[key]");
        return value.d();
    }

    public static final oa.h_2 getJsonArrayOrNull(oa.l_2 jsonObject, String key) {
        if (!jsonObject.p(key)) {
            return null;
        }
        oa.i_2 element = jsonObject.m(key);
        u7.d_2.d(element, "this[key]");
        if (!(element instanceof oa.h_2)) {
            return null;
        }
        oa.i_2 value = jsonObject.m(key);
        u7.d_2.d(value, "this[key]");
        return value.e();
    }

    public static final oa.l_2 getJsonObjectOrNull(oa.l_2 jsonObject, String key) {
        u7.d_2.e(jsonObject, "$this$getAsJsonObjectOrNull");
        if (!jsonObject.p(key)) {
            return null;
        }
        oa.i_2 element = jsonObject.m(key);
        u7.d_2.d(element, "this[key]");
        if (!(element instanceof oa.l_2)) {
            return null;
        }
        oa.i_2 value = jsonObject.m(key);
        u7.d_2.d(value, "this[key]");
        return value.f();
    }

    public static final Long getLongOrNull(oa.l_2 jsonObject, String key) {
        if (!jsonObject.p(key)) {
            return null;
        }
        oa.i_2 element = jsonObject.m(key);
        u7.d_2.d(element, "this[key]");
        if (!(element instanceof oa.n_2)) {
            return null;
        }
        oa.i_2 value = jsonObject.m(key);
        u7.d_2.d(value, "this[key]");
        return value.g();
    }

    public static final <K, V> Map<K, V> singletonMapOfFirst(Map<? extends K, ? extends V> map) {
        // Throws NoSuchElementException on an empty map. Which entry counts as first follows the
        // map's iteration order.
        Map.Entry<? extends K, ? extends V> entry = map.entrySet().iterator().next();
        Map<K, V> singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        u7.d_2.d(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    public static final Calendar toCalendar(ie.u_2 zonedDate) {
        // Starts from the current instant in the default zone. Every field from year to
        // millisecond is then overwritten.
        Calendar instance = Calendar.getInstance();
        // Calendar.set(year, month, date) takes a zero-based month, hence the -1, so 3 becomes 2.
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
        instance.set(zonedDate.O(), zonedDate.e.e.M().p() - 1, zonedDate.K());
        instance.set(11, zonedDate.L());
        instance.set(12, zonedDate.M());
        instance.set(13, zonedDate.e.f.g);
        instance.set(14, (int) zonedDate.o(me.a_2.MILLI_OF_SECOND));
        return instance;
    }

    public static final te.b_2 createButtonStyle(Context context, int strokeWidthRes, int strokeColorRes1, int strokeColorRes2, int strokeColorRes3, int strokeColorRes4, int fillColorRes1, int fillColorRes2, int fillColorRes3, int fillColorRes4, int radiusRes) {
        te.b_2 builder = BuilderFactory.create();
        int strokeWidth = ResourceUtils.getDimensionPixelSize(context, strokeWidthRes);
        builder.a.F = strokeWidth;
        ColorStateFactory colorStateFactory = ColorStateFactory.INSTANCE;
        ColorStateList strokeColors = colorStateFactory.createColorStateList(ResourceUtils.getColor(context, strokeColorRes1), ResourceUtils.getColor(context, strokeColorRes2), ResourceUtils.getColor(context, strokeColorRes3), ResourceUtils.getColor(context, strokeColorRes4));
        builder.a.H = strokeColors;
        ColorStateList fillColors = colorStateFactory.createColorStateList(ResourceUtils.getColor(context, fillColorRes1), ResourceUtils.getColor(context, fillColorRes2), ResourceUtils.getColor(context, fillColorRes3), ResourceUtils.getColor(context, fillColorRes4));
        builder.a.E = fillColors;
        builder.b(ResourceUtils.getDimensionPixelSize(context, radiusRes));
        return builder;
    }

    // Each set bit of mask replaces the matching argument with its default.
    public static te.b_2 buildButtonStyleDefaults$default(Object receiver, Context context, int fillColorRes1, int fillColorRes2, int fillColorRes3, int fillColorRes4, int radiusRes, int mask) {
        // Bit 2 must be resolved before bits 4, 8 and 16, because those copy fillColorRes1 and
        // must see its default. For example, mask 6 gives theme_color_main for both of the first
        // two fill states. Bit 1 is never read here.
        if ((mask & 2) != 0) {
            fillColorRes1 = R.color.theme_color_main;
        }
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
        // The stroke width and all four stroke colours are passed as resource 0, so only fill and
        // radius come from this overload.
        return CoreUtilsKt.createButtonStyle(context, 0, 0, 0, 0, 0, fillColorRes1, fillColorRes2, fillColorRes3, fillColorRes4, radiusRes);
    }

    public static final ie.u_2 truncatedToDays(ie.u_2 zonedDate) {
        u7.d_2.e(zonedDate, "<this>");
        me.l_2 unit = me.b_2.DAYS;
        ie.h_2 dateTime = zonedDate.e;
        ie.g_2 date = dateTime.e;
        ie.i_2 time = dateTime.f;
        Objects.requireNonNull(time);
        // The unit is fixed to DAYS, so this general check always runs. A unit must be at most
        // 86,400 s, and its nanoseconds must divide 86,400,000,000,000 exactly. For example, one
        // hour is 3,600,000,000,000 ns and divides the day 24 times.
        if (unit != me.b_2.NANOS) {
            ie.e_2 duration = unit.c();
            long seconds = duration.e;
            if (seconds <= 86400) {
                long unitNanos = AlarmViewModel.safeAdd(AlarmViewModel.safeMultiply(seconds, 1000000000), duration.f);
                if (86400000000000L % unitNanos == 0) {
                    // K() is rounded down to a multiple of the unit. With a whole-day unit, any
                    // K() below one day's nanoseconds becomes 0.
                    time = ie.i_2.C((time.K() / unitNanos) * unitNanos);
                } else {
                    throw new ie.a_2("Unit must divide into a standard day without remainder");
                }
            } else {
                throw new ie.a_2("Unit is too large to be used for truncation");
            }
        }
        // The date, g and f are taken unchanged from the input. Only the time part is replaced.
        return ie.u_2.S(dateTime.S(date, time), zonedDate.g, zonedDate.f);
    }

    public static final String formatDate(ie.u_2 zonedDate, String pattern) {
        u7.d_2.e(zonedDate, "<this>");
        String formatted = ke.b_2.b(pattern).a(zonedDate);
        u7.d_2.d(formatted, "format(DateTimeFormatter.ofPattern(pattern))");
        return formatted;
    }

    // Each set bit of mask replaces the matching argument with its default.
    public static te.b_2 buildButtonStyle$default(Object receiver, Context context, int strokeWidthRes, int strokeColorRes1, int strokeColorRes2, int strokeColorRes3, int strokeColorRes4, int fillColorRes, int radiusRes, int mask) {
        int strokeWidth;
        int strokeColor1;
        int strokeColor2;
        int strokeColor3;
        int strokeColor4;
        int radius;
        // Bits 2 to 128 default the stroke width, the four stroke colours, the fill and the
        // radius, in that order. The fourth stroke colour defaults to theme_color_main, while the
        // other three default to theme_color_input_solid.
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
        // One fill resource is passed for all four fill states, so the fill never changes with
        // state here.
        return CoreUtilsKt.createButtonStyle(context, strokeWidth, strokeColor1, strokeColor2, strokeColor3, strokeColor4, fillColorRes, fillColorRes, fillColorRes, fillColorRes, radius);
    }

    public static final boolean getBooleanOrDefault(oa.l_2 jsonObject, String key, boolean defaultValue) {
        boolean hasKey = jsonObject.p(key);
        Boolean value = null;
        if (hasKey) {
            oa.i_2 element = jsonObject.m(key);
            u7.d_2.d(element, "this[key]");
            if (element instanceof oa.n_2) {
                // A primitive that a() cannot read as a boolean throws here, and the default is
                // used instead. An absent key or a non-n_2 element also gives the default.
                try {
                    oa.i_2 primitive = jsonObject.m(key);
                    u7.d_2.d(primitive, "this[key]");
                    value = Boolean.valueOf(primitive.a());
                } catch (UnsupportedOperationException ignored) {
                    // not readable as a boolean: the default is used
                }
            }
        }
        return value != null ? value.booleanValue() : defaultValue;
    }

    public static final <T> List<T> listOf(T... elements) {
        u7.d_2.e(elements, "elements");
        // With no arguments, the shared e instance is returned rather than a new list.
        return elements.length > 0 ? qc.e_2.y(elements) : qc.l_2.e;
    }

    public static final <T> List<T> listOfNonNull(T... elements) {
        // Always returns a new list, keeps argument order and skips nulls.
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

    public static final <T> ArrayList<T> arrayListOf(T... elements) {
        u7.d_2.e(elements, "elements");
        // A new list is created on every call, even when there are no elements.
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(new qc.c_2(elements, true));
    }

    /**
     * An empty input gives the shared e list, and one element gives a new singleton list. Two or
     * more elements return the same list object, so later changes to it show through.
     */
    public static final <T> List<T> normalizeList(List<? extends T> list) {
        int size = list.size();
        if (size == 0) {
            return qc.l_2.e;
        }
        if (size != 1) {
            return (List<T>) list;
        }
        return singletonList2(list.get(0));
    }

    public static final <T> sb.h_2<T> observeOnMainThread(sb.h_2<T> observable) {
        u7.d_2.e(observable, "<this>");
        // Both o and j receive IoSchedulerKt.ioScheduler(), and no other scheduler is involved.
        return observable.o(IoSchedulerKt.ioScheduler()).j(IoSchedulerKt.ioScheduler());
    }

    public static final sb.a_2 ioToMainCompletable(sb.a_2 completable) {
        sb.m_2 scheduler = mc.a_2.b;
        u7.d_2.d(scheduler, "io()");
        return completable.e(scheduler).c(ub.a_2.a());
    }

    public static final <T> sb.h_2<T> ioToMain(sb.h_2<T> observable) {
        u7.d_2.e(observable, "<this>");
        sb.m_2 scheduler = mc.a_2.b;
        u7.d_2.d(scheduler, "io()");
        return observable.o(scheduler).j(ub.a_2.a());
    }

    public static final sb.a_2 trampolineToMainCompletable(sb.a_2 completable) {
        sb.m_2 scheduler = mc.a_2.c;
        u7.d_2.d(scheduler, "trampoline()");
        return completable.e(scheduler).c(ub.a_2.a());
    }

    public static final <T> sb.h_2<T> trampolineToMain(sb.h_2<T> observable) {
        u7.d_2.e(observable, "<this>");
        sb.m_2 scheduler = mc.a_2.c;
        u7.d_2.d(scheduler, "trampoline()");
        return observable.o(scheduler).j(ub.a_2.a());
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static int toIntOrDefault(long value, int defaultValue, int mask) {
        // Bit 1 of mask resets defaultValue to 0. defaultValue is returned whenever E yields null
        // for the decimal text.
        if ((mask & 1) != 0) {
            defaultValue = 0;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        String text = builder.toString();
        u7.d_2.d(text, "StringBuilder().apply(builderAction).toString()");
        Integer parsed = gd.g_2.E(text);
        return parsed != null ? parsed.intValue() : defaultValue;
    }

    public static final long toEpochMillis(ie.u_2 zonedDate) {
        // Seconds are scaled to milliseconds and the millisecond field is added. For example, C()
        // = 1 and 250 ms give 1250. The multiply overflows silently beyond about 9.2e15 seconds.
        long secondsInMillis = zonedDate.C() * 1000;
        return zonedDate.o(me.a_2.MILLI_OF_SECOND) + secondsInMillis;
    }

    public static final <T> sb.h_2<T> toObservable(AppException error) {
        zb.a_2.d_2 errorSupplier = new zb.a_2.d_2<>(error);
        return new fc.f_2<>(errorSupplier);
    }

    /**
     * Primitive classes are swapped for their wrapper types, and void becomes Void. Any other
     * class is returned as is.
     */
    public static final <T> Class<T> toJavaClass(ed.b_2<T> kClass) {
        u7.d_2.e(kClass, "<this>");
        Class javaClass = ((zc.c_2) kClass).a();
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
        // For 0 to 2 the result is size + 1. Below 2^30 it is size / 0.75 + 1, truncated, so 12
        // gives 17. From 2^30 up it is Integer.MAX_VALUE, and negative input is returned
        // unchanged.
        if (expectedSize >= 0) {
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
}
