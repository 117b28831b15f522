/*
 * Extends i_2 so that the builders it makes are AppRequestBuilder instances and the options passed
 * to n are AppRequestOptions. j requests a Bitmap builder through i and applies i_2.p to it, and n
 * wraps options of any other type via AppRequestOptions.F before handing them to the superclass.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;
import com.velveto.dealer.AppRequestBuilder;
import com.velveto.dealer.AppRequestOptions;

import d2.f_2;
import d2.k_2;

public class GlideRequests extends i_2 {

    public GlideRequests(c_2 glide, f_2 lifecycle, k_2 requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> h_2<ResourceType> i(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(this.e, this, resourceClass, this.f);
    }

    @Override
    public h_2<Bitmap> j() {
        return (AppRequestBuilder) i(Bitmap.class).G_2(i_2.p);
    }

    @Override
    public void n(g2.f_2 options) {
        if (options instanceof AppRequestOptions) {
            super.n(options);
        } else {
            super.n(new AppRequestOptions().F(options));
        }
    }
}
