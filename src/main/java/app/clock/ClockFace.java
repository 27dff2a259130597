/*
 * Draws an analog clock on a 20-by-20 grid whose cell size, unit, is worked out by resize from the
 * view size. The dial background is painted into one bitmap by drawFace or createFaceDrawable,
 * with a rounded-rectangle window cut out for each visible ClockElement. Hands, caps and their
 * shadows are separate bitmaps placed in ImageViews, which are added to the activity's root
 * RelativeLayout and rotated about the dial center. resize must run before any drawing, since
 * every size derives from unit and from the dial's top-left corner stored in center.
 * startAnimators sweeps the second hand and its shadow to the next full minute, while
 * refreshVisibility and updateHandVisibility apply the theme flags to elements and views.
 */
package app.clock;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;

import norrelia.AppUtilsKt;
import style_7.animatedanalogclock_7.R;
import style_7.animatedanalogclock_7.SetFont;

public class ClockFace {
    public final ClockElement hourElement;
    public final ClockElement minuteElement;
    public final ClockElement secondElement;
    public final ClockElement ampmElement;
    public final ClockElement dateElement;
    public final ClockElement batteryElement;
    public final ClockElement monthElement;
    public final ClockElement weekdayElement;
    /**
     * Side of the dial square in pixels; resize sets it to 20 * unit.
     */
    public int dialSize;
    public ImageView capView;
    public ImageView hourHandView;
    public ImageView minuteShadowView;
    public ArrayList<ClockElement> elements;
    public ImageView hourShadowView;
    public int lastSecond;
    public ImageView minuteHandView;
    public ObjectAnimator secondShadowAnimator;
    public ImageView secondShadowView;
    /**
     * Pixel size of one grid cell. Every coordinate and size in this class is a multiple or
     * fraction of it, so it stays 0 until resize or createBackgroundDrawable sets it.
     */
    public int unit;
    public ImageView secondHandView;
    public ObjectAnimator secondAnimator;
    public ImageView shadowView;
    /**
     * Holds the top-left corner of the dial square in view coordinates, not its middle; resize
     * centers the square in the view, and the views created here add their own offsets to this
     * point.
     */
    public Point center;
    public ImageView secondCapView;
    public ImageView dialView;

    public ClockSettings theme;

    public ClockFace() {
        // The elements share one grid with drawFace, which scales their left, top, width and
        // height by unit. The list built below fixes the order in which they are cut out and
        // updated.
        hourElement = new ClockElement(6, 14, 3, 2, 2, Calendar.HOUR_OF_DAY, "");
        minuteElement = new ClockElement(11, 14, 3, 2, 2, Calendar.MINUTE, "");
        secondElement = new ClockElement(9, 17, 2, 1, 1, Calendar.SECOND, "");
        ampmElement = new ClockElement(9, 12, 2, 1, 1, Calendar.AM_PM, "a");
        dateElement = new ClockElement(15, 9, 3, 2, 2, Calendar.DAY_OF_MONTH, "");
        batteryElement = new ClockElement(2, 9, 3, 2, 2, 0, "battery");
        monthElement = new ClockElement(6, 4, 8, 1, 1, Calendar.MONTH, "LLLL");
        weekdayElement = new ClockElement(6, 6, 8, 1, 1, Calendar.DAY_OF_WEEK, "EEEE");
        elements = new ArrayList<>();
        elements.add(hourElement);
        elements.add(minuteElement);
        elements.add(secondElement);
        elements.add(ampmElement);
        elements.add(monthElement);
        elements.add(weekdayElement);
        elements.add(batteryElement);
        elements.add(dateElement);
        center = new Point();
        theme = new ClockSettings();
        secondAnimator = new ObjectAnimator();
        secondShadowAnimator = new ObjectAnimator();
        // A linear interpolator keeps the second hand turning at a constant 6 degrees per second
        // instead of easing at the ends of each run.
        secondAnimator.setInterpolator(new LinearInterpolator());
        secondShadowAnimator.setInterpolator(new LinearInterpolator());
        lastSecond = -1;
    }

    public ImageView createCapView(Activity activity, int type, ClockSettings clockFaceTheme, final boolean transparentShadow) {

        RelativeLayout root_view = (RelativeLayout) activity.findViewById(R.id.root);
        ImageView image = new ImageView(activity);
        int width = 0;
        // Type 0 gives the larger cap used with the hour and minute hands; any other type gives
        // the second-hand cap.
        if (type == 0) {
            width = unit + unit / 4;
        } else {
            width = unit;
        }
        // The offset centers the cap inside the 20-unit dial square. With unit 30, width is 37 and
        // offset is (600 - 37) / 2 = 281, so the cap spans pixels 281 to 318 around pixel 300.
        int offset = (unit * 20 - width) / 2;
        // A shadow copy is shifted unit/8 right and down from the real cap.
        image.setX(offset + center.x + (transparentShadow ? unit / 8 : 0));
        image.setY(offset + center.y + (transparentShadow ? unit / 8 : 0));
        image.setBackgroundDrawable(createCapDrawable(type, activity.getResources(), clockFaceTheme, transparentShadow));
        root_view.addView(image);
        return image;
    }

    public BitmapDrawable createFaceDrawable(Resources resources) {
        Bitmap dialBitmap;           //仅铺背景
        final int bitmapSize = 20 * unit;
        dialBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_4444);
        dialBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(dialBitmap);
        Path path = new Path();
        RectF rect = new RectF();
        // The circle runs clockwise and each element rectangle counter-clockwise. Under the path's
        // default winding fill rule the opposite windings cancel, so visible elements become
        // transparent windows in the dial.
        path.addCircle(bitmapSize / 2, bitmapSize / 2, bitmapSize / 2, Path.Direction.CW);
        final int radius = unit / 4;
        for (ClockElement element : elements) {
            if (element.visible) {
                rect.set(unit * element.left, unit * element.top, unit * element.left + unit * element.width, unit * element.top + unit * element.height);
                path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(theme.dialColor);
        canvas.drawPath(path, paint);

        return new BitmapDrawable(resources, dialBitmap);
    }

    public void drawHandCap(Canvas canvas, int type, ClockSettings clockFaceTheme, boolean transparentShadow) {
        int color = 0;
        int size = 0;
        // The cap size and color follow the same type split as createCapView, so a view and its
        // bitmap agree on size.
        if (type == 0) {
            size = unit + unit / 4;
            color = clockFaceTheme.handsColor;
        } else {
            size = unit;
            color = clockFaceTheme.handSecColor;
        }

        // Shadows ignore the theme and use black at alpha 0x20. Real caps are forced fully opaque
        // by setting the alpha byte, whatever alpha the theme color carries.
        if (transparentShadow) {
            color = 0x20000000;
        } else {
            color |= 0xff000000;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Only real caps get the emboss relief; the blur grows with unit so the relief scales with
        // the dial.
        if (!transparentShadow && !clockFaceTheme.flagUnused) {
            float[] direction = new float[]{1, 1, 1};
            //设置环境光亮度
            float light = 0.5f;
            //选择要应用的反射等级
            float specular = 4;
            //向mask应用一定级别的模糊
            float blur = unit * 0.02f;
            paint.setMaskFilter(new EmbossMaskFilter(direction, light, specular, blur));
        }

        paint.setColor(color);

        // The circle is centered on the canvas. On the size-by-size canvas from createCapBitmap,
        // hubLeft and hubTop are 0 and the circle touches all four edges.
        int hubLeft = (canvas.getWidth() - size) / 2;
        int hubTop = (canvas.getHeight() - size) / 2;
        canvas.drawCircle(hubLeft + size / 2, hubTop + size / 2, size / 2, paint);
    }


    public void drawHandLine(Bitmap bitmap, int type, ClockSettings clockFaceTheme, final boolean transparentShadow) {
        // The hand runs from the bitmap center straight up, so at rotation 0 it points to twelve.
        // Worked for unit 30: the hour hand is 300 - 120 = 180 px long and 15 + 3 = 18 px wide.
        // The minute hand is 240 px by 15 px. The second hand is 300 - 30 - 15 = 255 px long and 7
        // px wide, with a 75 px tail 10 px wide.
        int length = unit * 20 / 2;
        final int lengthDecrement;
        final int lengthForward;
        if (type == 0) {
            length -= unit * 4;
            lengthDecrement = 0;
            lengthForward = 0;
        } else if (type == 1) {
            length -= unit * 2;
            lengthDecrement = 0;
            lengthForward = 0;
        } else {
            length -= unit;
            lengthDecrement = unit / 2;
            lengthForward = unit * 2 + unit / 2;
        }
        length -= lengthDecrement;

        final int width;
        if (type == 0) {
            width = unit / 2 + unit / 8;
        } else if (type == 1) {
            width = unit / 2;
        } else {
            width = unit / 4;
        }

        final int widthForward;
        if (type != 0 && type != 1) {
            widthForward = unit / 4 + unit / 8;
        } else {
            widthForward = 0;
        }

        int color = 0;
        if (type == 0 || type == 1) {
            color = clockFaceTheme.handsColor;
        } else {
            color = clockFaceTheme.handSecColor;
        }


        // Hand colors keep their RGB but get a fixed alpha of 0xC0, so the theme's own alpha is
        // discarded; shadows use 0x20000000 as the caps do.
        final int alpha = 0xC0000000;
        int mask = 0x00FFFFFF;
        if (transparentShadow) {
            color = 0x20000000;
        } else {
            color = alpha | (color & mask);
        }

        // Erasing first lets the same bitmap be redrawn without traces of an earlier hand.
        bitmap.eraseColor(Color.TRANSPARENT);
        final Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // Round caps extend each end by half the stroke width beyond the computed length.
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine((bitmap.getWidth()) / 2,
                (bitmap.getHeight()) / 2,
                (bitmap.getWidth()) / 2,
                (bitmap.getHeight()) / 2 - length, paint);
        // Only types other than 0 and 1 get a nonzero widthForward, once unit is at least 4. So
        // only the second hand gets the tail, drawn downward past the center.
        if (widthForward > 0) {
            paint.setStrokeWidth(widthForward);
            canvas.drawLine((bitmap.getWidth()) / 2,
                    (bitmap.getHeight()) / 2,
                    (bitmap.getWidth()) / 2,
                    (bitmap.getHeight()) / 2 + lengthForward, paint);
        }
    }

    public Bitmap createCapBitmap(int type, ClockSettings clockFaceTheme, final boolean transparentShadow) {
        int size = 0;
        if (type == 0) {
            size = unit + unit / 4;
        } else {
            size = unit;
        }
        // The bitmap is exactly as large as the cap, which matches drawHandCap's centering.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        drawHandCap(canvas, type, clockFaceTheme, transparentShadow);
        return bitmap;
    }

    public BitmapDrawable createCapDrawable(int type, Resources resources, ClockSettings clockFaceTheme, final boolean transparentShadow) {
        return new BitmapDrawable(resources, createCapBitmap(type, clockFaceTheme, transparentShadow));
    }

    public BitmapDrawable createBackgroundDrawable(Resources resources) {
        // createBitmap rejects a zero size, so unit is raised to at least 1. This writes the
        // field, so later drawing also uses the clamped value.
        unit = Math.max(unit, 1);
        final int bitmapSize = 20 * unit;
        Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_4444);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        drawFace(canvas, 0, 0);
        return new BitmapDrawable(resources, bitmap);
    }

    public void startAnimators() {
        // Runs only when the second-hand view exists and no run is in progress. secondShadowView
        // must also be set, because it is used without a check.
        if (secondHandView != null && !secondAnimator.isRunning()) {
            secondShadowAnimator.cancel();
            Calendar calendar = Calendar.getInstance();
            int secNow = calendar.get(Calendar.SECOND);
            int msNow = calendar.get(Calendar.MILLISECOND);

            // Each run lasts only until the next full minute. At 15 s 250 ms the duration is 45000
            // - 250 = 44750 ms.
            secondAnimator.setDuration((60 - secNow) * 1000 - msNow);
            secondShadowAnimator.setDuration((60 - secNow) * 1000 - msNow);

            secondAnimator.setTarget(secondHandView);
            secondShadowAnimator.setTarget(secondShadowView);

            secondAnimator.setPropertyName("rotation");
            secondShadowAnimator.setPropertyName("rotation");

            secondAnimator.setFloatValues(0);
            secondShadowAnimator.setFloatValues(0);

            // The start angle is the remaining time at -6 degrees per second. For 44750 ms that
            // gives -268.5 degrees, the same position as 15.25 s times 6 = 91.5 degrees. The
            // linear run to 0 then reaches twelve exactly when the minute turns.
            secondHandView.setRotation((60000 - secNow * 1000 - msNow) * -6 / 1000f);
            secondShadowView.setRotation((60000 - secNow * 1000 - msNow) * -6 / 1000f);

            // Only an end value was given, so setupStartValues reads the target's current rotation
            // as the start; the setRotation calls above must come first.
            secondAnimator.setupStartValues();
            secondShadowAnimator.setupStartValues();
            secondAnimator.start();
            secondShadowAnimator.start();
        }
    }

    public void resize(int width, int height, boolean transparentShadow) {
        // Sizes are raised to at least 64 px so unit stays positive: 64 / 21 = 3.
        width = Math.max(width, 64);
        height = Math.max(height, 64);
        final int dialWidth = Math.min(width, height);
        // With shadows, one extra unit is reserved for the shadow offset. For example, 1080 x 1920
        // with shadows gives unit 1080 / 21 = 51, dialSize 1020 and center (30, 450).
        unit = dialWidth / (20 + ((transparentShadow) ? 1 : 0));
        dialSize = unit * 20;
        center.x = (width - dialSize) / 2;
        center.y = (height - dialSize) / 2;
        for (int i = 0; i < elements.size(); i++) {
            ClockElement element = elements.get(i);
            element.unit = unit;
            // baseY is the element's top edge in view coordinates, element.top units below the
            // dial top.
            element.baseY = center.y + element.top * element.unit;
        }
        // Elements now carry the new unit before visibility and their remembered values are reset.
        refreshVisibility();
    }

    public void drawFace(Canvas canvas, int paddingX, int paddingY) {
        // Recomputed from unit rather than read from the field, so it matches the clamped unit
        // that createBackgroundDrawable passes in before any resize.
        int dialSize = unit * 20;
        Path maskPath = new Path();
        Path shadowPath = new Path();
        RectF rect = new RectF();

        maskPath.addCircle(dialSize / 2, dialSize / 2, dialSize / 2, Path.Direction.CW);//draw the dial out shape
        // The shadow outline has a 9.5-unit radius, half a unit inside the 10-unit dial, and gets
        // the same element windows.
        shadowPath.addCircle(dialSize / 2, dialSize / 2, unit * 19 / 2, Path.Direction.CW);

        for (ClockElement element : elements) {
            if (element.visible) {
                rect.set(unit * element.left, unit * element.top,
                        unit * element.left + unit * element.width,
                        unit * element.top + unit * element.height);

                final int radius = unit / 4;
                maskPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);//draw the dial out shape

                rect.set(unit * element.left, unit * element.top,
                        unit * element.left + unit * element.width,
                        unit * element.top + unit * element.height);

                shadowPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
            }
        }

        // Both paths are built at the origin and shifted by the padding only once complete.
        maskPath.offset(paddingX, paddingY);
        shadowPath.offset(paddingX, paddingY);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {//Draw the face shadow
            // The fill is transparent and the shadow layer is set with blur and offset unit/8 in
            // color 0x20000000.
            paint.setColor(Color.TRANSPARENT);
            paint.setShadowLayer(unit / 8, unit / 8, unit / 8, 0x20000000);
            canvas.drawPath(shadowPath, paint);
        }
        // Cleared so the dial and everything drawn after it carry no shadow.
        paint.clearShadowLayer();


        {// Draw the dial path
            paint.setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 4, unit * 0.01f));
            paint.setColor(theme.dialColor);
            canvas.drawPath(maskPath, paint);   //draw the dial out shape
        }

        // Text bounds shared by the texts below
        Rect textRect = new Rect();

        {// Draw the battery percent
            // The ring color and emboss set here stay on the paint for the colon, brand text, dots
            // and segments below.
            paint.setColor(theme.ringColor);
            paint.setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 4, unit * 0.01f));
            ClockElement element = batteryElement;
            final int startX = (element.left + element.width) * unit;
            final int startY = (element.top) * unit + unit * element.height / 2;
            paint.setTextSize(unit * element.textScale);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            paint.setTypeface(SetFont.getTypeface(theme.fontIndex));
            // The "%" bounds are measured even when the battery is hidden, because the colon below
            // reuses textRect at the same text size for its vertical centering.
            paint.getTextBounds("%", 0, 1, textRect);
            if (theme.showBattery) {
                // The "%" sits unit/8 right of the battery box. Using the box's middle line plus
                // half the glyph height as baseline centers it vertically.
                AppUtilsKt.drawText(canvas, "%", startX + unit / 8 + paddingX, startY + textRect.height() / 2 + (paddingY), paint);
            }

        }

        paint.setTextAlign(Paint.Align.CENTER);

        {// Draw the ":" in middle of digital clock
            if (theme.showDigitalClock) {
                ClockElement element = hourElement;
                final int startY = (element.top) * unit + unit * element.height / 2;
                // The colon is centered horizontally on the dial and vertically on the hour
                // element's middle line.
                AppUtilsKt.drawText(canvas, ":", dialSize / 2 + paddingX, startY + textRect.height() / 2 + (paddingY), paint);
            }
        }

        {// Draw the brand text
            paint.setTextSize(unit);
            paint.getTextBounds("S", 0, 1, textRect);
            // The baseline is 3 units below the dial top plus half the height of "S", which
            // centers capital-height text on that line.
            AppUtilsKt.drawText(canvas, theme.logoText, dialSize / 2 + paddingX, textRect.height() / 2 + unit * 2 + (paddingY) + unit, paint);
        }

        {//Draw the stripe
            paint.setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 4, unit * 0.05f));
            final int largeDotRadius = unit / 4;
            final int smallDotRadius = unit / 8;
            // This draws 60 dots at 6-degree steps, each 8.5 units from the center, i.e. 1.5 units
            // below the top edge. Every fifth dot, an hour mark, has radius unit/4 instead of
            // unit/8.
            for (int i = 0; i < 60; i++) {
                Matrix twelveMatrix = new Matrix();
                twelveMatrix.postRotate(i * 6, dialSize / 2, dialSize / 2);
                Path borderPath = new Path();
                if (i % 5 == 0) {
                    borderPath.addCircle(dialSize / 2, unit / 2 + unit, largeDotRadius, Path.Direction.CW);
                } else {
                    borderPath.addCircle(dialSize / 2, unit / 2 + unit, smallDotRadius, Path.Direction.CW);
                }
                // The rotation pivots on the unpadded center, so it must come before the offset.
                borderPath.transform(twelveMatrix);
                borderPath.offset(paddingX, paddingY);
                canvas.drawPath(borderPath, paint);
            }
        }

        {//Draw the number dial
            paint.setMaskFilter(new EmbossMaskFilter(new float[]{1, 1, 1}, 0.5f, 4, unit * 0.1f));
            // Rotate through the twelve dial segments
            final int count = 12;
            Matrix twelveMatrix = new Matrix();
            // Unlike the dots, the segment paths are offset first, so this pivot includes the
            // padding. Each loop pass rotates both paths another 30 degrees, cumulatively.
            twelveMatrix.postRotate(360f / count, dialSize / 2 + paddingX, dialSize / 2 + paddingY);
            Path borderPath1 = new Path();
            Path borderPath2 = new Path();
            float r1 = (dialSize - unit * 2) / 2;
            float r2 = dialSize / 2;
            float degree = 20;
            // Both shapes span the ring from 9 to 10 units. Shape 1 covers 40 degrees at the rim
            // and 20 inside, and shape 2 the reverse. Alternated every 30 degrees, they tile the
            // ring with stepped joints because 40 + 20 = 2 * 360 / 12. With unit 30, the radii are
            // 300 outer, 270 inner and 285 at the step.
            buildSegmentPath(borderPath1, dialSize / 2, r2, r1, degree, true);
            buildSegmentPath(borderPath2, dialSize / 2, r2, (dialSize - unit * 2) / 2, degree, false);
            borderPath1.offset(paddingX, paddingY);
            borderPath2.offset(paddingX, paddingY);
            for (int i = 0; i < count; i++) {
                canvas.drawPath(i % 2 == 0 ? borderPath1 : borderPath2, paint);
                borderPath1.transform(twelveMatrix);
                borderPath2.transform(twelveMatrix);
            }
        }
    }

    public void buildSegmentPath(Path path, float handC, float handRF, float radius, float degree, boolean contour) {

        RectF oval = new RectF();

        // Reset first so a path can be rebuilt. The arcs around (handC, handC) at the outer,
        // midway and inner radii are joined by straight lines, because arcTo is called with
        // forceMoveTo false; -90 degrees is twelve o'clock.
        path.reset();
        float deltaR = radius + (handRF - radius) / 2;
        if (contour) {
            oval.set(handC - handRF, handC - handRF, handC + handRF, handC + handRF);
            // With degree 20 the outline runs: outer arc -110 to -70, midway -70 to -80, inner -80
            // to -100, midway -100 to -110. The piece is wide at the rim and narrow inside.
            path.arcTo(oval, -90 - degree, degree * 2, false);

            oval.set(handC - deltaR, handC - deltaR, handC + deltaR, handC + deltaR);
            path.arcTo(oval, -90 + degree, -degree / 2, false);

            oval.set(handC - radius, handC - radius, handC + radius, handC + radius);
            path.arcTo(oval, -90 + degree / 2, -degree, false);

            oval.set(handC - deltaR, handC - deltaR, handC + deltaR, handC + deltaR);
            path.arcTo(oval, -90 - degree / 2, -degree / 2, false);
        } else {
            // With degree 20 the outline runs: outer arc -100 to -80, midway -80 to -70, inner -70
            // to -110, midway -110 to -100. The piece is narrow at the rim and wide inside.
            oval.set(handC - handRF, handC - handRF, handC + handRF, handC + handRF);
            path.arcTo(oval, -90 - degree / 2, degree, false);

            oval.set(handC - deltaR, handC - deltaR, handC + deltaR, handC + deltaR);
            path.arcTo(oval, -90 + degree / 2, degree / 2, false);

            oval.set(handC - radius, handC - radius, handC + radius, handC + radius);
            path.arcTo(oval, -90 + degree, -degree * 2, false);

            oval.set(handC - deltaR, handC - deltaR, handC + deltaR, handC + deltaR);
            path.arcTo(oval, -90 - degree, degree / 2, false);
        }

        path.close();

    }

    public Bitmap createHandImage(int type, ClockSettings clockFaceTheme, boolean transparentShadow) {
        // The bitmap is the full dial square, so the hand's root at its center lines up with the
        // dial center once the view sits at center.
        int size = 20 * unit;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        drawHandLine(bitmap, type, clockFaceTheme, transparentShadow);
        return bitmap;
    }

    public BitmapDrawable createHandImageDrawable(int type, Resources resources, ClockSettings clockFaceTheme, boolean transparentShadow) {
        return new BitmapDrawable(resources, createHandImage(type, clockFaceTheme, transparentShadow));
    }

    public ImageView createRotatingView(Activity activity, int type, ClockSettings clockFaceTheme, final boolean transparentShadow) {
        RelativeLayout root_view = (RelativeLayout) activity.findViewById(R.id.root);
        ImageView image = new ImageView(activity);

        image.setX(center.x + (transparentShadow ? unit / 8 : 0));
        image.setY(center.y + (transparentShadow ? unit / 8 : 0));
        image.setBackgroundDrawable(createHandImageDrawable(type, activity.getResources(), clockFaceTheme, transparentShadow));
        // A pivot at the bitmap's middle (10 units) makes setRotation turn the hand about the dial
        // center. Shadow views keep the same pivot and stay shifted by unit/8.
        image.setPivotX(unit * 20 / 2);
        image.setPivotY(unit * 20 / 2);
        root_view.addView(image);
        return image;
    }

    public void clearElementStates() {
        for (int i = 0; i < elements.size(); i++) {
            ClockElement element = elements.get(i);
            // No Calendar field value is negative, so a stored -1 never equals a fresh reading.
            element.lastValue = -1;
        }
    }

    /**
     * hourElement sets its visible flag directly and also picks "HH" or "hh". Elements not named
     * here keep their flag. AM/PM shows only in 12-hour mode.
     */
    public void refreshVisibility() {
        // drawFace and createFaceDrawable read these flags for their windows, so a face drawn
        // before this call keeps the old cutouts. Elements matching no branch are skipped.
        for (ClockElement element : elements) {
            boolean visible = true;
            if (element == dateElement) {
                visible = theme.showDate;
            } else if (element == batteryElement) {
                visible = theme.showBattery;
            } else if (element == monthElement) {
                visible = theme.showMonth;
            } else if (element == weekdayElement) {
                visible = theme.showDayOfWeek;
            } else if (element == secondElement) {
                visible = theme.showDigitalClockSec;
            } else if (element == hourElement) {
                element.visible = theme.showDigitalClock;
                element.format = (theme.use24HourFormat) ? "HH" : "hh";
                continue;
            } else if (element == minuteElement) {
                visible = theme.showDigitalClock;
            } else if (element == ampmElement) {
                visible = theme.showDigitalClock && !theme.use24HourFormat;
            } else {
                continue;
            }
            element.visible = visible;
        }
        // Called last so every element, including the hour element whose format may have just
        // changed, starts with no remembered value.
        clearElementStates();
    }

    /**
     * The views must already exist. One flag shows or hides the second hand, its shadow and its cap
     * together.
     */
    public void updateHandVisibility() {
        int visible = 0;
        if (theme.showSecondHand) {
            visible = View.VISIBLE;
        } else {
            // INVISIBLE rather than GONE keeps the three views laid out while hidden.
            visible = View.INVISIBLE;
        }
        secondShadowView.setVisibility(visible);
        secondHandView.setVisibility(visible);
        secondCapView.setVisibility(visible);
    }

}
