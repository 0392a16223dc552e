/*
 * Wraps a RecyclerView inflated from a layout and turns reaching the end of the list into a
 * load-more callback. The adapter must be installed with setAdapterAndLayoutManager before any
 * scroll or setLoadingComplete call, since both read it. When scrolling stops with the last item
 * fully visible, onLoadMore fires and the loading flag blocks repeats until the caller clears it
 * with setLoadingMore(false). setLoadingComplete remembers whether state 2 was reported, so the
 * footer is set back to that state on later end-of-list scrolls.
 */
package cn.lorvetro.fairy.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;

public class RefreshRecycler extends LinearLayout {
    private RecyclerView recyclerView ;
    private RecyclerView.LayoutManager layoutManager;
    private BaseRecyclerAdapter adapter ;
    private RefreshListener listener ;
    /**
     * Guards against duplicate load requests: it is set true just before onLoadMore and reset only
     * through setLoadingMore.
     */
    private boolean loading = false;
    private  Context context ;

    /**
     * Passes the state straight to the footer view when the adapter has one; any value other than
     * 2 clears isComplete, so a later idle scroll at the end no longer forces the footer back to
     * state 2.
     */
    public void setLoadingComplete(int loadingComplete) {
        // state 2 means no more data to load
        if(loadingComplete == 2){
            isComplete = true ;
        }else {
            isComplete = false;
        }
        if (adapter.getFooterView() != null) adapter.getFooterView().setBottomViewState(loadingComplete);
    }

    /**
     * Read by the scroll listener, which reapplies footer state 2 each time the end is reached
     * while idle.
     */
    private boolean isComplete = false ;

  public RefreshRecycler(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      init(context) ;
  }

    private void init(Context context){
          // Attaches the inflated layout to this LinearLayout, which is why the RecyclerView can
          // then be found by id here.
          inflate(context, R.layout.layout_refresh_recycler,this);
          recyclerView = findViewById(R.id.myRecycler);
          recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
              @Override
              public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                  RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                  // Only LinearLayoutManager (and its subclasses) is checked, because
                  // findLastCompletelyVisibleItemPosition is defined there.
                  if (adapter.isNeedShowLoadMoreView() && layoutManager instanceof LinearLayoutManager) {
                      // 当不滚动时
                      int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                      // The end counts as reached when the last fully visible position equals
                      // itemCount - 1, e.g. position 19 with 20 items.
                      if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                              // A missing listener or a load already in progress skips the
                              // callback, but the footer check below still runs.
                              if(listener != null && !loading){
                                  loading = true;
                                  listener.onLoadMore();
                              }
                              if (isComplete && adapter.getFooterView() != null){
                                  adapter.getFooterView().setBottomViewState(2);
                              }
                          }
                      }
                  }
              }

              @Override
              public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                  super.onScrolled(recyclerView, dx, dy);
              }
          });
    }

    /**
     * Stores the adapter for the scroll listener and setLoadingComplete, then hands both objects
     * to the RecyclerView.
     */
    public void setAdapterAndLayoutManager(RecyclerView.LayoutManager layoutManager, BaseRecyclerAdapter adapter){
        this.adapter = adapter ;
        this.layoutManager = layoutManager ;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public  void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public interface RefreshListener{
        void onLoadMore();
    }

    /**
     * Callers pass false after a load finishes so that the next end-of-list scroll can request
     * more.
     */
    public void setLoadingMore(boolean loading){
          this.loading = loading ;
    }

    public void scrollToPosition(int position){
       recyclerView.scrollToPosition(position);
    }
 }
