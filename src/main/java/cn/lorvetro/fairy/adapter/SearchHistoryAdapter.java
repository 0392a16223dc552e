/*
 * Lists past search keys as text rows. A tap passes the row's adapter position to the
 * OnItemClickListener given in the constructor. convert only sets the key text.
 */
package cn.lorvetro.fairy.adapter;

import android.content.Context;
import android.view.View;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerHolder;
import cn.lorvetro.fairy.bean.SearchHistoryEntity;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<SearchHistoryEntity> {
    private OnItemClickListener onItemClickListener;

    public SearchHistoryAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context, R.layout.item_search_history);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, SearchHistoryEntity item, int position) {
        holder.setText(R.id.tvTitle, item.getKey());
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && v != null && recyclerView != null) {
                    // The position is read when the tap happens, so it matches the list at that
                    // moment; it is passed to the listener as is.
                    int position = recyclerView.getChildAdapterPosition(v);
                    onItemClickListener.onItemClick(recyclerView, v, position);
                }
            }
        });
        convert(holder, list.get(position), position);
    }
}
