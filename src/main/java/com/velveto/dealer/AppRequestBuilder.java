/*
 * Lets chained calls keep returning this type: most overrides call the parent method of the same
 * name and cast its result back to AppRequestBuilder. A few methods instead write the parent's
 * fields M, K, J and N directly and return this, and a few call a parent method under a different
 * name. A caller configures one builder through a chain of these calls. Each cast throws
 * ClassCastException if a parent method returns an object that is not an AppRequestBuilder.
 */
package com.velveto.dealer;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;

import g2.e_2;

import java.util.ArrayList;

import n1.d_2;
import n1.g_2;

import q1.k_2;

import x1.l_2;

/**
 * Subclass of {@link h_2} whose overrides cast their results to this class.
 *
 * @param <TranscodeType> The type of resource that this builder will attempt to decode.
 */
public class AppRequestBuilder<TranscodeType> extends h_2 {

    public AppRequestBuilder(c_2 glide, i_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Has the same effect as f(transform), under a descriptive name.
     */
    public AppRequestBuilder<TranscodeType> applyTransform(k_2 transform) {
        return (AppRequestBuilder<TranscodeType>) super.f(transform);
    }

    public AppRequestBuilder<TranscodeType> setPlaceholder(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.o(drawable);
    }

    @Override
    public h_2 G_2(g2.a_2 other) {
        return (AppRequestBuilder<TranscodeType>) super.G_2(other);
    }

    /**
     * Accepts 0 and 1 inclusive, so 0.5 is stored and 1.5 throws. NaN fails both comparisons and
     * is stored. The value goes straight into M without passing through v.
     */
    public AppRequestBuilder<TranscodeType> setSizeMultiplier(float sizeMultiplier) {
        if (sizeMultiplier < 0f || sizeMultiplier > 1f) {
            throw new IllegalArgumentException("sizeMultiplier must be between 0 and 1");
        }
        M = sizeMultiplier;
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public h_2 F(e_2 requestListener) {
        // A null listener is ignored. The list K is created on first use and each call appends to
        // it, so adding the same listener twice registers it twice.
        if (requestListener != null) {
            if (K == null) {
                K = new ArrayList<>();
            }
            K.add(requestListener);
        }
        return this;
    }

    @Override
    public g2.a_2 E(boolean value) {
        return (AppRequestBuilder<TranscodeType>) super.E(value);
    }

    @Override
    public g2.a_2 q(f_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.q(priority);
    }

    /**
     * Calls the parent's G_2, not its a, so both names share G_2's behaviour.
     */
    @Override
    public g2.a_2 a(g2.a_2 o) {
        return (AppRequestBuilder<TranscodeType>) super.G_2(o);
    }

    @Override
    public g2.a_2 f(k_2 value) {
        return (AppRequestBuilder<TranscodeType>) super.f(value);
    }

    @Override
    public g2.a_2 o(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.o(drawable);
    }

    @Override
    public g2.a_2 e(Class type) {
        return (AppRequestBuilder<TranscodeType>) super.e(type);
    }

    @Override
    public g2.a_2 g(l_2 value) {
        return (AppRequestBuilder<TranscodeType>) super.g(value);
    }

    @Override
    public g2.a_2 v(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.v(sizeMultiplier);
    }

    @Override
    public h_2 M(Object o) {
        // N is set to true on every call, including when o is null.
        J = o;
        N = true;
        return this;
    }

    @Override
    public g2.a_2 t(d_2 option, Object value) {
        return (AppRequestBuilder<TranscodeType>) super.t(option, value);
    }

    @Override
    public g2.a_2 u(n1.c_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.u(key);
    }

    @Override
    public g2.a_2 w(boolean value) {
        return (AppRequestBuilder<TranscodeType>) super.w(value);
    }

    @Override
    public g2.a_2 n(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.n(width, height);
    }

    @Override
    public g2.a_2 d_5() {
        // Returns a copy through clone rather than calling the parent's d_5.
        return clone();
    }

    @Override
    public g2.a_2 z(g_2 value) {
        // Passes true as the second argument to the parent's C.
        return (AppRequestBuilder<TranscodeType>) C(value, true);
    }

    @Override
    public g2.a_2 j() {
        return (AppRequestBuilder<TranscodeType>) super.j();
    }

    @Override
    public g2.a_2 k() {
        return (AppRequestBuilder<TranscodeType>) super.k();
    }

    @Override
    public g2.a_2 l() {
        return (AppRequestBuilder<TranscodeType>) super.l();
    }
}
