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

import g1.a_2;

/**
 * Fields are grouped by type and match constructor arguments of the same name.
 */
public final class MainScreenBinding implements a_2 {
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

    /**
     * Several arguments are accepted but never stored: headerFlow, footerFlow, the three image
     * views, chipText, badgeText, captionText, tagWrap, rulerView, scrollView and every quick
     * text. Views that have no field can be reached only through the view tree. The argument order
     * differs from the field order, so a change in the layout must be matched by position in every
     * caller.
     */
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
    public View b() {
        return root;
    }
}
