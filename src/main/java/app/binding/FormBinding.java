/*
 * Holds the views of a login form on a frame-layout root: the ID and password input layouts, the
 * login button, an image button with its keep-login label, and text links for sign-up and for
 * finding the ID and password. getRoot returns the root for the ViewBinding contract.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout;
import com.velveto.dealer.widget.button.JgButton;
import com.velveto.dealer.widget.button.JgImageButton;
import com.velveto.dealer.widget.text.JgTextView;

import androidx.viewbinding.ViewBinding;

public final class FormBinding implements ViewBinding {
    public final TextInputExtLayout layoutInputPw,
            layoutInputId;
    public final FrameLayout root;
    public final JgButton btnLogin;
    public final JgTextView viewTxtSignUp,
            viewTxtKeepLogin,
            viewTxtFindIdAndPw;
    public final JgImageButton btnKeepLogin;

    /**
     * Each kept view is assigned to the field of the same name. Swapping two same-typed arguments,
     * such as the two input layouts, would swap the fields with no error.
     */
    public FormBinding(FrameLayout root, JgImageButton btnKeepLogin, JgButton btnLogin, AppCompatEditText emailEdit, FrameLayout emailContainer, TextInputExtLayout layoutInputId, TextInputExtLayout layoutInputPw, AppCompatEditText passwordEdit, JgTextView viewTxtFindIdAndPw, JgTextView viewTxtKeepLogin, JgTextView viewTxtSignUp) {
        this.root = root;
        this.btnKeepLogin = btnKeepLogin;
        this.btnLogin = btnLogin;
        this.layoutInputId = layoutInputId;
        this.layoutInputPw = layoutInputPw;
        this.viewTxtFindIdAndPw = viewTxtFindIdAndPw;
        this.viewTxtKeepLogin = viewTxtKeepLogin;
        this.viewTxtSignUp = viewTxtSignUp;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
