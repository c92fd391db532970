/*
 * Draws its image as an anti-aliased circle, optionally with a filled background circle and a
 * stroked border, and can rotate that drawing to follow orientation changes. Every image setter
 * converts the drawable to a bitmap, and updateShader builds a BitmapShader whose matrix
 * center-crops that bitmap into a circle centred in the padded area; size and padding changes
 * rebuild it. Rotation changes set a target angle, and onDraw steps currentAngle toward it at 270
 * degrees per second, invalidating each frame until it arrives. The scale type stays CENTER_CROP,
 * and adjustViewBounds cannot be enabled.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import com.prisario.styleable.Styleable;

/**
 * A {@link ImageView} which render itself as a circle image, so the
 * {@link ScaleType scaleType} is always CENTER_CROP.
 */
public class CircleImageview extends AppCompatImageView implements RotationListener {

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * borderRect is the square the border is stroked in, and fillRect the possibly inset square
     * the image and background fill; updateShader recomputes both.
     */
    private final RectF fillRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    /**
     * Radii are derived from those squares in updateShader; the border radius leaves half the
     * stroke width inside its square.
     */
    private float fillRadius;
    private float borderRadius;
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int backgroundColor = 0;
    private BitmapShader bitmapShader;
    private int bitmapHeight;
    private int bitmapWidth;
    private Bitmap bitmap;
    /**
     * isSetup becomes true at the end of construction; an updateShader call before then only sets
     * pendingSetup, and setup() replays it.
     */
    private boolean isSetup;
    private boolean pendingSetup;
    private ColorFilter colorFilter;
    private boolean borderOverlay;
    private boolean bypassCircle;
    /**
     * Angles in degrees, kept in [0, 360): currentAngle is the angle drawn, startAngle where the
     * running rotation began, and targetAngle where it ends.
     */
    private int currentAngle = 0;
    private int startAngle = 0;
    private int targetAngle = 0;
    private boolean clockwise = false;
    private boolean animate = true;
    /**
     * Start and end of the rotation, in milliseconds on the AnimationUtils clock.
     */
    private long animationStart = 0;
    private long animationEnd = 0;

    private Context context;

    /**
     * Create CircleImageView instance through code directly.
     */
    public CircleImageview(Context context) {
        super(context);
        setup();
    }

    /**
     * Create CircleImageView instance from xml.
     */
    public CircleImageview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Create CircleImageView instance from xml.
     */
    public CircleImageview(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // Attribute indexes read here are 2 for border width in pixels, 0 for border colour, 1 for
        // the overlay flag and 3 for background colour; the array is recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.attrIdSet23, defStyle,
                0);
        borderWidth = array.getDimensionPixelSize(2, 0);
        borderColor = array.getColor(0, Color.BLACK);
        borderOverlay = array.getBoolean(1, false);
        backgroundColor = array.getColor(3, Color.TRANSPARENT);
        array.recycle();

        // Replays any updateShader request made while the superclass constructor ran, for example
        // by setting an image.
        setup();
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is used directly; other drawables are rendered into a new
        // ARGB_8888 bitmap.
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        try {
            Bitmap bitmap;

            // A ColorDrawable is painted into a 2 by 2 bitmap, enough for one colour, and other
            // drawables are drawn at their intrinsic size. If a size cannot be made into a bitmap,
            // the call throws and null is returned, which makes onDraw draw nothing.
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, DEFAULT_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        DEFAULT_CONFIG);
            }

            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setup() {
        // Calls the superclass directly, because the setScaleType override below never forwards
        // the value.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        isSetup = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    private void updateColorFilter() {
        if (bitmapPaint == null) {
            return;
        }

        bitmapPaint.setColorFilter(colorFilter);
    }

    private void updateBitmap() {
        // With bypassCircle set, no bitmap is kept and onDraw falls back to ImageView drawing.
        bitmap = bypassCircle ? null : drawableToBitmap(getDrawable());
        updateShader();
    }

    private void updateShader() {
        if (!isSetup) {
            pendingSetup = true;
            return;
        }

        // Nothing is computed while the view has neither width nor height; onSizeChanged calls
        // this again once a size is known.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // Without a bitmap, only a redraw is requested, and onDraw then draws nothing.
        if (bitmap == null) {
            invalidate();
            return;
        }

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // For example, a 100 by 100 view without padding and a 4 px border gives borderRect 0 to
        // 100 and borderRadius 48, so the stroke's outer edge lies on the square.
        borderRect.set(calculateBounds());
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

        fillRect.set(borderRect);
        // Unless the border overlays the image, the fill shrinks by one pixel less than the border
        // width, so fill and border overlap by a pixel; in the example, fillRect spans 3 to 97 and
        // fillRadius is 47.
        if (!borderOverlay && borderWidth > 0) {
            fillRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }
        fillRadius = Math.min(fillRect.height() / 2.0f, fillRect.width() / 2.0f);

        updateColorFilter();

        // The matrix is reset before scaling so earlier translations do not accumulate.
        shaderMatrix.set(null);

        float scale;
        float dx = 0;
        float dy = 0;

        // Compares aspect ratios by cross-multiplying. A bitmap relatively wider than the fill
        // square is scaled to its height and centred horizontally; otherwise it is scaled to its
        // width and centred vertically. A 200 by 100 bitmap in a 94 px square gets scale 0.94 and
        // dx -47, cropping 47 px from each side.
        if (bitmapWidth * fillRect.height() > fillRect.width() * bitmapHeight) {
            scale = fillRect.height() / bitmapHeight;
            dx = (fillRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = fillRect.width() / bitmapWidth;
            dy = (fillRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels and shifted to the fill square's corner.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + fillRect.left, (int) (dy + 0.5f) + fillRect.top);

        bitmapShader.setLocalMatrix(shaderMatrix);

        invalidate();
    }

    private RectF calculateBounds() {
        // Finds the largest square inside the padding, centred on the spare axis: a 120 by 100
        // view without padding gives a 100 px square starting at x 10.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        int sideLength = Math.min(availableWidth, availableHeight);

        float left = getPaddingLeft() + (availableWidth - sideLength) / 2f;
        float top = getPaddingTop() + (availableHeight - sideLength) / 2f;

        return new RectF(left, top, left + sideLength, top + sideLength);
    }

    public void setBorderColor(int borderColor) {
        // Only the border paint changes colour, so the shader is not rebuilt.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    @Override
    public void onRotationChanged(int relativeOrientation, boolean animate) {
        this.animate = animate;
        // Folds any angle into [0, 360): -90 becomes 270.
        int degree = relativeOrientation >= 0 ? relativeOrientation % 360 : relativeOrientation % 360 + 360;
        // A repeated target is ignored, even in the middle of a rotation.
        if (degree == targetAngle) {
            return;
        }
        targetAngle = degree;
        // An animated change starts from the angle currently drawn. From 0 to 270, the shortest
        // turn is -90, counter-clockwise, lasting 90 * 1000 / 270 = 333 ms.
        if (this.animate) {
            startAngle = currentAngle;
            animationStart = AnimationUtils.currentAnimationTimeMillis();
            int diff = targetAngle - currentAngle;
            diff = (diff >= 0) ? diff : (360 + diff); // make it in range [0, 360)
            // Make it in range [-179, 180]. That's the shorted distance between
            // the two angles
            diff = (diff > 180) ? (diff - 360) : diff;
            clockwise = (diff >= 0);
            // Rotation runs at 270 degrees per second
            animationEnd = animationStart + Math.abs(diff) * 1000 / 270;
        } else {
            // Without animation, the next draw jumps straight to the target.
            currentAngle = targetAngle;
        }
        invalidate();
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With bypassCircle set, drawing is handed back to ImageView.
        if (bypassCircle) {
            super.onDraw(canvas);
            return;
        }

        if (bitmap == null) {
            return;
        }

        int vwidth = getWidth();
        int vheight = getHeight();
        if (vwidth == 0 || vheight == 0)
            return;

        // The angle covered grows at 270 degrees per second from animationStart: 200 ms into a
        // counter-clockwise turn from 0 gives 54, so currentAngle becomes 306. invalidate keeps
        // frames coming until animationEnd, after which the target is set exactly.
        if ((currentAngle != targetAngle)) {
            // animation in progress
            long now = AnimationUtils.currentAnimationTimeMillis();
            if (now < animationEnd) {
                int iso = (int) (now - animationStart);
                int deg = 270 * iso / 1000;
                deg = (clockwise ? startAngle + deg : startAngle - deg);
                currentAngle = (deg >= 0) ? deg % 360 : deg % 360 + 360; // make sure deg is in range [0, 360)
                invalidate();
            } else {
                currentAngle = targetAngle; // animation finished
            }
        }

        int pleft = getPaddingLeft();
        int pright = getPaddingRight();
        int ptop = getPaddingTop();
        int pbottom = getPaddingBottom();

        int wwidth = getWidth() - pleft - pright;
        int wheight = getHeight() - ptop - pbottom;

        // The rotation is applied about the centre of the padded area and undone by
        // restoreToCount, so it affects only the circles drawn below.
        int sc = canvas.save();
        if (getScaleType() == ScaleType.FIT_CENTER && (wwidth < vwidth || wheight < vheight)) {
            // 图片缩放到view大小内
            float sx = (float) wwidth / (float) vwidth;
            float sy = (float) wheight / (float) vheight;
            final float scale = Math.min(sx, sy);
            canvas.scale(scale, scale, (float) wwidth / 2, (float) wheight / 2);
        }
        canvas.translate(pleft + wwidth / 2, ptop + wheight / 2);
        canvas.rotate(-currentAngle);
        canvas.translate(-pleft - wwidth / 2, -ptop - wheight / 2);

        // The background circle is skipped when its colour is transparent.
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawCircle(fillRect.centerX(), fillRect.centerY(), fillRadius, backgroundPaint);
        }

        // 再画图片
        canvas.drawCircle(fillRect.centerX(), fillRect.centerY(), fillRadius, bitmapPaint);

        // 边框
        if (borderWidth > 0) {
            // The border is drawn after the image, so it sits on top of it.
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }

        canvas.restoreToCount(sc);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds and the shader matrix depend on the view size, so they are rebuilt here.
        updateShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only false is accepted, and it is not forwarded; true throws.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The filter is stored locally and applied to bitmapPaint rather than passed to ImageView;
        // setting the same instance again does nothing.
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        updateColorFilter();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each image setter lets ImageView store the image first, then re-extracts the bitmap from
        // getDrawable.
        super.setImageBitmap(bm);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding moves the circle's square, so the shader is rebuilt.
        super.setPadding(left, top, right, bottom);
        updateShader();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP is accepted without effect because setup() has already set it; any other
        // type throws.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
}
