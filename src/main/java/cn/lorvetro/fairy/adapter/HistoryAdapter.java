/*
 * Lists recently played books with title, last chapter, time since last play and cover. Each row
 * offers three actions: tapping the container opens the detail page, the continue button opens the
 * player, and delete removes the row. Delete resets the book's recent-play time to 0 and saves it
 * through the DaoHelper, which is taken from the application once in the constructor.
 */
package cn.lorvetro.fairy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.lorvetro.fairy.FairyApplication;
import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerHolder;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.db.DaoHelper;
import cn.lorvetro.fairy.utils.IntentUtil;
import cn.lorvetro.fairy.utils.StringUtils;

/**
 * Describe 播放历史适配器
 */
public class HistoryAdapter extends BaseRecyclerAdapter<BookBean> {

    private Context context;
    private FairyApplication application;
    private DaoHelper helper;

    public HistoryAdapter(Context context) {
        super(context, R.layout.item_history);
        this.context = context;
        // If the application instance is null, helper stays null and the delete button does
        // nothing; the row stays.
        application = FairyApplication.getInstance();
        if (application != null) {
            helper = application.getHelper();
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, final int position) {
        holder.itemView.findViewById(R.id.history_rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.ToDetail(context, list.get(position));
            }
        });
        holder.itemView.findViewById(R.id.history_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.ToPlayActivity(context, list.get(position));
            }
        });
        holder.itemView.findViewById(R.id.history_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookBean book = list.get(position);
                // A recent-play time of 0 is how a book leaves history. The book record itself is
                // kept and saved through updateBook.
                book.setRecentRead(0L);
                if (helper != null) {
                    helper.updateBook(book);
                    // The row is removed by its bind-time position. notifyDataSetChanged then
                    // rebinds all rows, giving their listeners fresh positions.
                    list.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, "删除历史成功", Toast.LENGTH_SHORT).show();
                }

            }
        });
        convert(holder, list.get(position), position);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, BookBean item, int position) {
        holder.setText(R.id.history_title, item.getName());
        if (item.getChaptersTitles() != null) {
            holder.setVisibility(R.id.history_describe, View.VISIBLE);
            holder.setText(R.id.history_describe, "听至 " + item.getChaptersTitles().get(item.getCurrentChapter()));
        } else
            holder.setVisibility(R.id.history_describe, View.GONE);
        // Passes the milliseconds elapsed since the last play to the formatter, e.g. a book last
        // read 60000 ms ago is formatted from 60000.
        holder.setText(R.id.history_time, StringUtils.getTimeFromDate(System.currentTimeMillis() - item.getRecentRead()));
        holder.setImageByUrl(R.id.history_image, item.getCoverSquare());
    }
}
