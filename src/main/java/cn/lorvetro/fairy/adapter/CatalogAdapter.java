/*
 * Binds the rows of a book's chapter list and marks the chapter now playing by showing that row's
 * progress bar. setCurrentChapter stores a chapter and book name and rebinds every row. convert
 * then shows the bar only on the matching row, or on the first row when no chapter is set.
 */
package cn.lorvetro.fairy.adapter;

import android.content.Context;
import android.view.View;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerHolder;
import cn.lorvetro.fairy.bean.DetailBookBean;

import org.jetbrains.annotations.Nullable;

/**
 * Describe 章节目录列表适配器 CatalogAdapter
 */
public class CatalogAdapter extends BaseRecyclerAdapter<DetailBookBean> {

    private String chapterName;
    private String bookName;

    public CatalogAdapter(Context context) {
        super(context, R.layout.item_catelog, R.layout.layout_load_more);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, DetailBookBean item, final int position) {
        holder.setText(R.id.catalog_title, item.getName());
        if (chapterName != null) {
            // Both the chapter name and the book name must match, so a chapter with the same title
            // in another book stays unmarked.
            if (item.getName().equals(chapterName) && item.getBookName().equals(bookName)) {
                holder.setVisibility(R.id.catalog_progressBar, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.catalog_progressBar, View.GONE);
            }
        } else if (position == 0) {
            holder.setVisibility(R.id.catalog_progressBar, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.catalog_progressBar, View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {

        super.onBindViewHolder(holder, position);
    }

    /**
     * Passing a null chapterName makes convert fall back to marking row 0. notifyDataSetChanged
     * rebinds every visible row, so the old mark is cleared.
     */
    public void setCurrentChapter(@Nullable String chapterName, String bookName) {
        this.chapterName = chapterName;
        this.bookName = bookName;
        notifyDataSetChanged();
    }
}
