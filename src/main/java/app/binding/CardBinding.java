/*
 * Holds the views of a card layout as final fields: a relative-layout root, two text buttons,
 * three image buttons in a left, center and right row, and six text views. getRoot returns the
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.velveto.dealer.widget.button.JgButton;
import com.velveto.dealer.widget.button.JgImageButton;
import com.velveto.dealer.widget.text.JgTextView;

import androidx.viewbinding.ViewBinding;

public final class CardBinding implements ViewBinding {
    public final JgButton primaryButton, secondaryButton;
    public final JgImageButton centerButton, leftButton, rightButton;
    public final JgTextView descriptionText, footerText, hintText, labelText, subtitleText, titleText;
    public final RelativeLayout root;

    /**
     * Arguments map to fields by position, not by name: iconPrimary, iconCenter and iconSecondary
     * become the left, center and right buttons, supportButton becomes secondaryButton, and
     * bodyText, trailingText, chipText and captionText become subtitle, footer, label and hint
     * text.
     */
    public CardBinding(RelativeLayout root, JgButton primaryButton, JgImageButton iconPrimary, JgImageButton iconCenter, JgImageButton iconSecondary, JgButton supportButton, JgTextView titleText, JgTextView bodyText, JgTextView descriptionText, JgTextView trailingText, JgTextView chipText, JgTextView captionText) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.leftButton = iconPrimary;
        this.centerButton = iconCenter;
        this.rightButton = iconSecondary;
        this.secondaryButton = supportButton;
        this.titleText = titleText;
        this.subtitleText = bodyText;
        this.descriptionText = descriptionText;
        this.footerText = trailingText;
        this.labelText = chipText;
        this.hintText = captionText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
