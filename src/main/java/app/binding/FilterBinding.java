/*
 * Holds the deal filter screen's views as public final fields, each assigned once in the
 * constructor and never replaced. Callers reach a view either through its field or through a
 * getter, which returns the same instance under another name. The close, clear and save getters
 * hand the buttons back typed only as View. Six views, among them the memory and scratch text
 * views, have no getter and are read through their fields alone.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.jaygoo.widget.RangeSeekBar;
import com.liuzhuang.afgridlayout.AutoFitGridLayout;
import com.velveto.dealer.widget.button.JgButton;
import com.velveto.dealer.widget.button.JgImageButton;
import com.velveto.dealer.widget.text.JgTextView;

/**
 * The deal filter screen's views (fragment_deal_filter), under their id names; the option builders and click
 * handlers of app.damage read some of them under the second names below.
 */
public final class FilterBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final RangeSeekBar barFilterPhoneBrokenScratch;
    public final RangeSeekBar barFilterPhoneMemory;
    public final JgImageButton btnBack;
    public final CheckBox btnFilterPhoneDamageBurnIn;
    public final CheckBox btnFilterPhoneDamageLcd;
    public final JgButton btnReset;
    public final JgButton btnUpload;
    public final LinearLayout layoutContainerAction;
    public final FlexboxLayout layoutContainerDealPhone;
    public final FrameLayout layoutContainerScene;
    public final AutoFitGridLayout layoutFilterPhonePhotoExist;
    public final AutoFitGridLayout layoutPhoneDamageFaultyExclusion;
    public final AutoFitGridLayout layoutPhoneHopeDealArea;
    public final LinearLayout layoutTopBar;
    public final JgTextView viewFilterPhoneBrokenScratch;
    public final JgTextView viewFilterPhoneMemory;
    public final JgTextView viewTxtDealFilterPhoneMaker;
    public final JgTextView viewTxtDealFilterPhoneSeries;

    /**
     * Stores each argument as given, with no null check, so a missing view surfaces only when it
     * is used. Several parameters share a type (three AutoFitGridLayouts, two RangeSeekBars, two
     * CheckBoxes, two JgButtons, four JgTextViews), so swapping two of them still compiles but
     * binds the wrong views.
     */
    public FilterBinding(FrameLayout rootView, RangeSeekBar barFilterPhoneBrokenScratch, RangeSeekBar barFilterPhoneMemory,
                         JgImageButton btnBack, CheckBox btnFilterPhoneDamageBurnIn, CheckBox btnFilterPhoneDamageLcd,
                         JgButton btnReset, JgButton btnUpload, LinearLayout layoutContainerAction,
                         FlexboxLayout layoutContainerDealPhone, FrameLayout layoutContainerScene,
                         AutoFitGridLayout layoutFilterPhonePhotoExist, AutoFitGridLayout layoutPhoneDamageFaultyExclusion,
                         AutoFitGridLayout layoutPhoneHopeDealArea, LinearLayout layoutTopBar,
                         JgTextView viewFilterPhoneBrokenScratch, JgTextView viewFilterPhoneMemory,
                         JgTextView viewTxtDealFilterPhoneMaker, JgTextView viewTxtDealFilterPhoneSeries) {
        this.rootView = rootView;
        this.barFilterPhoneBrokenScratch = barFilterPhoneBrokenScratch;
        this.barFilterPhoneMemory = barFilterPhoneMemory;
        this.btnBack = btnBack;
        this.btnFilterPhoneDamageBurnIn = btnFilterPhoneDamageBurnIn;
        this.btnFilterPhoneDamageLcd = btnFilterPhoneDamageLcd;
        this.btnReset = btnReset;
        this.btnUpload = btnUpload;
        this.layoutContainerAction = layoutContainerAction;
        this.layoutContainerDealPhone = layoutContainerDealPhone;
        this.layoutContainerScene = layoutContainerScene;
        this.layoutFilterPhonePhotoExist = layoutFilterPhonePhotoExist;
        this.layoutPhoneDamageFaultyExclusion = layoutPhoneDamageFaultyExclusion;
        this.layoutPhoneHopeDealArea = layoutPhoneHopeDealArea;
        this.layoutTopBar = layoutTopBar;
        this.viewFilterPhoneBrokenScratch = viewFilterPhoneBrokenScratch;
        this.viewFilterPhoneMemory = viewFilterPhoneMemory;
        this.viewTxtDealFilterPhoneMaker = viewTxtDealFilterPhoneMaker;
        this.viewTxtDealFilterPhoneSeries = viewTxtDealFilterPhoneSeries;
    }

    /**
     * Narrows ViewBinding's View return to FrameLayout, the type of rootView.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /** The hope-area options. */
    public AutoFitGridLayout getContainer() {
        // Of the three grids, this returns the hope-area one, not the faulty-exclusion grid or the
        // photo grid.
        return layoutPhoneHopeDealArea;
    }

    /**
     * Returns the faulty-exclusion grid, the same instance as the layoutPhoneDamageFaultyExclusion
     * field.
     */
    public AutoFitGridLayout getFaultyLayout() {
        return layoutPhoneDamageFaultyExclusion;
    }

    /**
     * Returns the photo-exist grid under the picture name.
     */
    public AutoFitGridLayout getPictureLayout() {
        return layoutFilterPhonePhotoExist;
    }

    /**
     * Typed as View; a caller that needs the JgImageButton itself reads btnBack.
     */
    public View getCloseButton() {
        return btnBack;
    }

    /**
     * Returns the reset button as View; the JgButton itself is btnReset.
     */
    public View getClearButton() {
        return btnReset;
    }

    /**
     * Returns the upload button under the save name, as View; the JgButton itself is btnUpload.
     */
    public View getSaveButton() {
        return btnUpload;
    }

    /** The maker picker. */
    public JgTextView getPhoneSection() {
        return viewTxtDealFilterPhoneMaker;
    }

    /** The series picker. */
    public JgTextView getSecondSection() {
        return viewTxtDealFilterPhoneSeries;
    }

    /** Burn-in exclusion. */
    public CheckBox getFirstCheckBox() {
        return btnFilterPhoneDamageBurnIn;
    }

    /** LCD damage exclusion. */
    public CheckBox getSecondCheckBox() {
        return btnFilterPhoneDamageLcd;
    }

    /**
     * The memory range bar; its text view viewFilterPhoneMemory has no getter.
     */
    public RangeSeekBar getMemoryRangeBar() {
        return barFilterPhoneMemory;
    }

    /**
     * The broken-scratch range bar; viewFilterPhoneBrokenScratch is reached only by its field.
     */
    public RangeSeekBar getScratchRangeBar() {
        return barFilterPhoneBrokenScratch;
    }
}
