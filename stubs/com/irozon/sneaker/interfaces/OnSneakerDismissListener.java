// Stand-in for the Sneaker library (com.irozon.sneaker, not served): the dismiss callback the app's
// head-up banners register.
package com.irozon.sneaker.interfaces;

public interface OnSneakerDismissListener {
    void onDismiss();
}
