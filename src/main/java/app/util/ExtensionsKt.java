package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat3.ChatTaskMapper;
import app.chat3.ResultMapper;
import app.response.ApiResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ExtensionsKt {
    public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        // If the uppercase forms differ, the lowercase of those forms can still match, and then
        // the characters count as equal.
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        // Math.hypot avoids overflow in the intermediate squares.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    // Page 1 replaces the content; other pages append. Duplicates are dropped.
    public static final <T> void setDistinctItems(Collection<T> collection, int page, List<? extends T> items) {
        // merged holds existing content before the new items, so earlier entries stay ahead. The
        // collection must support clear and addAll.
        u7.d_2.e(collection, "<this>");
        if (page == 1) {
            collection.clear();
        }
        ArrayList merged = new ArrayList<>();
        merged.addAll(collection);
        merged.addAll(items);
        collection.clear();
        collection.addAll(qc.j_2.j0(qc.j_2.m0(merged)));
    }

    public static final long getSystemLong(String name, long defaultValue, long min, long max) {
        String systemProperty = getSystemProperty(name);
        long value = defaultValue;
        // An unset property returns defaultValue without any range check. A set value must parse
        // and lie within min..max inclusive, otherwise IllegalStateException is thrown. For
        // example, "0" with min 1 throws.
        if (systemProperty != null) {
            Long parsed = gd.g_2.F(systemProperty);
            if (parsed == null) {
                throw new IllegalStateException(("System property '" + name + "' has unrecognized value '" + systemProperty + '\'').toString());
            }
            value = parsed;
            if (min > value || max < value) {
                throw new IllegalStateException(("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + value + '\'').toString());
            }
        }
        return value;
    }

    public static final String getSystemProperty(String name) {
        int initMarker = jd.m_2.a;
        String value = null;
        try {
            value = System.getProperty(name);
        } catch (SecurityException ignored) {
            // not readable here: treated as unset
        }
        return value;
    }

    public static int getSystemIntWithDefaults$default(String name, int defaultValue, int min, int max, int mask, Object unused) {
        // Bits 4 and 8 default min to 1 and max to the type's maximum. Bits 1 and 2 are not read,
        // so name and defaultValue are always taken as passed.
        if ((mask & 4) != 0) {
            min = 1;
        }
        if ((mask & 8) != 0) {
            max = Integer.MAX_VALUE;
        }
        return (int) getSystemLong(name, defaultValue, min, max);
    }

    public static long getSystemLongWithDefaults$default(String name, long defaultValue, long min, long max, int mask, Object unused) {
        if ((mask & 4) != 0) {
            min = 1;
        }
        if ((mask & 8) != 0) {
            max = Long.MAX_VALUE;
        }
        return getSystemLong(name, defaultValue, min, max);
    }

    public static final String identityHexString(Object value) {
        // Uses the identity hash, so an overridden hashCode has no effect.
        return Integer.toHexString(System.identityHashCode(value));
    }

    public static final String simpleClassName(Object value) {
        return value.getClass().getSimpleName();
    }

    public static final boolean isWhitespaceOrSpace(char c) {
        // Also accepts Unicode space characters that isWhitespace rejects, such as the no-break
        // space U+00A0.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static final <T> sc.d_2<T> intercepted(sc.d_2<? super T> continuation) {
        u7.d_2.e(continuation, "<this>");
        uc.c_2 continuationImpl;
        if (continuation instanceof uc.c_2) {
            continuationImpl = (uc.c_2) continuation;
        } else {
            continuationImpl = null;
        }
        // Continuations other than uc.c_2 are returned unchanged. For a uc.c_2, the intercepted
        // result is cached in g, so B runs at most once per continuation. Without an interceptor,
        // the continuation itself is cached.
        if (continuationImpl != null) {
            continuation = continuationImpl.g;
            if (continuation == null) {
                sc.f_2 coroutineContext = continuationImpl.f;
                u7.d_2.c(coroutineContext);
                int keyMarker = sc.e_2.d_4;
                sc.e_2 interceptor = coroutineContext.get(sc.e_2.a_2.a);
                if (interceptor == null) {
                    continuation = continuationImpl;
                } else {
                    continuation = interceptor.B(continuationImpl);
                }
                continuationImpl.g = (sc.d_2<Object>) continuation;
            }
        }
        return (sc.d_2<T>) continuation;
    }

    public static final sb.h_2<com.google.gson.l_2> toJsonObjects(sb.h_2<ApiResponse> observable) {
        return observable.k(ChatTaskMapper.CHANNEL_WRAP).b(ResultMapper.variantOne);
    }

    public static final <T> Iterator<T> iteratorOf(T[] array) {
        u7.d_2.e(array, "array");
        return new zc.a_2<>(array);
    }

    public static final <T> pc.c_2<T> toLazy(yc.a_2<? extends T> initializer) {
        return new pc.g_2<>(initializer, null, 2);
    }

    public static final void addFragment(FragmentManager fragmentManager, Fragment fragment) {
        // A null fragment is ignored and no transaction is created.
        if (fragment == null) {
            return;
        }
        androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(fragmentManager);
        transaction.n(fragment);
        transaction.h();
    }

    public static final void addToParent(Fragment fragment) {
        u7.d_2.e(fragment, "<this>");
        FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
        u7.d_2.d(parentFragmentManager, "parentFragmentManager");
        addFragment(parentFragmentManager, fragment);
    }

    public static final void removeFragment(Fragment fragment) {
        FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
        u7.d_2.d(parentFragmentManager, "parentFragmentManager");
        androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(parentFragmentManager);
        transaction.n(fragment);
        transaction.c();
    }

    public static final String toStringSafe(sc.d_2<?> continuation) {
        Object result;
        if (continuation instanceof jd.c_2) {
            return continuation.toString();
        }
        // Concatenation calls toString(), which may throw. In that case the class name is used in
        // its place before the identity hash.
        try {
            result = continuation + "@" + identityHexString(continuation);
        } catch (Throwable error) {
            result = DealFilterFragment.createFailure(error);
        }
        Object text = result;
        if (pc.f_2.a(text) != null) {
            text = continuation.getClass().getName() + "@" + identityHexString(continuation);
        }
        return (String) text;
    }

    public static final void withContext(Fragment fragment, yc.l_2<? super Context, pc.k_2> action) {
        u7.d_2.e(fragment, "<this>");
        Context context = fragment.getContext();
        // The action is skipped when the fragment has no context.
        if (context == null) {
            return;
        }
        action.d(context);
    }

    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static final int checkRadix(int radix) {
        // Accepts 2 to 36 inclusive.
        if (!(2 <= radix && radix < 37)) {
            throw new IllegalArgumentException(LcdState.messageBuilder("radix ", radix, " was not in valid range ").append(new dd.c_2(2, 36)).toString());
        }
        return radix;
    }

    public static float lerp(float start, float end, float fraction) {
        // fraction is not clamped. 0 gives start, 1 gives end, and lerp(0, 10, 1.5) gives 15.
        return (end * fraction) + ((1.0f - fraction) * start);
    }

    public static boolean isValidSize(int width, int height) {
        // Integer.MIN_VALUE in either dimension fails. Otherwise width up to 512 and height up to
        // 384 inclusive pass, including negative values.
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    public static boolean isMediaStoreUri(Uri uri) {
        // Only content URIs whose authority is exactly "media" match. A null uri returns false.
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }
}
