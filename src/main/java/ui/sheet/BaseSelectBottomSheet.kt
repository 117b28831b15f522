/*
 * Bottom sheet dialog base that inflates a fixed frame layout holding an item container, fills
 * that container with option buttons, and can force a sheet state. The init block builds the
 * binding and sets the content view. onCreate casts the sheet to OptionDialog, sets state to
 * expanded and runs OptionButtonsBuilder on the container. onAttachedToWindow later applies state
 * to the behavior of the content's parent, so the expanded state set in onCreate takes effect on
 * attach. onDetachedFromWindow calls clear before the superclass handler.
 */
package ui.sheet

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.binding.FrameButtonBinding
import app.rx.ClickEvents
import app.rx.Disposables
import com.velveto.dealer.R
import com.velveto.dealer.libs.widget.button.BaseButtonLinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.viewbinding.ViewBindings
import app.dialog.OptionButtonsBuilder
import app.dialog.OptionDialog

/**
 * 하단 시트의 기본 형태.
 */
abstract class BaseSelectBottomSheet<B : ViewBinding>(
    context: Context,
    theme: Int
) : BottomSheetDialog(context, theme), Disposables, ClickEvents {

    /**
     * 창에 붙을 때 적용할 Bottom Sheet 상태. `null` 이면 적용하지 않는다.
     */
    var state: Int? = null

    /**
     * Backs the Disposables interface; clear is called from onDetachedFromWindow.
     */
    override val compositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Container Layout.
     */
    var binding: B? = null

    var rootView: View? = null

    init {
        // Inflated without a parent; the root must be a FrameLayout that contains
        // layout_container_item, or init throws.
        val view = layoutInflater.inflate(R.layout.dialog_select_bottom_sheet, null, false)
        val layout = ViewBindings.findChildViewById<BaseButtonLinearLayout>(view, R.id.layout_container_item)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.layout_container_item)
            )
        val root = view as FrameLayout
        binding = FrameButtonBinding(root, layout) as B
        rootView = root
        // BottomSheetDialog places this root inside its own sheet container, which is why
        // onAttachedToWindow looks up the behavior on rootView's parent.
        rootView?.let { setContentView(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (rootView != null) {
            // 항목 선택 시트로 펼친 상태를 지정하고 항목 컨테이너를 채운다.
            val sheet = this as OptionDialog<OptionDialog.LabelProvider>
            sheet.state = BottomSheetBehavior.STATE_EXPANDED
            val layoutContainerItem = (sheet.binding!! as FrameButtonBinding).layoutContainerItem
            val action = OptionButtonsBuilder(sheet, layoutContainerItem)
            action(sheet.context)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Copied to a local so the smart cast to Int holds, since state is a mutable property.
        val state = state
        if (state != null) {
            // With no parent the state is not applied; BottomSheetBehavior.from throws if the
            // parent's layout params carry no behavior.
            val parent = rootView?.parent as? View
            val behavior = if (parent != null) BottomSheetBehavior.from(parent) else null
            behavior?.setState(state)
        }
    }

    override fun onDetachedFromWindow() {
        clear()
        super.onDetachedFromWindow()
    }
}
