/*
 * Adapter base that keeps its own list of items and turns it into RecyclerView rows. Subclasses
 * fill item rows in convert. This class inflates the views, attaches a click listener per row and
 * can append one load-more footer row. When needShowLoadMoreView is true, getItemCount reports one
 * row more than the list and getItemViewType marks that last row TYPE_FOOTER. onCreateViewHolder
 * then builds a FooterView for it, and onBindViewHolder skips it. Each mutator changes the list
 * and then calls notifyDataSetChanged.
 */
package cn.lorvetro.fairy.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lorvetro.fairy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类。needShowLoadMoreView 为 true 时最后多一行加载更多（view type 999）。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {

    /**
     * View type of the load-more footer row.
     */
    protected static final int TYPE_FOOTER = 999;

    /**
     * Always a list created by this adapter, never the caller's. The constructors and
     * updateWithClear copy into it.
     */
    protected List<T> list;
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemLayoutId;
    /**
     * Used by subclasses (HomeAdapter) to mark that the last position is the footer.
     */
    protected boolean category;
    /**
     * Holds the most recently created footer holder. It is replaced each time the footer row is
     * inflated again.
     */
    protected FooterView footerView;
    /**
     * Set in onAttachedToRecyclerView; null until then.
     */
    protected RecyclerView recyclerView;
    protected OnItemClickListener onItemClickListener;

    /**
     * The constructor with three int arguments can replace this layout id.
     */
    private int loadMoreLayoutId = R.layout.layout_load_more;
    private boolean needShowLoadMoreView = false;

    /**
     * Starts with an empty list. The four-argument constructor does the real set-up, and the other
     * constructors chain to this one.
     */
    public BaseRecyclerAdapter(Context context, int itemLayoutId) {
        this(context, new ArrayList<T>(), itemLayoutId);
    }

    public BaseRecyclerAdapter(Context context, int itemLayoutId, int loadMoreLayoutId) {
        this(context, itemLayoutId);
        this.loadMoreLayoutId = loadMoreLayoutId;
    }

    public BaseRecyclerAdapter(Context context, int itemLayoutId, OnItemClickListener onItemClickListener) {
        this(context, itemLayoutId);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list gives an empty adapter.
     */
    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.context = context;
        // Own copy, like updateWithClear: the adapter never shares the caller's list.
        this.list = new ArrayList<>();
        if (list != null) {
            this.list.addAll(list);
        }
        this.itemLayoutId = itemLayoutId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only getItemViewType returns TYPE_FOOTER, so this branch runs only while the footer is
        // shown.
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(loadMoreLayoutId, parent, false);
            footerView = new FooterView(context, view);
            return footerView;
        }
        View view = inflater.inflate(itemLayoutId, parent, false);
        return BaseRecyclerHolder.getRecyclerHolder(context, view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        // The footer keeps its own state (set through getFooterView()); nothing to bind.
        if (holder instanceof FooterView) {
            return;
        }
        // position is fixed when the row is bound. If items move without a rebind, a click reports
        // the old position. The click reaches the listener set at click time, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(recyclerView, v, position);
                }
            }
        });
        // position is always below list.size() here. The only extra row is the footer, which
        // returned earlier. With 5 items and the footer on, positions 0 to 4 reach this line and
        // position 5 does not.
        convert(holder, list.get(position), position);
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        // For example, 5 items with the footer on gives 6 rows, and 0 items with the footer on
        // gives 1 row, the footer alone.
        return needShowLoadMoreView ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount() - 1 is the footer's position. With 5 items it is 5, which is list.size().
        if (needShowLoadMoreView && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // Every non-footer row shares the default view type 0, so all such rows use itemLayoutId.
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * 追加数据
     */
    public void update(List<T> data) {
        // A null list only triggers a refresh.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空后替换为 data 的内容。The items are copied: the adapter never keeps the caller's list,
     * and the caller may pass this adapter's own list back.
     */
    @SuppressWarnings("unchecked")
    public void updateWithClear(List<?> data) {
        // The copy is made before clearing. When data is this adapter's own list, list.clear()
        // would otherwise empty the source before addAll reads it. A null data argument leaves the
        // adapter empty.
        List<T> copy = new ArrayList<>();
        if (data != null) {
            for (Object item : data) {
                // The cast is unchecked. An item of the wrong type fails only later, when convert
                // receives it as T.
                copy.add((T) item);
            }
        }
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
    }

    public void delete(int position) {
        // Throws an IndexOutOfBoundsException for a position outside the list, including the
        // footer's position.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isNeedShowLoadMoreView() {
        return needShowLoadMoreView;
    }

    public void setNeedShowLoadMoreView(boolean needShowLoadMoreView) {
        // Refreshes only on a real change, so setting the same value twice costs nothing.
        if (this.needShowLoadMoreView != needShowLoadMoreView) {
            this.needShowLoadMoreView = needShowLoadMoreView;
            // The item count changes by the footer row.
            notifyDataSetChanged();
        }
    }

    /**
     * Null until the footer row has been created.
     */
    public FooterView getFooterView() {
        return footerView;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }
}
