/*
 * Gives the login help screen direct fields for its views. The constructor stores each argument in
 * the field of the same name, and getRoot returns the top frame.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout;
import com.velveto.dealer.widget.button.JgButton;
import com.velveto.dealer.widget.button.JgImageButton;

/** The login help screen's views (layout fragment_login_help). */
public final class LoginHelpBinding implements ViewBinding {
    public final FrameLayout root;
    public final JgImageButton btnClose;
    public final JgButton btnFindId, btnFindPassword;
    public final TextInputExtLayout layoutInputIdForPw, layoutInputPhoneForId, layoutInputPhoneForPw;

    /**
     * Arguments are stored as given, with no null checks, so a missing view only shows up when its
     * field is used.
     */
    public LoginHelpBinding(FrameLayout root, JgImageButton btnClose, JgButton btnFindId, JgButton btnFindPassword,
            TextInputExtLayout layoutInputIdForPw, TextInputExtLayout layoutInputPhoneForId, TextInputExtLayout layoutInputPhoneForPw) {
        this.root = root;
        this.btnClose = btnClose;
        this.btnFindId = btnFindId;
        this.btnFindPassword = btnFindPassword;
        this.layoutInputIdForPw = layoutInputIdForPw;
        this.layoutInputPhoneForId = layoutInputPhoneForId;
        this.layoutInputPhoneForPw = layoutInputPhoneForPw;
    }

    /**
     * Satisfies ViewBinding, so code that takes any binding gets this screen's top frame.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
