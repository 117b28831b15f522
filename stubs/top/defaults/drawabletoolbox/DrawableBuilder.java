// Stand-in for DrawableToolbox's DrawableBuilder (top.defaults.drawabletoolbox, not served): builds a
// GradientDrawable from the collected properties, with per-state fill colours and an optional ripple.
package top.defaults.drawabletoolbox;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

public class DrawableBuilder {
    public final DrawableProperties properties = new DrawableProperties();
    private Integer pressedColor;
    private Integer disabledColor;
    private Integer selectedColor;

    public DrawableBuilder rectangle() { properties.shape = GradientDrawable.RECTANGLE; return this; }
    public DrawableBuilder oval() { properties.shape = GradientDrawable.OVAL; return this; }
    public DrawableBuilder cornerRadius(int radius) { properties.cornerRadius = radius; return this; }
    public DrawableBuilder setCornerRadius(int radius) { return cornerRadius(radius); }
    public DrawableBuilder solidColor(int color) { properties.solidColor = color; return this; }
    public DrawableBuilder strokeWidth(int width) { properties.strokeWidth = width; return this; }
    public DrawableBuilder strokeColor(int color) { properties.strokeColor = color; return this; }
    public DrawableBuilder solidColorStateList(ColorStateList colors) { properties.solidColorStateList = colors; return this; }
    public DrawableBuilder strokeColorStateList(ColorStateList colors) { properties.strokeColorStateList = colors; return this; }
    public DrawableBuilder ripple(boolean ripple) { properties.hasRipple = ripple; return this; }
    public DrawableBuilder rippleColor(int color) { properties.rippleColor = color; return this; }
    public void setPressedColor(int color) { pressedColor = color; }
    public void setDisabledColor(int color) { disabledColor = color; }
    public void setSelectedColor(int color) { selectedColor = color; }
    public int getPressedColor() { return pressedColor != null ? pressedColor : properties.solidColor; }
    public int getDisabledColor() { return disabledColor != null ? disabledColor : properties.solidColor; }
    public int getSelectedColor() { return selectedColor != null ? selectedColor : properties.solidColor; }

    private ColorStateList solidColors() {
        if (properties.solidColorStateList != null) return properties.solidColorStateList;
        if (pressedColor == null && disabledColor == null && selectedColor == null) return null;
        int normal = properties.solidColor;
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed},
                        {android.R.attr.state_selected}, {}},
                new int[]{disabledColor != null ? disabledColor : normal, pressedColor != null ? pressedColor : normal,
                        selectedColor != null ? selectedColor : normal, normal});
    }

    /**
     * This stub's build applies only the shape, corner radius, fill colour or per-state fill, a
     * solid stroke and an optional ripple; DrawableToolbox's own builder also draws gradients and
     * dashed strokes, which nothing here supports.
     */
    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(properties.shape);
        // Int.MAX_VALUE asks for fully rounded ends; GradientDrawable clamps the radius to half the size.
        drawable.setCornerRadius(properties.cornerRadius);
        ColorStateList solid = solidColors();
        if (solid != null) drawable.setColor(solid); else drawable.setColor(properties.solidColor);
        if (properties.strokeWidth > 0) {
            if (properties.strokeColorStateList != null) drawable.setStroke(properties.strokeWidth, properties.strokeColorStateList);
            else drawable.setStroke(properties.strokeWidth, properties.strokeColor);
        }
        if (!properties.hasRipple) return drawable;
        return new RippleDrawable(ColorStateList.valueOf(properties.rippleColor), drawable, null);
    }
}
