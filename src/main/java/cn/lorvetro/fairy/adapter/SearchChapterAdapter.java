/*
 * Shows chapter search results as grid cards with the chapter name, book name and book cover. Taps
 * are reported as the tapped DetailBookBean. Every position has the single view type
 * ITEM_TWO_IMAGE and is inflated from itemLayoutId, so there are no header or footer rows. Under a
 * NoScrollGridLayoutManager, each card spans 3 columns.
 */
package cn.lorvetro.fairy.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerHolder;
import cn.lorvetro.fairy.bean.DetailBookBean;
import cn.lorvetro.fairy.view.NoScrollGridLayoutManager;

import java.util.List;

/**
 * Describe 搜索结果章节列表适配器
 */
public class SearchChapterAdapter extends BaseRecyclerAdapter<DetailBookBean> {

    /**
     * The only view type this adapter reports; it has the same value as HomeAdapter's card type.
     */
    public static final int ITEM_TWO_IMAGE = 2;
    private OnChapterItemClickListener onChapterItemClickListener;

    public SearchChapterAdapter(Context context) {
        super(context, R.layout.item_image_one);
        itemLayoutId = R.layout.item_image_one;
    }

    /**
     * Takes an initial list and layout id from the caller instead of the default item layout.
     */
    public SearchChapterAdapter(Context context, List<DetailBookBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    public void setOnChapterItemClickListener(OnChapterItemClickListener onChapterItemClickListener) {
        this.onChapterItemClickListener = onChapterItemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChapterItemClickListener != null && v != null && recyclerView != null) {
                    // The position is read when the tap happens, so it follows list changes made
                    // after binding.
                    int position = recyclerView.getChildAdapterPosition(v);
                    // A row that is being removed or rebound has no position; its click is dropped.
                    if (position == RecyclerView.NO_POSITION) return;
                    // Passes the bean itself rather than its position, so the listener needs no
                    // lookup.
                    onChapterItemClickListener.onItemClick(recyclerView, v, list.get(position));
                }
            }
        });
        convert(holder, list.get(position), position);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, DetailBookBean item, int position) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_describe, item.getBookName());
        holder.setImageByUrl(R.id.iv_image, item.getBookSquareImg());
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because getItemViewType always returns the same value.
        View view = inflater.inflate(itemLayoutId, parent, false);
        return BaseRecyclerHolder.getRecyclerHolder(context, view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof NoScrollGridLayoutManager) {
            ((NoScrollGridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 3;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type means the base class's footer type is never produced here.
        return ITEM_TWO_IMAGE;
    }

    /**
     * Callback that receives the tapped chapter's bean directly.
     */
    public interface OnChapterItemClickListener {
        void onItemClick(RecyclerView parent, View view, DetailBookBean bookBean);
    }

}
