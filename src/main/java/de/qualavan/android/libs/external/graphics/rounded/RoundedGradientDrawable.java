/*
 * Gradient drawable built from an orientation and colors; corner radius and stroke are applied
 * together, and only when the radius is above zero.
 */
package de.qualavan.android.libs.external.graphics.rounded;

import android.graphics.drawable.GradientDrawable;

public class RoundedGradientDrawable extends GradientDrawable {
    public RoundedGradientDrawable(float cornerRadius, GradientDrawable.Orientation orientation,
                                   int[] colors, int stroke, int strokeWidth) {
        super(orientation, colors);

        if (cornerRadius > 0) {
            this.setCornerRadius(cornerRadius);
            this.setStroke(strokeWidth, stroke);
        }
    }
}
