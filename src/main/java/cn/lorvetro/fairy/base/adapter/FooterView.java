/*
 * Holder for the load-more footer row. It finds the layout's progress bar and text once, starts in
 * the loading look, and setBottomViewState switches between loading and four end states.
 * BaseRecyclerAdapter creates it for the TYPE_FOOTER row and exposes it through getFooterView.
 */
package cn.lorvetro.fairy.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvetro.fairy.R;

/**
 * 列表底部的加载更多行（layout_load_more）。Shows "正在加载..." with the progress until a state is
 * set.
 */
public class FooterView extends BaseRecyclerHolder {

    private final ProgressBar progressBar;
    private final TextView textView;

    public FooterView(Context context, View itemView) {
        super(context, itemView);
        // Both ids must exist in the footer layout, or the next lines throw a
        // NullPointerException.
        progressBar = itemView.findViewById(R.id.load_more_progress);
        textView = itemView.findViewById(R.id.load_more_text);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在加载...");
    }

    /**
     * 0 empty first page, 1 error, 2 no more data, 3 last page; any other value means loading.
     */
    public void setBottomViewState(int state) {
        // For example, state 2 hides the progress bar and shows 没有更多了. A state of 4 or -1 falls to
        // default and shows the spinner again.
        switch (state) {
            case 0:
                progressBar.setVisibility(View.GONE);
                textView.setText("暂无数据");
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                textView.setText("加载失败");
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                textView.setText("没有更多了");
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                textView.setText("已全部加载");
                break;
            // This branch is also the way back to the loading look after an end state.
            default:
                progressBar.setVisibility(View.VISIBLE);
                textView.setText("正在加载...");
                break;
        }
    }
}
