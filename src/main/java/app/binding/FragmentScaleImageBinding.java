/*
 * Holds the image viewer's views as public final fields set once in the constructor, with no logic
 * beyond returning the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.velveto.dealer.widget.button.JgImageButton;
import com.velveto.dealer.widget.text.JgTextView;

/** The image viewer's screen (layout fragment_scale_image), as ScaleImageFragment builds it. */
public final class FragmentScaleImageBinding implements ViewBinding {
    public final LinearLayout root;
    public final JgImageButton btnBack;
    public final ViewPager2 viewPager;
    public final JgTextView viewTxtIndicator;

    /**
     * Stores the arguments unchecked, so a null view surfaces only when it is used.
     */
    public FragmentScaleImageBinding(LinearLayout root, JgImageButton btnBack, ViewPager2 viewPager, JgTextView viewTxtIndicator) {
        this.root = root;
        this.btnBack = btnBack;
        this.viewPager = viewPager;
        this.viewTxtIndicator = viewTxtIndicator;
    }

    /**
     * Declared to return View, so a caller that needs the LinearLayout reads the root field
     * instead.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
