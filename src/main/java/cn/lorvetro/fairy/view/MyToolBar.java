/*
 * Builds a fixed-style bar in code: init adds the back TextView first and then the title TextView,
 * with every size converted from dp through the view's own density. A click on the back control
 * looks up the hosting Activity by unwrapping context wrappers and finishes it, or does nothing
 * when none is found. After construction, only setTitle2 and setBackVisible change the bar.
 */
package cn.lorvetro.fairy.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Top bar: a "返回" control on the left that finishes the host activity, and a centred title.
 * The children are built in code.
 */
public class MyToolBar extends RelativeLayout {
    private TextView backView;
    private TextView titleView;

    public MyToolBar(Context context) {
        // Delegates to the two-argument constructor so that both paths run init.
        this(context, null);
    }

    public MyToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A 48 dp minimum height keeps the bar's size even when its children are shorter.
        setMinimumHeight(dp(48));

        backView = new TextView(context);
        backView.setText("返回");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backView.setTextColor(Color.parseColor("#333333"));
        backView.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp padding on every side enlarges the tap area around the short label.
        backView.setPadding(dp(12), dp(12), dp(12), dp(12));
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        // A single line with an end ellipsis cuts an over-long title with "…" inside its margins
        // instead of wrapping it.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Keeps a long title clear of the back control on both sides, so it stays centred.
        titleParams.leftMargin = dp(64);
        titleParams.rightMargin = dp(64);
        addView(titleView, titleParams);
    }

    public void setTitle2(String title) {
        titleView.setText(title);
    }

    public String getTitle2() {
        return titleView.getText().toString();
    }

    public void setBackVisible(boolean visible) {
        // GONE frees the back control's space, but the title's 64 dp margins remain.
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The context may be a wrapper around the activity (e.g. a themed context), so the chain is
     * walked.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps one layer; a base context that is not a wrapper ends the loop, and the
            // method returns null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(float value) {
        // Same rounding as DisplayUtil.dip2px: 48 dp at density 1.5 gives 72 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
