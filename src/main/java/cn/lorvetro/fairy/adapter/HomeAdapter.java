/*
 * Lays out the home page as a grid that mixes section headers and book cards, with an optional
 * load-more footer. getItemViewType classifies each position: the last one is the footer when
 * category (set from canLoadMore) is on, BookBeanTitleImage items are headers, and all others are
 * cards. onCreateViewHolder inflates the matching layout and convert fills it. Under a
 * NoScrollGridLayoutManager, headers and the footer span 6 columns and cards span 3. Card taps
 * reach onItemClickListener, while header taps are only logged.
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
import cn.lorvetro.fairy.base.adapter.FooterView;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.BookBeanTitleImage;
import cn.lorvetro.fairy.utils.LogUtils;
import cn.lorvetro.fairy.view.NoScrollGridLayoutManager;

import java.util.List;

/**
 * 首页图文列表适配器
 */
public class HomeAdapter extends BaseRecyclerAdapter<BookBean> {

    /**
     * 1组3图片,2组2图片，3组1图片，0显示标题
     */
    public static final int ITEM_THREE_IMAGE = 1, ITEM_TWO_IMAGE = 2, ITEM_ONE_IMAGE = 3, ITEM_TITLE = 0;
    /**
     * 标题Recycler布局
     */
    private int itemTitleLayoutId, itemFullLayoutId, itemFullLayoutThreeId;
    /**
     * This class's setOnItemClickListener writes only this field, which the click path in
     * onBindViewHolder reads when category is off.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * canLoadMore goes into category, which both adds the trailing footer and hands row binding to
     * the base class.
     */
    public HomeAdapter(Context context, boolean canLoadMore) {
        super(context, R.layout.item_image_one);
        itemLayoutId = R.layout.item_image_one;
        itemTitleLayoutId = R.layout.item_bookstore_title;    //标题布局
        itemFullLayoutId = R.layout.item_image_full;        //散图布局
        itemFullLayoutThreeId = R.layout.item_image_three;  //热点
        this.category = canLoadMore;
    }

    public HomeAdapter(Context context, boolean canLoadMore, OnItemClickListener onItemClickListener) {
        super(context, R.layout.item_image_one, onItemClickListener);
        itemLayoutId = R.layout.item_image_one;
        itemTitleLayoutId = R.layout.item_bookstore_title;    //标题布局
        itemFullLayoutId = R.layout.item_image_full;       //散图布局
        itemFullLayoutThreeId = R.layout.item_image_three;  //热点
        this.category = canLoadMore;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This constructor sets no header layout id and leaves category false, so rows bind through
     * this class's own click path.
     */
    public HomeAdapter(Context context, List<BookBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        // With load-more on, the base class binds every row, including the footer.
        if (category) {
            super.onBindViewHolder(holder, position);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("HomeAdapter itemView ");
                    if (onItemClickListener != null && v != null && recyclerView != null) {
                        // The position is read when the tap happens, not at bind time, so it stays
                        // correct after the list shifts.
                        int position = recyclerView.getChildAdapterPosition(v);
                        // A row that is being removed or rebound has no position; its click is dropped.
                        if (position == RecyclerView.NO_POSITION) return;
                        // Header rows take the tap but only log it; they never reach the listener.
                        if (list.get(position) instanceof BookBeanTitleImage) {
                            LogUtils.e("BookBeanTitleImage");
                        } else onItemClickListener.onItemClick(recyclerView, v, position);
                    }
                }
            });
            convert(holder, list.get(position), position);
        }
    }

    @Override
    public void convert(BaseRecyclerHolder holder, BookBean item, int position) {
        // Only the two-image and title types fill views. This class's getItemViewType never
        // returns the one- or three-image types itself, so those cases are empty.
        switch (getItemViewType(position)) {
            case ITEM_THREE_IMAGE:
                break;
            case ITEM_ONE_IMAGE:
                break;
            case ITEM_TWO_IMAGE:
                holder.setText(R.id.tv_title, item.getName());
                holder.setText(R.id.tv_describe, item.getAuthor());
                holder.setImageByUrl(R.id.iv_image, item.getCoverSquare());
                break;
            case ITEM_TITLE:
                // The spacer above a header is hidden on the first row, so the page starts without
                // a gap, e.g. a header at position 0 gets GONE and one at position 5 gets VISIBLE.
                holder.setVisibility(R.id.v_padding, position == 0 ? View.GONE : View.VISIBLE);
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_describe, item.getTitleDesc());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so with category on the final position is always the
        // footer, e.g. with getItemCount() of 11, position 10 is TYPE_FOOTER.
        if (position == getItemCount() - 1 && category) {
            return TYPE_FOOTER;//加载更多地方
        } else if (list == null || list.isEmpty()) {
            return super.getItemViewType(position);
        } else if (list.get(position) instanceof BookBeanTitleImage) {
            return ITEM_TITLE;
        } else {
            return ITEM_TWO_IMAGE;
        }
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_FOOTER:
                view = inflater.inflate(R.layout.layout_load_more, parent, false);
                // The footer holder is stored in footerView as well as returned.
                footerView = new FooterView(context, view);
                return footerView;

            // All card types and the default use the same item layout; only headers use
            // itemTitleLayoutId, and the full-image layout ids are not inflated here.
            case ITEM_THREE_IMAGE:
                view = inflater.inflate(itemLayoutId, parent, false);
                break;
            case ITEM_ONE_IMAGE:
                view = inflater.inflate(itemLayoutId, parent, false);
                break;
            case ITEM_TWO_IMAGE:
                view = inflater.inflate(itemLayoutId, parent, false);
                break;
            case ITEM_TITLE:
                view = inflater.inflate(itemTitleLayoutId, parent, false);
                break;
            default:
                view = inflater.inflate(itemLayoutId, parent, false);
                break;
        }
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
                    // With a span count of 6, each header and the footer fill a whole row and two
                    // cards share a row.
                    switch (getItemViewType(position)) {
                        case TYPE_FOOTER:
                            return 6;
                        case ITEM_TWO_IMAGE:
                            return 3;
                        case ITEM_TITLE:
                            return 6;
                        default:
                            return 3;
                    }
                }
            });
        }
    }
}
