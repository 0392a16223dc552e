/*
 * ViewHolder used by BaseRecyclerAdapter for every row. The setters look up a child view by id
 * through a per-holder cache, so repeated binds of a recycled row skip findViewById. Text goes
 * into TextViews, visibility onto any View, and image URLs go to GlideImageLoader with the
 * holder's Context.
 */
package cn.lorvetro.fairy.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvetro.fairy.view.GlideImageLoader;

/**
 * 通用 ViewHolder：按 id 缓存子 View，提供设置文字、可见性、网络图片的方法
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {

    /**
     * Cache from view id to child view, kept per holder. It lives as long as the holder is
     * recycled.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    protected BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static BaseRecyclerHolder getRecyclerHolder(Context context, View itemView) {
        return new BaseRecyclerHolder(context, itemView);
    }

    /**
     * Finds a child view by id once and caches it.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A missing id stores null, so the next call misses the cache and searches again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. If the id names a view of another type, the caller's assignment
        // throws a ClassCastException.
        return (V) view;
    }

    public void setText(int viewId, String text) {
        // Throws if viewId is absent from the row or is not a TextView.
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
    }

    public void setImageByUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // The Context given at construction is passed to the image loader.
        GlideImageLoader.INSTANCE.setImage(context, url, imageView);
    }
}
