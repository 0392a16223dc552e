/*
 * Shows favourite books as grid cards with a title, a cover and the chapter last listened to.
 * onBindViewHolder wires a tap on the card container to open the book's detail page and a long
 * press to the optional OnItemLongClick callback, then calls convert to fill the views. When
 * attached to a NoScrollGridLayoutManager, every card spans 3 columns.
 */
package cn.lorvetro.fairy.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerHolder;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.utils.IntentUtil;
import cn.lorvetro.fairy.view.NoScrollGridLayoutManager;

/**
 * 收藏列表适配器
 */
public class CollectionAdapter extends BaseRecyclerAdapter<BookBean> {
    private Context context;

    public CollectionAdapter(Context context) {
        super(context, R.layout.item_collection);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        // Both listeners use the position captured at this bind, so the list must be rebound after
        // it changes for them to reach the right book.
        holder.itemView.findViewById(R.id.ll_collection_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.ToDetail(context, list.get(position));
            }
        });
        holder.itemView.findViewById(R.id.ll_collection_container).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed (true) only when a callback is set. With none, false
                // leaves the event to the view's default handling.
                if (onItemLongClick != null) {
                    onItemLongClick.onLongClick(position, list.get(position));
                    return true;
                }
                return false;
            }
        });
        convert(holder, list.get(position), position);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, BookBean item, int position) {
        holder.setText(R.id.tv_title, item.getName());
        // The progress line appears only when chapter titles exist. getCurrentChapter indexes into
        // them, e.g. current chapter 2 shows the third title after "听至 ".
        if (item.getChaptersTitles() != null) {
            holder.setVisibility(R.id.tv_describe, View.VISIBLE);
            holder.setText(R.id.tv_describe, "听至 " + item.getChaptersTitles().get(item.getCurrentChapter()));
        } else
            holder.setVisibility(R.id.tv_describe, View.GONE);
        holder.setImageByUrl(R.id.iv_image, item.getCoverSquare());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Every position gets span 3; how many cards share a row depends on the manager's span
        // count.
        if (manager instanceof NoScrollGridLayoutManager) {
            ((NoScrollGridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 3;
                }
            });
        }
    }

    /**
     * Optional callback; while it is null, long presses are not consumed.
     */
    private OnItemLongClick onItemLongClick;

    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    public interface OnItemLongClick {
        void onLongClick(int position, BookBean bookBean);
    }
}
