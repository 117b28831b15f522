/*
 * Collects the views of a detail layout built on a constraint-layout root: a content area, four
 * grids, a flow, two groups, an info row, a divider, title and subtitle texts, four value texts
 * and a status text. Fields keep the views that callers reach directly, and getRoot returns the
 * root.
 */
package app.binding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.velveto.dealer.widget.text.JgTextView;

import androidx.viewbinding.ViewBinding;

public final class DetailBinding implements ViewBinding {
    public final View divider;
    public final ConstraintLayout contentLayout, root;
    public final Flow flow;
    public final LinearLayout infoLayout;
    /**
     * Value texts one to four come from the valueOne to valueFour arguments in order, not from the
     * startOne to endFive arguments.
     */
    public final JgTextView valueFour, subtitleText, titleText, valueOne, valueThree, valueTwo;
    public final Group group, secondaryGroup;
    public final GridLayout gridBottom, gridLeft, gridRight, gridTop;
    public final TextView statusText;

    public DetailBinding(ConstraintLayout root, Barrier bottomBarrier, Barrier topBarrier, Barrier startBarrier, Barrier endBarrier, Barrier barrierTwo, Barrier barrierThree, Barrier barrierFour, Barrier barrierFive, Barrier barrierSix, Barrier barrierSeven, Barrier topAnchor, ConstraintLayout contentLayout, JgTextView primaryButton, Group group, GridLayout gridTop, GridLayout leftGrid, Flow flow, GridLayout rightGrid, GridLayout linkGrid, Group secondaryGroup, LinearLayout infoLayout, JgTextView startOne, JgTextView endOne, JgTextView startTwo, JgTextView endTwo, JgTextView startThree, JgTextView endThree, JgTextView startFour, JgTextView endFour, JgTextView startFive, JgTextView endFive, JgTextView secondaryButton, View bottomDivider, View dividerTop, View dividerMain, JgTextView titleText, JgTextView subtitleText, JgTextView valueOne, JgTextView valueTwo, JgTextView valueThree, JgTextView valueFour, TextView statusText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.group = group;
        this.gridTop = gridTop;
        // The grid arguments change names on the way in: leftGrid is stored as gridBottom,
        // rightGrid as gridLeft and linkGrid as gridRight, while gridTop keeps its name.
        this.gridBottom = leftGrid;
        this.flow = flow;
        this.gridLeft = rightGrid;
        this.gridRight = linkGrid;
        this.secondaryGroup = secondaryGroup;
        this.infoLayout = infoLayout;
        // Of the three divider views passed in, dividerMain is the one kept as divider.
        this.divider = dividerMain;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.statusText = statusText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
