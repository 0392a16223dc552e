/*
 * Lists timer choices as text rows and passes the tapped row's string to the listener.
 */
package cn.lorvetro.fairy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerHolder;

public class TimeCloseAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Refers to the nested interface declared below, which takes the string rather than a
     * position.
     */
    private OnItemClickListener onItemClickListener;


    public TimeCloseAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context, R.layout.item_time_close);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, String item, int position) {
        holder.setText(R.id.time, item);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && v != null && recyclerView != null) {
                    // Uses the position captured at bind time, so the list must be rebound after
                    // it changes.
                    onItemClickListener.onItemClick(recyclerView, v, list.get(position));
                }
            }
        });
        convert(holder, list.get(position), position);
    }


    /**
     * Delivers the chosen row's text instead of an index.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, String str);
    }
}
