package cn.lorvetro.fairy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The turning cover of the play screen: the cover bitmap clipped to a circle, rotating slowly
 * while playing. Until a bitmap is set it draws a plain circle.
 */
public class RoundView extends View {
    /** One full turn takes this long. */
    private static final long TURN_DURATION = 20000L;

    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    private Bitmap coverBitmap;
    private BitmapShader shader;

    private ValueAnimator animator;
    /** Current angle in degrees; kept when paused so start() resumes from here. */
    private float angle = 0f;
    /** Whether start() was called more recently than pause(). */
    private boolean rotating = false;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        placeholderPaint.setStyle(Paint.Style.FILL);
        placeholderPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
        if (bitmap != null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
        } else {
            shader = null;
            bitmapPaint.setShader(null);
        }
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Starts the endless rotation, or resumes it from the angle where pause() left it.
     */
    public void start() {
        rotating = true;
        startAnimator();
    }

    public void pause() {
        rotating = false;
        stopAnimator();
    }

    private void startAnimator() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        final float from = angle;
        animator = ValueAnimator.ofFloat(from, from + 360f);
        animator.setDuration(TURN_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = ((Float) animation.getAnimatedValue()) % 360f;
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rotating) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator holds this view; it is stopped here and restarted on attach if still
        // rotating.
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShaderMatrix();
    }

    /**
     * Scales the bitmap to cover the circle (centre crop) and centres it on the circle.
     */
    private void updateShaderMatrix() {
        if (shader == null || coverBitmap == null) {
            return;
        }
        float diameter = 2f * radius();
        int bw = coverBitmap.getWidth();
        int bh = coverBitmap.getHeight();
        if (diameter <= 0f || bw <= 0 || bh <= 0) {
            return;
        }
        float scale = Math.max(diameter / bw, diameter / bh);
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(centerX() - bw * scale / 2f, centerY() - bh * scale / 2f);
        shader.setLocalMatrix(shaderMatrix);
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float radius() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(w, h)) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        if (r <= 0f) {
            return;
        }
        float cx = centerX();
        float cy = centerY();
        if (shader == null) {
            canvas.drawCircle(cx, cy, r, placeholderPaint);
            return;
        }
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawCircle(cx, cy, r, bitmapPaint);
        canvas.restore();
    }
}
