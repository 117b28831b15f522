/*
 * Wraps the generated binding of the partnership sign-up form so that screen code reaches its
 * views through one object. inflate builds the generated binding, then passes its views by
 * position into the constructor, which stores them under generic field names such as backButton or
 * titleText. The getters hand the same views back under form names. A second set of getters, used
 * by the join-path and partner-card listeners, returns the same field objects again, so both names
 * give one instance. Any change to the constructor's argument order must be matched in inflate.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout;
import com.velveto.dealer.widget.button.JgButton;
import com.velveto.dealer.widget.button.JgImageButton;
import com.velveto.dealer.widget.text.JgTextView;
import com.velveto.dealer.widget.thumbnail.ThumbSquareView;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;

import com.velveto.dealer.databinding.ActivityPartnershipBinding;

public final class MainScreenBinding implements ViewBinding {
    public final Flow bottomFlow,
            centerFlow,
            leftFlow,
            rightFlow,
            topFlow;
    public final JgImageButton backButton,
            closeButton,
            favoriteButton,
            menuButton,
            moreButton,
            nextButton,
            playButton,
            searchButton,
            shareButton;
    public final JgButton doneButton, retryButton;
    public final JgTextView authorText,
            categoryText,
            countText,
            dateText,
            durationText,
            ratingText,
            subtitleText,
            tagText,
            titleText,
            viewsText;
    public final ConstraintLayout contentLayout, root;
    public final TextInputExtLayout descriptionLayout,
            tagLayout,
            titleLayout,
            urlLayout;
    public final ThumbSquareView thumbnail;

    public MainScreenBinding(ConstraintLayout root, JgImageButton backButton, JgButton doneButton, JgImageButton searchButton, JgImageButton shareButton, JgImageButton moreButton, JgImageButton menuButton, JgImageButton favoriteButton, JgImageButton playButton, JgImageButton nextButton, JgButton retryButton, JgImageButton closeButton, Flow headerFlow, Flow footerFlow, AppCompatImageView image, AppCompatImageView chipIcon, AppCompatImageView badgeIcon, JgTextView chipText, JgTextView badgeText, JgTextView captionText, Flow topFlow, Flow bottomFlow, Flow leftFlow, Flow rightFlow, Flow centerFlow, FrameLayout tagWrap, TextInputExtLayout titleLayout, TextInputExtLayout descriptionLayout, TextInputExtLayout urlLayout, TextInputExtLayout tagLayout, View rulerView, NestedScrollView scrollView, ConstraintLayout contentLayout, JgTextView quickAuthorText, JgTextView quickTitleText, JgTextView quickSubtitleText, JgTextView quickDateText, JgTextView quickViewsText, JgTextView quickRatingText, JgTextView quickDurationText, JgTextView quickCategoryText, ThumbSquareView thumbnail, JgTextView titleText, JgTextView subtitleText, JgTextView authorText, JgTextView dateText, JgTextView viewsText, JgTextView ratingText, JgTextView durationText, JgTextView categoryText, JgTextView tagText, JgTextView countText) {
        this.root = root;
        this.backButton = backButton;
        this.doneButton = doneButton;
        this.searchButton = searchButton;
        this.shareButton = shareButton;
        this.moreButton = moreButton;
        this.menuButton = menuButton;
        this.favoriteButton = favoriteButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.retryButton = retryButton;
        this.closeButton = closeButton;
        this.topFlow = topFlow;
        this.bottomFlow = bottomFlow;
        this.leftFlow = leftFlow;
        this.rightFlow = rightFlow;
        this.centerFlow = centerFlow;
        this.titleLayout = titleLayout;
        this.descriptionLayout = descriptionLayout;
        this.urlLayout = urlLayout;
        this.tagLayout = tagLayout;
        this.contentLayout = contentLayout;
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.viewsText = viewsText;
        this.ratingText = ratingText;
        this.durationText = durationText;
        this.categoryText = categoryText;
        this.tagText = tagText;
        this.countText = countText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Inflates the partner sign-up form (layout activity_partnership). */
    public static MainScreenBinding inflate(LayoutInflater inflater) {
        // The generated inflate(inflater) inflates with no parent, so the returned root is not
        // attached to any view group until the caller sets or adds it.
        ActivityPartnershipBinding v = ActivityPartnershipBinding.inflate(inflater);
        // The arguments map by position: btnAboutProfile becomes backButton, btnAddress becomes
        // doneButton, btnBack becomes searchButton, btnHowToUse becomes shareButton, btnDealNotice
        // becomes moreButton and btnWarningAndPricing becomes menuButton. The recommend, search,
        // SNS and etc join-path buttons become favoriteButton, playButton, nextButton and
        // closeButton, and btnUpload becomes retryButton. The five containers fill topFlow,
        // bottomFlow, leftFlow, rightFlow and centerFlow in that order, and the four input layouts
        // fill the title, description, url and tag layouts. Null positions are ones the
        // constructor does not store, so they leave no field null.
        return new MainScreenBinding(v.getRoot(), v.btnAboutProfile, v.btnAddress, v.btnBack,
                v.btnHowToUse, v.btnDealNotice, v.btnWarningAndPricing, v.btnJoinPathRecommend, v.btnJoinPathSearch,
                v.btnJoinPathSns, v.btnUpload, v.btnJoinPathEtc, null, null, null, null, null, null, null, null,
                v.layoutBtnDealNotice, v.layoutBtnHowToUse, v.layoutBtnWarningAndPricing, v.layoutContainerSalesMethod,
                v.layoutContainerHopeDealArea, null, v.layoutInputName, v.layoutInputCompanyName,
                v.layoutInputAddressDetail, v.layoutInputJoinPathEtc, null, v.viewScroll, v.partnershipConstraintLayout,
                null, null, null, null, null, null, null, null, v.viewImgThumb, v.viewTxtAddress, v.viewTxtDealAreaCity,
                v.viewTxtDealAreaDistrict, v.viewTxtHopeDealArea, v.viewTxtSalesMethod, v.viewTxtJoinPathEtc,
                v.viewTxtJoinPathRecommend, v.viewTxtJoinPathSearch, v.viewTxtJoinPathSns, v.viewTxtJoinPath);
    }

    // The form's views under the names the screen and its listeners use.
    public JgImageButton getBtnAboutProfile() { return backButton; }
    public ThumbSquareView getViewImgThumb() { return thumbnail; }
    public JgTextView getViewTxtAddress() { return titleText; }
    public JgButton getBtnAddress() { return doneButton; }
    public JgTextView getViewTxtDealAreaCity() { return subtitleText; }
    public JgTextView getViewTxtDealAreaDistrict() { return authorText; }
    public JgTextView getViewTxtHopeDealArea() { return dateText; }
    public JgTextView getViewTxtSalesMethod() { return viewsText; }
    public JgTextView getViewTxtJoinPath() { return countText; }
    public JgTextView getViewTxtJoinPathSearch() { return categoryText; }
    public JgTextView getViewTxtJoinPathSns() { return tagText; }
    public JgTextView getViewTxtJoinPathRecommend() { return durationText; }
    public JgTextView getViewTxtJoinPathEtc() { return ratingText; }
    /**
     * Each join-path option pairs an image button with a label: search uses playButton and
     * categoryText, SNS uses nextButton and tagText, recommend uses favoriteButton and
     * durationText, and etc uses closeButton and ratingText.
     */
    public JgImageButton getBtnJoinPathSearch() { return playButton; }
    public JgImageButton getBtnJoinPathSns() { return nextButton; }
    public JgImageButton getBtnJoinPathRecommend() { return favoriteButton; }
    public JgImageButton getBtnJoinPathEtc() { return closeButton; }
    public JgImageButton getBtnHowToUse() { return shareButton; }
    public JgImageButton getBtnDealNotice() { return moreButton; }
    public JgImageButton getBtnWarningAndPricing() { return menuButton; }
    /**
     * The three button containers and the two section containers are constraint-layout Flow
     * helpers, so these getters return Flow objects rather than view groups.
     */
    public Flow getLayoutBtnHowToUse() { return bottomFlow; }
    public Flow getLayoutBtnDealNotice() { return topFlow; }
    public Flow getLayoutBtnWarningAndPricing() { return leftFlow; }
    public Flow getLayoutContainerSalesMethod() { return rightFlow; }
    public Flow getLayoutContainerHopeDealArea() { return centerFlow; }
    public TextInputExtLayout getLayoutInputName() { return titleLayout; }
    public TextInputExtLayout getLayoutInputCompanyName() { return descriptionLayout; }
    public TextInputExtLayout getLayoutInputAddressDetail() { return urlLayout; }
    public TextInputExtLayout getLayoutInputJoinPathEtc() { return tagLayout; }
    public ConstraintLayout getPartnershipConstraintLayout() { return contentLayout; }
    public JgButton getBtnUpload() { return retryButton; }
    /**
     * The back button is searchButton, not backButton; backButton holds btnAboutProfile, so
     * choosing a getter by field name would wire the wrong control.
     */
    public JgImageButton getBtnBack() { return searchButton; }
    // JoinPathCheckedListener's and PartnerCardRemovedListener's names.
    public JgImageButton getJoinPathFirstButton() { return playButton; }
    /**
     * Like the line above, which returns the same button as getBtnJoinPathSearch, each alias here
     * returns the field of a form-named getter: second and third are the SNS and recommend
     * buttons, and the etc button is closeButton.
     */
    public JgImageButton getJoinPathSecondButton() { return nextButton; }
    public JgImageButton getJoinPathThirdButton() { return favoriteButton; }
    public JgImageButton getJoinPathEtcButton() { return closeButton; }
    /**
     * The first, second and third texts are the search, SNS and recommend labels, in the same
     * order as the buttons above.
     */
    public JgTextView getJoinPathFirstText() { return categoryText; }
    public JgTextView getJoinPathSecondText() { return tagText; }
    public JgTextView getJoinPathThirdText() { return durationText; }
    /**
     * getJoinPathEtcInput and getLayoutInputJoinPathEtc both return tagLayout, the etc input
     * layout.
     */
    public TextInputExtLayout getJoinPathEtcInput() { return tagLayout; }
    /**
     * centerFlow is the Flow that inflate filled with layoutContainerHopeDealArea, the same one
     * getLayoutContainerHopeDealArea returns.
     */
    public Flow getPartnerFlow() { return centerFlow; }
    /**
     * The same constraint layout that getPartnershipConstraintLayout returns.
     */
    public ConstraintLayout getPartnerContainer() { return contentLayout; }
}
