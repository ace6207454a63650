/*
 * Builds a search screen where typed text becomes an Rx stream: each change is stored in
 * searchKeyword, and non-empty text is held until typing pauses, looked up through
 * getDataObservable, and shown in the RecyclerView. init binds the views, then runs initData, then
 * initSearchView, which wires everything, so subclass state set in initData is ready when the
 * adapter and hint are requested. Clearing the box is handled at once on the UI side: the list
 * empties and the recommendation panel may appear. The empty label and the list are updated only
 * while searchKeyword is non-empty, so results for text already erased are dropped. Clicks on the
 * adapter's items or on SearchView suggestions both end in onSuggestionClicked.
 */
package com.jd.dh.app.widgets;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.recyclerview.adapter.BaseSuggestionsAdapter;
import com.jd.m.andcorelib.widget.JDFlowLayout;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 此类主要用于处理 搜索联想 业务
 *
 * 使用方法如下
 * 1. 子类继承该类
 * 2. 实现抽象方法 和 isShowRecommendView 方法
 * 3. 如需显示推荐 数据 需要 重写 isShowRecommendView 返回 true
 */
public abstract class BaseSearchActivity<T> extends BaseWhiteToolbarActivity {

    /**
     * Filled by ButterKnife.bind in init from the layout returned by getLayoutContentId, so these
     * view fields are null before init runs.
     */
    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.search_empty)
    public TextView emptyTv;


    @BindView(R.id.search_list)
    RecyclerView recyclerView;

    @BindView(R.id.recommend_view)
    protected View recommendRootView;

    @BindView(R.id.recommend_list)
    protected JDFlowLayout recommendFlowView;

    /**
     * Holds the newest text, written before debouncing, so the subscriber checks the current box
     * contents rather than the keyword that produced a result; it is null until the first text
     * change.
     */
    protected String searchKeyword;

    /**
     * Comes from the subclass and may be null, so every use below checks it first.
     */
    BaseSuggestionsAdapter<T> suggestionAdapter;

    /**
     * 返回 包括搜索 返回item项的业务 基类
     *
     * @return
     */
    protected abstract BaseSuggestionsAdapter<T> getSuggesstionsAdapter();

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_common_search;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Binding must come first because initSearchView and the emptyTv call dereference the
        // bound views.
        ButterKnife.bind(this);
        initData();
        initSearchView();
        emptyTv.setText(getEmptyView());
    }

    protected void initData() {
    }

    /**
     * Supplies the text of the empty-result label, set once in init; override it to change the
     * message.
     */
    protected String getEmptyView() {
        return "什么也没有~";
    }

    /**
     * 初始化 搜索
     */
    private void initSearchView() {

        // Reaches the query EditText by walking SearchView's internal children by index (0, then
        // 2, then 1, then 0), so it relies on that exact inner layout; a different nesting would
        // fail these casts.
        LinearLayout rootLayout = (LinearLayout) searchView.getChildAt(0);
        LinearLayout linearLayoutSearchPlate = (LinearLayout) rootLayout.getChildAt(2);
        LinearLayout llSearchPlate = (LinearLayout) linearLayoutSearchPlate.getChildAt(1);
        SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) llSearchPlate.getChildAt(0);
        searchEditText.setTextSize(13);
        Resources resources = DoctorHelperApplication.instance.getResources();
        searchEditText.setTextColor(resources.getColor(R.color.app_color_stress_text));
        searchEditText.setHintTextColor(Color.parseColor("#999BAA"));

        // The recommendation panel starts hidden and appears only when the text is cleared and
        // isShowRecommendView returns true.
        recommendRootView.setVisibility(View.GONE);

        searchView.setQueryHint(getSearchHintString());
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseSearchActivity.this));
        suggestionAdapter = getSuggesstionsAdapter();
        recyclerView.setAdapter(suggestionAdapter);
        if (suggestionAdapter != null) {
            suggestionAdapter.setSuggestionClickListener(new BaseSuggestionsAdapter.OnSuggestionClickListener<T>() {
                @Override
                public void onSuggestionClicked(BaseSuggestionsAdapter<T> adapter, T data) {
                    BaseSearchActivity.this.onSuggestionClicked(data);
                }
            });
        }

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {

                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Returns true whenever an adapter exists, even for an out-of-range position,
                // which stops SearchView's own suggestion handling; without an adapter it returns
                // false and leaves the default in place.
                boolean isSupport = false;
                if (suggestionAdapter != null) {
                    List<T> data = suggestionAdapter.getData();
                    if (data != null && position >= 0 && position < data.size()) {
                        onSuggestionClicked(data.get(position));
                    }
                    isSupport = true;
                }
                return isSupport;
            }
        });

        // Each subscription installs the query text listener and registers a Subscription that
        // removes it again, so the listener lives exactly as long as the subscriber stays
        // subscribed.
        Observable<String> searchViewObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submission to SearchView; the lookup itself is
                        // driven by text changes, not by submit.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        boolean isSubscribe = false;
                        if (!subscriber.isUnsubscribed()) {
                            searchKeyword = newText;
                            emptyTv.setVisibility(View.GONE);
                            // Empty text is never pushed into the stream; the list is cleared and
                            // the panel toggled right here, on the listener's call.
                            if (TextUtils.isEmpty(searchKeyword)) {
                                recommendRootView.setVisibility(isShowRecommendView() ? View.VISIBLE : View.GONE);
                                if (suggestionAdapter != null) {
                                    suggestionAdapter.clear();
                                    suggestionAdapter.notifyDataSetChanged();
                                }
                            } else {
                                recommendRootView.setVisibility(View.GONE);
                                subscriber.onNext(newText);
                            }
                            // Reports the change as handled only while subscribed; after
                            // unsubscribing, SearchView applies its default behaviour.
                            isSubscribe = true;
                        }
                        return isSubscribe;
                    }
                });

                // This Subscription never reports itself unsubscribed; its only job is to detach
                // the listener when the subscriber is unsubscribed.
                subscriber.add(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        searchView.setOnQueryTextListener(null);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });
            }
        });

        // debounce emits a value only after 300 ms with no newer text, so typing "a", "ab", "abc"
        // within that window triggers a single lookup for "abc".
        Subscription subscribe = searchViewObservable.debounce(300, TimeUnit.MILLISECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String keyword) {
                        return !TextUtils.isEmpty(keyword);
                    }
                })
                .switchMap(new Func1<String, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(String keywaord) {
                        // A failed lookup is replaced by the observable built here, whose handler
                        // shows msg as a toast. switchMap drops an older lookup once a newer
                        // keyword arrives, so only results for the latest keyword are shown.
                        return getDataObservable(keywaord).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<T>>>() {
                            @Override
                            public Observable<? extends List<T>> call(Throwable throwable) {
                                // The handler's source is an Observable<Object> that emits no item, so
                                // it stands in for the list type.
                                return (Observable) Observable.create(new DefaultErrorHandlerSubscriber.SubErrorHandlerOnSubscribe(
                                        throwable) {
                                    @Override
                                    public boolean onErrorHandler(String code, String msg) {
                                        ToastUtils.show(getApplicationContext(), msg);
                                        return true;
                                    }
                                });
                            }
                        });
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<List<T>>() {
                    @Override
                    public void onErrorCompleted() {
                        // The label is shown only while text remains in the box, so clearing the
                        // field never leaves it visible.
                        if(!TextUtils.isEmpty(searchKeyword)){
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(List<T> ds) {
                        // A null result is treated as an empty list, which shows the empty label.
                        if (ds == null) {
                            ds = new ArrayList<>();
                        }
                        // Example: type "ab" and then erase both letters; the debounced "a" may
                        // still return results, but searchKeyword is now empty, so the list and
                        // the label stay untouched.
                        if (!TextUtils.isEmpty(searchKeyword)) {
                            if (ds.size() == 0) {
                                emptyTv.setVisibility(View.VISIBLE);
                            } else {
                                emptyTv.setVisibility(View.GONE);
                            }
                            if (suggestionAdapter != null) {
                                // Clearing before appending replaces the list, so results never
                                // pile up across keywords.
                                suggestionAdapter.clear();
                                suggestionAdapter.appendData(ds);
                                suggestionAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public boolean onErrorHandler(String code, String msg) {
                        ToastUtils.show(getApplicationContext(), msg);
                        return false;
                    }
                });
        managerSubscription(subscribe);
    }

    /**
     * 通过keyword 来获取 数据
     *
     * @param keyword
     * @return
     */
    protected abstract Observable<List<T>> getDataObservable(String keyword);

    /**
     * Null until the first text change; afterwards it can be an empty string when the box is
     * cleared.
     */
    @Nullable
    public String getSearchKeyword() {
        return searchKeyword;
    }

    /**
     * setQuery changes the text field, which fires onQueryTextChange and so the same debounced
     * lookup as typing, then submits with the default SearchView handling.
     */
    protected void searchKeyword(String keyword) {
        searchView.setQuery(keyword, true);
    }

    /**
     * 获取 hint 提示
     *
     * @return
     */
    protected abstract String getSearchHintString();

    /**
     * The default of false keeps the recommendation panel hidden even when the box is empty;
     * override it to return true to show recommendFlowView's contents on an empty query.
     */
    protected boolean isShowRecommendView() {
        return false;
    }

    /**
     * 点击 相应item
     *
     * @param data data
     */
    protected abstract void onSuggestionClicked(T data);

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

}
