/*
 * Small extension-style helpers: reading numeric settings from JVM system properties, removing
 * fragments, working with coroutine continuations, and checks on characters, sizes and URIs.
 * getSystemProperty turns an unreadable property into null, getSystemLong parses and range-checks
 * that text, and the two mask-driven wrappers fill in bounds before calling it. The fragment
 * helpers begin a transaction, add the removal and commit it in one step. No state is kept between
 * calls.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;


import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ExtensionsKt {
    /**
     * Without ignoreCase only identical chars match. With it, chars match if their upper-case
     * forms agree, or if the lower-case forms of those upper-case forms agree, which also catches
     * letters whose upper forms differ but share a lower form; 'a' and 'A' both map to 'A' and
     * match.
     */
    public static final boolean charsEqual(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    /**
     * Math.hypot computes the Euclidean distance in double without overflowing the squares, then
     * the result is narrowed to float: (0, 0) to (3, 4) gives 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    // Page 1 replaces the content; other pages append. Duplicates are dropped.
    public static final <T> void setDistinctItems(Collection<T> collection, int page, List<? extends T> items) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        if (page == 1) {
            collection.clear();
        }
        ArrayList merged = new ArrayList<>();
        merged.addAll(collection);
        merged.addAll(items);
        collection.clear();
        // Kotlin's toMutableSet keeps first-occurrence order, so existing items stay ahead of new
        // ones. Duplicates are judged by equals and hashCode, whether already in the collection or
        // in items: [a, b] with page 2 and items [b, c] becomes [a, b, c].
        collection.addAll(CollectionsKt.toList(CollectionsKt.toMutableSet(merged)));
    }

    /**
     * An unset property returns defaultValue with no range check. A set one must parse as a long
     * and lie in min..max inclusive, or IllegalStateException is thrown: with min 1, "0" and "abc"
     * both throw while "5" returns 5.
     */
    public static final long getSystemLong(String name, long defaultValue, long min, long max) {
        String systemProperty = getSystemProperty(name);
        long value = defaultValue;
        if (systemProperty != null) {
            Long parsed = StringsKt.toLongOrNull(systemProperty);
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
        String value = null;
        try {
            value = System.getProperty(name);
        } catch (SecurityException ignored) {
            // not readable here: treated as unset
        }
        return value;
    }

    /**
     * Bits 4 and 8 of mask replace min with 1 and max with Integer.MAX_VALUE. Because the value is
     * range-checked against int bounds before the cast, the cast to int keeps it unchanged.
     */
    public static int getSystemIntWithDefaults$default(String name, int defaultValue, int min, int max, int mask, Object unused) {
        if ((mask & 4) != 0) {
            min = 1;
        }
        if ((mask & 8) != 0) {
            max = Integer.MAX_VALUE;
        }
        return (int) getSystemLong(name, defaultValue, min, max);
    }

    /**
     * Uses the same mask bits as the int form, with max defaulting to Long.MAX_VALUE.
     */
    public static long getSystemLongWithDefaults$default(String name, long defaultValue, long min, long max, int mask, Object unused) {
        if ((mask & 4) != 0) {
            min = 1;
        }
        if ((mask & 8) != 0) {
            max = Long.MAX_VALUE;
        }
        return getSystemLong(name, defaultValue, min, max);
    }

    /**
     * System.identityHashCode ignores any overridden hashCode and stays the same for one object
     * during its lifetime.
     */
    public static final String identityHexString(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }

    public static final String simpleClassName(Object value) {
        return value.getClass().getSimpleName();
    }

    /**
     * isWhitespace leaves out no-break spaces such as U+00A0, which isSpaceChar accepts, so the
     * combination treats them as blanks too.
     */
    public static final boolean isWhitespaceOrSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static final <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        ContinuationImpl continuationImpl;
        if (continuation instanceof ContinuationImpl) {
            continuationImpl = (ContinuationImpl) continuation;
        } else {
            continuationImpl = null;
        }
        // Continuations other than ContinuationImpl are returned unchanged. For a ContinuationImpl, the intercepted
        // result is cached in g, so B runs at most once per continuation. Without an interceptor,
        // the continuation itself is cached.
        if (continuationImpl != null) {
            // ContinuationImpl caches the intercepted continuation itself, so the interceptor runs
            // at most once per continuation.
            continuation = continuationImpl.intercepted();
        }
        return (Continuation<T>) continuation;
    }

    public static final <T> Iterator<T> iteratorOf(T[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        return ArrayIteratorKt.iterator(array);
    }

    /**
     * Kotlin's lazy uses synchronized mode, so an initializer that succeeds runs only once, on
     * first access, even when several threads read the value at the same time.
     */
    public static final <T> Lazy<T> toLazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /**
     * A null fragment is ignored. commitAllowingStateLoss lets the removal go through even after
     * the manager saved its state, where commit() would throw; the removal is applied
     * asynchronously, not before this returns.
     */
    public static final void removeFragmentAllowingStateLoss(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    public static final void removeFromParent(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // getParentFragmentManager throws IllegalStateException when the fragment is not attached
        // to a manager, so call this only on an attached fragment.
        FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parentFragmentManager");
        removeFragmentAllowingStateLoss(parentFragmentManager, fragment);
    }

    public static final void removeFragment(Fragment fragment) {
        FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parentFragmentManager");
        FragmentTransaction transaction = parentFragmentManager.beginTransaction();
        transaction.remove(fragment);
        // Plain commit() throws IllegalStateException if the manager has already saved its state;
        // removeFromParent is the variant that tolerates that case.
        transaction.commit();
    }

    public static final String toStringSafe(Continuation<?> continuation) {
        Object result;
        if (continuation instanceof kotlinx.coroutines.internal.DispatchedContinuation) {
            return continuation.toString();
        }
        // A toString that throws is caught and turned into a failure value, which is not a String,
        // so the check below falls back to the class name plus the identity hash in hex.
        try {
            result = continuation + "@" + identityHexString(continuation);
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        Object text = result;
        if (!(text instanceof String)) {
            text = continuation.getClass().getName() + "@" + identityHexString(continuation);
        }
        return (String) text;
    }

    public static final void withContext(Fragment fragment, Function1<? super Context, Unit> action) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Context context = fragment.getContext();
        // getContext() is null while the fragment is detached; the action is then skipped without
        // notice and is not retried later.
        if (context == null) {
            return;
        }
        action.invoke(context);
    }

    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static final int checkRadix(int radix) {
        // Accepts 2 through 36 inclusive and returns the radix so it can be passed straight on; 1
        // or 37 throws IllegalArgumentException.
        if (!(2 <= radix && radix < 37)) {
            throw new IllegalArgumentException(new StringBuilder("radix ").append(radix).append(" was not in valid range ").append(new IntRange(2, 36)).toString());
        }
        return radix;
    }

    public static float lerp(float start, float end, float fraction) {
        // fraction 0 gives start and 1 gives end, and values outside 0..1 are not clamped:
        // lerp(10, 20, 0.25) is 20 × 0.25 + 0.75 × 10 = 12.5, while fraction 2 gives 30.
        return (end * fraction) + ((1.0f - fraction) * start);
    }

    public static boolean isValidSize(int width, int height) {
        // Integer.MIN_VALUE in either dimension fails, as do a width over 512 and a height over
        // 384, while zero and other negative sizes pass: 512 by 384 passes, 513 by 100 fails.
        return width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384;
    }

    public static boolean isMediaStoreUri(Uri uri) {
        // Scheme and authority must equal "content" and "media" exactly, case included; a null uri
        // returns false rather than throwing.
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }
}
