// Stand-in for DrawableToolbox's DrawableProperties (top.defaults.drawabletoolbox, not served):
// the shape values a DrawableBuilder collects, with the fields the project sets.
package top.defaults.drawabletoolbox;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

public class DrawableProperties {
    public int shape = GradientDrawable.RECTANGLE;
    public int cornerRadius = 0;
    public int solidColor = 0;
    public ColorStateList solidColorStateList = null;
    public int strokeWidth = 0;
    public int strokeColor = 0;
    public ColorStateList strokeColorStateList = null;
    public boolean hasRipple = false;
    public int rippleColor = 0;
}
