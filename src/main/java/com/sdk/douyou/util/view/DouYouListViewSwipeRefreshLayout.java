/*
 * Puts two jobs on one list that never run together: the parent SwipeRefreshLayout's pull-down
 * refresh, and a load-more started by the list's scroll callbacks or by lifting a finger.
 * dispatchTouchEvent records the down Y and latest Y of every gesture before passing it on;
 * canLoad turns them into a pull-up distance, and loadData sets the loading flag, adds the footer
 * and calls onLoad. setListView must be called before any load can start, and each job must be
 * ended with setRefreshingComplete or setLoadingComplete, because neither state clears by itself.
 */
package com.sdk.douyou.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import jxp.android.support.v4.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout around a ListView that also loads more: pulling down fires
 * OnRefreshDealListener.onRefresh, pulling up at the last row adds the footer and fires
 * OnLoadListener.onLoad. Only one runs at a time; asking for the other one while a job runs fires
 * the "busy" callback (onLoading / onRefreshing) instead.
 */
public class DouYouListViewSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * The minimum finger travel, in this device's pixels, before a pull up counts as a request to
     * load.
     */
    private final int touchSlop;
    private ListView listView;
    private View footerView;
    /**
     * true from loadData until setLoadingComplete; the refresh listener and canLoad both check it,
     * so nothing new starts while a load runs.
     */
    private boolean loading = false;
    /**
     * downY is the Y of the current gesture's ACTION_DOWN and lastY the latest Y; downY minus
     * lastY is how far the finger has moved up.
     */
    private float downY;
    private float lastY;
    private OnRefreshDealListener onRefreshDealListener;
    private OnLoadListener onLoadListener;

    public DouYouListViewSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public DouYouListViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The parent's refresh listener is claimed here to add the loading check; callers register
        // through setOnRefreshDealListener instead.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loading) {
                    // A load is running: the pull is dropped.
                    setRefreshing(false);
                    if (onRefreshDealListener != null) {
                        onRefreshDealListener.onLoading();
                    }
                    return;
                }
                if (onRefreshDealListener != null) {
                    onRefreshDealListener.onRefresh();
                }
            }
        });
    }

    /**
     * @param footerLayoutId layout shown under the list while loading
     * @param footerRootId   id of that layout's root view; the root is what goes under the list
     */
    public void setListView(ListView listView, int footerLayoutId, int footerRootId) {
        this.listView = listView;
        View inflated = LayoutInflater.from(getContext()).inflate(footerLayoutId, null);
        // findViewById also matches the view itself; a view that already has a parent can't be
        // added to the list, so then the whole inflated layout is used.
        View root = inflated.findViewById(footerRootId);
        // A layout whose root id matches gives the root itself, which has no parent, so it is the
        // view that goes under the list.
        footerView = (root != null && root.getParent() == null) ? root : inflated;
        // Both callbacks can fire many times in one scroll; once loadData sets loading, canLoad
        // returns false, so only one load starts.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (canLoad()) {
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (canLoad()) {
                    loadData();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets both values, so the distance is measured from this touch
                // only.
                downY = event.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Also checked on lift, so pulling up on a list that does not scroll can still
                // start a load.
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        // Every event still reaches the parent, so the pull-down refresh and the list's own
        // scrolling keep working.
        return super.dispatchTouchEvent(event);
    }

    /** At the last row, pulled up by at least the touch slop, and not already loading. */
    private boolean canLoad() {
        if (listView == null || loading || listView.getAdapter() == null) {
            return false;
        }
        // Example: with 20 adapter rows the last visible position must be 19; with a touch slop of
        // 16, a finger going down at 800 and now at 780 has moved 20 up, and 20 >= 16 allows a
        // load.
        boolean atBottom = listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
        return atBottom && (downY - lastY) >= touchSlop;
    }

    private void loadData() {
        // isRefreshing is true while the parent's spinner is running.
        if (isRefreshing()) {
            // A refresh is running: the load is dropped.
            if (onLoadListener != null) {
                onLoadListener.onRefreshing();
            }
            return;
        }
        if (onLoadListener == null) {
            return;
        }
        // The flag is set before onLoad, so a listener that calls setLoadingComplete from inside
        // onLoad still clears it.
        loading = true;
        listView.addFooterView(footerView);
        onLoadListener.onLoad();
    }

    public void setOnRefreshDealListener(OnRefreshDealListener listener) {
        onRefreshDealListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /** Ends a refresh: the spinner goes away. */
    public void setRefreshingComplete() {
        setRefreshing(false);
    }

    /** Ends a load: the footer goes away and the pull distance is cleared. */
    public void setLoadingComplete() {
        // The footer is removed only while a load runs, so a second call, or a call without a
        // load, leaves the list as it is.
        if (loading) {
            loading = false;
            listView.removeFooterView(footerView);
        }
        // Always cleared, so the next scroll callback cannot start another load from the distance
        // of the old gesture.
        downY = 0;
        lastY = 0;
    }

    public interface OnRefreshDealListener {
        /** A refresh was pulled while a load was running. */
        void onLoading();

        void onRefresh();
    }

    public interface OnLoadListener {
        /** A load was asked for while a refresh was running. */
        void onRefreshing();

        void onLoad();
    }
}
