/*
 * Checks that SwipeDismissListener.perform moves a laid-out view fully off to the left and fades
 * it out when the given SwipeDismissBehavior is set to end-to-start. The view is laid out 300 px
 * wide, so the expected left edge equals its negative width.
 */
package app.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeDismissListenerTest {

    @Test
    public void dismissSlidesTheViewOffTowardItsSwipeDirection() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 40);
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START);

        assertTrue(new SwipeDismissListener(behavior).perform(view, null));

        // Sliding end-to-start by the full width of 300 px moves the left edge from 0 to -300.
        assertEquals(-300, view.getLeft());
        assertEquals(0f, view.getAlpha(), 0f);
    }
}
