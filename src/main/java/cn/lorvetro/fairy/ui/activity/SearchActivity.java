/*
 * Search screen for books and chapters. Pressing the keyboard's search key, tapping a hot-word tag
 * or a history row, or clicking the search icon each call search(). search() records the keyword
 * in history, sends separate book and chapter requests to the presenter and shows the loading
 * dialog. Results come back through showData, showChapter, showHot and showError, which switch
 * visibility between the history and hot-word area and the result lists. A book click opens its
 * detail page; a chapter click saves the book with that chapter and opens the player. The keyword
 * field and the isSearching flag are shared by the text watcher, the click handlers and search().
 */
package cn.lorvetro.fairy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lorvetro.fairy.R;
import cn.lorvetro.fairy.adapter.HomeAdapter;
import cn.lorvetro.fairy.adapter.SearchChapterAdapter;
import cn.lorvetro.fairy.adapter.SearchHistoryAdapter;
import cn.lorvetro.fairy.base.BaseActivity;
import cn.lorvetro.fairy.base.adapter.BaseRecyclerAdapter;
import cn.lorvetro.fairy.bean.BookBean;
import cn.lorvetro.fairy.bean.DetailBookBean;
import cn.lorvetro.fairy.bean.SearchHistoryEntity;
import cn.lorvetro.fairy.presenter.SearchPresenter;
import cn.lorvetro.fairy.presenter.iveiw.ISearchView;
import cn.lorvetro.fairy.utils.ExtendKt;
import cn.lorvetro.fairy.utils.IntentUtil;
import cn.lorvetro.fairy.utils.LogUtils;
import cn.lorvetro.fairy.view.NoScrollGridLayoutManager;
import cn.lorvetro.fairy.view.TagGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for tags, clicks, book items and chapter items. The two
 * onItemClick overloads differ in their third parameter: a position for books and a DetailBookBean
 * for chapters.
 */
public class SearchActivity extends BaseActivity<SearchPresenter> implements TagGroup.OnTagClickListener, ISearchView<BookBean>, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, SearchChapterAdapter.OnChapterItemClickListener {

    @BindView(R.id.tag_group)
    TagGroup mTag;
    @BindView(R.id.iv_search)
    ImageView ib_search;

    @BindView(R.id.et_searchcontent)
    EditText searchView;

    @BindView(R.id.iv_del)
    ImageView iv_del;

    @BindView(R.id.rlHistory)
    RelativeLayout rlHistory;
    @BindView(R.id.tvClear)
    TextView tvClear;
    @BindView(R.id.lvSearchHistory)
    RecyclerView lvSearchHistory;
    /**
     * Holds history entries loaded from helper in initSearchHistory and reloaded when the delete
     * icon is clicked. The history row listener reads keys from it by adapter position, so it must
     * match what the adapter shows.
     */
    private List<SearchHistoryEntity> historyEntityList;

    @BindView(R.id.search_result)
    RecyclerView search_result;
    @BindView(R.id.search_result_chapter)
    RecyclerView search_result_chapter;
    @BindView(R.id.sl_search_result)
    ScrollView sl_search_result;
    @BindView(R.id.layoutHotWord)
    RelativeLayout layoutHotWord;
    @BindView(R.id.search_book)
    TextView tvSearchBook;
    @BindView(R.id.search_chapter)
    TextView tvSearchChapter;

    @BindView(R.id.search_no_result)
    LinearLayout search_no_result;
    private SearchHistoryAdapter searchHistoryAdapter;
    private HomeAdapter adapter;
    private SearchChapterAdapter chapterAdapter;


    private MyWatcher watcher;
    /**
     * Latest text of the search box, written by MyWatcher on every change and by the search
     * action. It stays null until the first edit, and search() treats null as empty through
     * TextUtils.isEmpty.
     */
    private String keyword;
    /**
     * Blocks a second search while one is pending. Set in search() and cleared in showData, which
     * the book-result callback calls, or in showError when a request fails.
     */
    private boolean isSearching = false;
    /**
     * Copy of the last non-empty book result. Book clicks look up entries here by adapter
     * position, so it is refilled in the same call that gives the list to the adapter.
     */
    private List<BookBean> searchResultList = new ArrayList<>();
    @BindView(R.id.ib_lt_back)
    ImageView back;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initPresenter(Intent intent) {
        // The activity is passed as both constructor arguments.
        mPresenter = new SearchPresenter(this, this);
    }

    @Override
    protected void initView() {
        // Only schedules the keyboard; the request itself runs from a posted task after initView
        // returns.
        showKeyboard();
        mTag.setOnTagClickListener(this);
        ib_search.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        back.setOnClickListener(this);
        initSearchView();
        initSearchHistory();
        // Hot words load through the presenter and arrive in showHot, which fills the tag group
        // whose listener was set above.
        mPresenter.getSearchHot();
    }

    private void initSearchHistory() {
        historyEntityList = helper.getSearchHistory();
        lvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        searchHistoryAdapter = new SearchHistoryAdapter(this, new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View v, int position) {
                // Ignores clicks on an empty list. The text is set before the search, so the box
                // shows the chosen key and the watcher copies it into keyword.
                if (historyEntityList.size() > 0) {
                    LogUtils.e("SearchHistory onItemClick==" + historyEntityList.get(position).getKey());
                    searchView.setText(historyEntityList.get(position).getKey());
                    search(historyEntityList.get(position).getKey(), true);
                }

            }
        });
        lvSearchHistory.setAdapter(searchHistoryAdapter);
        // An empty history hides the whole history block instead of showing an empty list.
        if (historyEntityList.size() > 0) {
            searchHistoryAdapter.updateWithClear(historyEntityList);
        } else {
            rlHistory.setVisibility(View.GONE);
        }


    }

    @Override
    public void onTagClick(String tag) {
        //点击热门搜索关键字
        search(tag, true);
        // setText runs after search(), so the box is filled even when search() refuses a repeated
        // request. The watcher then copies the tag into keyword.
        searchView.setText(tag);
    }

    @Override
    public void showError(Throwable e) {

    }

    /**
     * Book results. A non-empty list replaces searchResultList and swaps in a new adapter, hiding
     * history and hot words. An empty list shows the no-result view, hides the books of an earlier
     * search and leaves history and hot words visible.
     */
    @Override
    public void showData(List<BookBean> list) {
        loadingDialog.dismiss();
        isSearching = false;
        LogUtils.e("搜索完展示结果页面==" + list.size());
        if (list.size() > 0) {
            searchResultList.clear();
            searchResultList.addAll(list);
            // The keyboard and the history and hot-word area are hidden only on a non-empty
            // result.
            hideKeyboard();
            gone(lvSearchHistory, layoutHotWord, rlHistory, mTag);
            // A new layout manager and HomeAdapter are built for every result set rather than
            // reused.
            NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(this, 6);
            search_result.setLayoutManager(manager);
            visible(sl_search_result, tvSearchBook, search_result);
            adapter = new HomeAdapter(this, false);
            adapter.setOnItemClickListener(this);
            search_result.setAdapter(adapter);
            adapter.updateWithClear(list);
        } else {
            gone(tvSearchBook, search_result);
            visible(search_no_result);
        }

    }

    /**
     * Chapter results arrive on their own. An empty list hides the chapter section, with the
     * chapters of an earlier search, and this does not touch the loading dialog or isSearching.
     */
    @Override
    public void showChapter(List<DetailBookBean> list) {
        LogUtils.e("搜索完展示showChapter==" + list.size());
        if (list.size() > 0) {
            NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(this, 6);
            search_result_chapter.setLayoutManager(manager);
            visible(sl_search_result, tvSearchChapter, search_result_chapter);
            chapterAdapter = new SearchChapterAdapter(this);
            chapterAdapter.setOnChapterItemClickListener(this);
            search_result_chapter.setAdapter(chapterAdapter);
            chapterAdapter.updateWithClear(list);
        } else {
            gone(tvSearchChapter, search_result_chapter);
        }

    }

    @Override
    public void showHot(List<String> list) {
        // The hot-word list replaces the tags as a whole.
        mTag.setTags(list);
    }

    @Override
    public void showError(String msg) {
        loadingDialog.dismiss();
        isSearching = false;
        // Shows the history and hot-word area again, which an earlier successful search may have
        // hidden, so the user can retry from there.
        visible(lvSearchHistory, layoutHotWord, rlHistory, mTag);
        ExtendKt.toast(this, "网络异常");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // Uses keyword from the watcher instead of reading the box. If nothing has been
                // typed yet, keyword is null and search() shows the empty-keyword toast.
                search(keyword, true);
                break;
            case R.id.iv_del:
                // Clearing the text makes the watcher hide this icon. The results are hidden, and
                // history is reloaded from helper so that keywords saved since the screen opened
                // appear.
                searchView.setText("");
                search_result.setVisibility(View.GONE);
                gone(sl_search_result, search_no_result, search_result);
                visible(lvSearchHistory, layoutHotWord, rlHistory, mTag);
                historyEntityList = helper.getSearchHistory();
                if (historyEntityList.size() > 0) {
                    searchHistoryAdapter.updateWithClear(historyEntityList);
                } else {
                    rlHistory.setVisibility(View.GONE);
                }
                break;
            case R.id.tvClear:
                // Hides the history block, empties the adapter and deletes the stored history; no
                // reload follows.
                rlHistory.setVisibility(View.GONE);
                searchHistoryAdapter.clear();
                helper.deleteSearchHistory();
                ExtendKt.toast(this, "搜索历史清除成功");
                break;
            case R.id.ib_lt_back:
                finish();
                break;
        }

    }

    //跳转书籍详情页
    @Override
    public void onItemClick(RecyclerView parent, View v, int position) {
        LogUtils.e( "onItemClick跳转详情页=="+position);
        // Positions match searchResultList because showData copies the same list contents it gives
        // to the adapter.
        IntentUtil.ToDetail(this, searchResultList.get(position));

    }


    //跳转播放页
    @Override
    public void onItemClick(RecyclerView parent, View v, DetailBookBean data) {
        LogUtils.e("gpp", "onItemClick跳转播放页==" + data);
        // Builds a small BookBean from the chapter's book fields, with the chapter's name as the
        // current chapter. For example, chapter X of book 7 gives a BookBean with id 7 and current
        // chapter name X.
        BookBean bookBean = new BookBean();
        bookBean.setId(data.getBookId());
        bookBean.setName(data.getBookName());
        bookBean.setCover(data.getBookSquareImg());
        bookBean.setCurrentChapterName(data.getName());
        //保存书籍和当前播放的章节信息
        List<DetailBookBean> list = new ArrayList<>();
        list.add(data);
        // The book is stored with a one-element chapter list holding just the clicked chapter
        // before the player starts.
        helper.saveBookBeanList(bookBean, list);
        IntentUtil.ToPlayActivity(this, bookBean);
    }


    private void search(String key, boolean save) {
        // TextUtils.isEmpty treats null and "" alike, so both lead to the prompt toast; a key of
        // only spaces passes.
        if (!TextUtils.isEmpty(key)) {
            if (isSearching) {
                ExtendKt.toast(this, "搜索正在进行中...请勿重复点击");
            } else {
                // History is written before the requests go out, so a key is recorded even if both
                // requests fail.
                saveSearchHistory(key);
                mPresenter.getSearchBook(key);
                mPresenter.getSearchChapter(key);
                isSearching = true;
                loadingDialog.show();
                // Removes an earlier no-result message before the new answer arrives.
                gone(search_no_result);
            }

        } else {
            ExtendKt.toast(this, "请输入搜索关键词");
        }
    }

    private void saveSearchHistory(String key) {
        LogUtils.e("saveSearchHistory==" + key);
        helper.saveSearchHistory(key);

    }

    public void initSearchView() {

        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    // Only the search action is consumed. Returning false for other actions leaves
                    // them to the default handling.
                    case EditorInfo.IME_ACTION_SEARCH:
                        keyword = searchView.getText().toString();
                        search(keyword, true);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        watcher = new MyWatcher();
        searchView.addTextChangedListener(watcher);
    }


    /**
     * Keeps keyword in step with the search box and shows the delete icon only while the box has
     * text.
     */
    public class MyWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            keyword = s.toString();
            if (!TextUtils.isEmpty(keyword) && keyword.length() > 0) {
                iv_del.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                iv_del.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            //光标移到文字末尾
            // Runs after every change, including setText from tags and history, so the cursor
            // always ends at the last character, even after an edit in the middle.
            searchView.setSelection(s.length());
        }
    }


    /**
     * 隐藏输入软键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService may return null, and the hide call is skipped in that case.
        if (imm != null)
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }


    /**
     * 显示输入软键盘
     */
    public void showKeyboard() {
        // The request runs 100 ms later on the UI thread, after initView has returned.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Focus is requested first because showSoftInput acts on the focused view.
                    searchView.requestFocus();
                    imm.showSoftInput(searchView, 0);
                }

            }
        }, 100);
    }
}
