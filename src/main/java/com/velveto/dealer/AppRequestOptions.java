package com.velveto.dealer;

import android.graphics.drawable.Drawable;

import g2.f_2;

import n1.c_2;
import n1.d_2;
import n1.g_2;

import q1.k_2;

import x1.l_2;

/**
 * Subclass of {@link f_2} whose overrides cast their results to this class.
 */
public final class AppRequestOptions extends f_2 {

    @Override
    public g2.a_2 E(boolean value) {
        return (AppRequestOptions) super.E(value);
    }

    /**
     * Same as a(other) but typed as this class; the cast throws ClassCastException if super.a
     * returns another type.
     */
    public AppRequestOptions applyOptions(g2.a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public g2.a_2 a(g2.a_2 o) {
        return (AppRequestOptions) super.a(o);
    }

    @Override
    public g2.a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public g2.a_2 d_5() {
        return (AppRequestOptions) super.d_5();
    }

    @Override
    public g2.a_2 e(Class type) {
        return (AppRequestOptions) super.e(type);
    }

    @Override
    public g2.a_2 f(k_2 value) {
        return (AppRequestOptions) super.f(value);
    }

    @Override
    public g2.a_2 g(l_2 value) {
        return (AppRequestOptions) super.g(value);
    }

    /**
     * Sets x on this instance and returns it directly, with no super call and no cast.
     */
    @Override
    public g2.a_2 i() {
        this.x = true;
        return this;
    }

    @Override
    public g2.a_2 n(int width, int height) {
        return (AppRequestOptions) super.n(width, height);
    }

    /**
     * Calls C with true as its second argument instead of super.z.
     */
    @Override
    public g2.a_2 z(g_2 value) {
        return (AppRequestOptions) C(value, true);
    }

    @Override
    public g2.a_2 o(Drawable drawable) {
        return (AppRequestOptions) super.o(drawable);
    }

    @Override
    public g2.a_2 q(com.bumptech.glide.f_2 value) {
        return (AppRequestOptions) super.q(value);
    }

    @Override
    public g2.a_2 t(d_2 option, Object value) {
        return (AppRequestOptions) super.t(option, value);
    }

    @Override
    public g2.a_2 u(c_2 key) {
        return (AppRequestOptions) super.u(key);
    }

    @Override
    public g2.a_2 v(float sizeMultiplier) {
        return (AppRequestOptions) super.v(sizeMultiplier);
    }

    @Override
    public g2.a_2 w(boolean value) {
        return (AppRequestOptions) super.w(value);
    }

    /**
     * Copies through d_5, so clone and d_5 give the same result.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (AppRequestOptions) super.d_5();
    }
}
