/*
 * Converts between density-independent and physical pixels and builds rounded gradient
 * backgrounds. roundedBackground reuses gradientBackground and stacks it over a blurred shadow in
 * a LayerDrawable.
 */
package de.qualavan.android.libs.external.graphics;

import android.graphics.BlurMaskFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;

import de.qualavan.android.libs.external.graphics.rounded.RoundedGradientDrawable;

public class DisplayUtils {
    public static int pxToDp(int px, DisplayMetrics metrics) {
        // Divides by densityDpi/160 and truncates: at 420 dpi the factor is 2.625, so 100 px gives
        // 38 dp.
        return (int) (px / (metrics.densityDpi / 160f));
    }

    public static int dpToPx(int dp, DisplayMetrics metrics) {
        // Multiplies by densityDpi/160 and truncates: at 480 dpi, 320 dp gives 960 px.
        return (int) (dp * (metrics.densityDpi / 160f));
    }


    public static Drawable gradientBackground(float radius, int colorStart, int colorEnd, int borderColor) {
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        // Border width of 2, handed to RoundedGradientDrawable with the top-to-bottom two-color
        // gradient.
        int stroke = 2;
        GradientDrawable shape =
                new RoundedGradientDrawable(radius, orientation, new int[]{colorStart, colorEnd}, borderColor, stroke);
        return shape;
    }


    public static Drawable roundedBackground(float radius, int colorStart, int colorEnd, int
            borderColor) {

        Drawable backgroundGradient = gradientBackground(radius, colorStart, colorEnd, borderColor);

        int blur = 5;
        BlurMaskFilter.Blur depth = BlurMaskFilter.Blur.NORMAL;

        // Eight radii give one x/y pair per corner, with no inner cutout, so the shadow's corners
        // match the gradient's.
        ShapeDrawable shadow =
                new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius,
                        radius}, null, null));
        shadow.getPaint().setMaskFilter(new BlurMaskFilter(blur, depth));
        int shadowLeftPx = 10;
        int shadowTopPx = 10;
        int shadowRightPx = 5;
        int shadowBottomPx = 5;

        Drawable[] layers = new Drawable[]{shadow, backgroundGradient};
        LayerDrawable finalDrawable = new LayerDrawable(layers);
        // Layer 0 is drawn first, underneath. Its left and top insets are 5 px larger than the
        // gradient's while its right and bottom insets match, so mostly its blurred spill past the
        // right and bottom edges shows.
        finalDrawable.setLayerInset(0, shadowLeftPx, shadowTopPx, shadowRightPx, shadowBottomPx);

        int rightPx = 5;
        int leftPx = 5;

        int topPx = 5;
        int bottomPx = 5;
        finalDrawable.setLayerInset(1, leftPx, topPx, rightPx, bottomPx);


        return finalDrawable;
    }
}
