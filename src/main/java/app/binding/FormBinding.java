package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout;
import com.velveto.dealer.widget.button.JgButton;
import com.velveto.dealer.widget.button.JgImageButton;
import com.velveto.dealer.widget.text.JgTextView;

import g1.a_2;

/**
 * Only the two input layouts, the buttons and the three texts are kept.
 */
public final class FormBinding implements a_2 {
    public final TextInputExtLayout passwordLayout,
            emailLayout;
    public final FrameLayout root;
    public final JgButton submitButton;
    public final JgTextView footerText,
            subtitleText,
            titleText;
    public final JgImageButton backButton;

    /**
     * emailEdit, emailContainer and passwordEdit are accepted but not stored, so they are reached
     * only through the input layouts or the view tree.
     */
    public FormBinding(FrameLayout root, JgImageButton backButton, JgButton submitButton, AppCompatEditText emailEdit, FrameLayout emailContainer, TextInputExtLayout emailLayout, TextInputExtLayout passwordLayout, AppCompatEditText passwordEdit, JgTextView titleText, JgTextView subtitleText, JgTextView footerText) {
        this.root = root;
        this.backButton = backButton;
        this.submitButton = submitButton;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    public View b() {
        return root;
    }
}
