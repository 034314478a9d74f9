/*
 * Adds a pull-down header and a pull-up footer to a ListView, both driven from onTouchEvent:
 * ACTION_MOVE grows the header while the first row is on screen, or adds to footerPull while the
 * last row is, and the release either starts a job or springs back. Header and footer each have
 * three states, shown only through hint text and a progress bar, and the refreshing and loading
 * flags stop a job from starting twice. The list listens to its own scrolling for auto load. The
 * footer is added on the first setAdapter and shown by setPullLoadEnable(true); each onRefresh or
 * onLoadMore must be answered with stopRefresh or stopLoadMore.
 */
package com.sdk.douyou.util.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.douyou.util.ResourceUtil;

/**
 * A ListView with a pull-to-refresh header (layout vw_header) and a load-more footer (layout
 * vw_footer). Pulling the first row down past the header height and letting go starts a refresh;
 * pulling up at the last row, tapping the footer or (with auto load) scrolling to the bottom starts
 * a load. Each stays running until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /** Finger travel is divided by this, so the header follows the finger at about half speed. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Used by both header and footer: NORMAL shows the idle hint, READY the release hint, RUNNING
     * the progress bar and the loading text.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_RUNNING = 2;

    /**
     * Screen Y of the previous touch event, or -1 between gestures.
     */
    private float lastY = -1;
    private IXListViewListener xListViewListener;

    private View headerContent;
    private TextView headerHintText;
    private ProgressBar headerProgressBar;
    /** Pull distance that arms a refresh, and the header height while refreshing. */
    private int headerHeight;

    private View footerView;
    private View footerLayout;
    private TextView footerHintText;
    private ProgressBar footerProgressBar;
    /** Pull-up distance at the last row that arms a load. */
    private int pullLoadDistance;
    /**
     * Pull up collected at the last row, in pixels already divided by OFFSET_RADIO; the footer
     * never moves, only its hint changes.
     */
    private float footerPull = 0;
    private boolean footerAdded = false;

    private boolean pullRefreshEnable = true;
    /**
     * Off by default, so the footer stays hidden and the pull-up branch never runs until
     * setPullLoadEnable(true).
     */
    private boolean pullLoadEnable = false;
    private boolean autoLoadEnable = false;
    private boolean refreshing = false;
    private boolean loading = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 60 dp and 50 dp are converted with the screen density; e.g. density 2 gives 120 and 100
        // pixels.
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        pullLoadDistance = (int) (50 * density);
        // The list is its own scroll listener; a later setOnScrollListener call replaces it and
        // auto load stops.
        setOnScrollListener(this);

        View headerView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "vw_header"), null);
        headerContent = headerView.findViewById(ResourceUtil.getId(context, "header_content"));
        headerHintText = (TextView) headerView.findViewById(ResourceUtil.getId(context, "header_hint_text"));
        headerProgressBar = (ProgressBar) headerView.findViewById(ResourceUtil.getId(context, "header_progressbar"));
        // The header starts at height 0, so it is hidden until pulled.
        setHeaderHeight(0);
        setHeaderState(STATE_NORMAL);
        // Added with no data and not selectable; it takes position 0, so getFirstVisiblePosition()
        // == 0 in onTouchEvent means the header row is on screen.
        addHeaderView(headerView, null, false);

        footerView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "vw_footer"), null);
        footerLayout = footerView.findViewById(ResourceUtil.getId(context, "footer_layout"));
        footerHintText = (TextView) footerView.findViewById(ResourceUtil.getId(context, "footer_hint_text"));
        footerProgressBar = (ProgressBar) footerView.findViewById(ResourceUtil.getId(context, "footer_progressbar"));
        // Tapping the footer is another way to start a load; startLoadMore ignores it while a load
        // runs or while loading is disabled.
        footerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerLayout.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, here, so that it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Only the header's content is hidden; the flag is what stops onTouchEvent from opening
        // it.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Also clears a running load and any pull in progress, without calling stopLoadMore.
        loading = false;
        footerPull = 0;
        if (enable) {
            setFooterState(STATE_NORMAL);
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            // The header closes at once, with no animation.
            setHeaderHeight(0);
            setHeaderState(STATE_NORMAL);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            // The footer stays visible; only its hint goes back to the idle text.
            setFooterState(STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        xListViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when the first event seen here in a gesture is not ACTION_DOWN, so the first
        // delta is 0 instead of being measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // When both the first and the last row are on screen, the header branch is tried
                // first.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Example: a 90 px move down adds 90 / 1.8 = 50 px; at density 2 the header
                    // must pass 120 px, about 216 px of finger travel.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    setHeaderState(getHeaderHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
                    // Keeps the list pinned to the top while the header grows.
                    setSelection(0);
                } else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    // Moving up gives a negative deltaY, so subtracting it adds to the pull; e.g.
                    // 180 px up adds 100, which equals the 100 px threshold at density 2 but is
                    // not READY, since the test is strictly greater than.
                    footerPull = Math.max(0, footerPull - deltaY / OFFSET_RADIO);
                    setFooterState(footerPull > pullLoadDistance ? STATE_READY : STATE_NORMAL);
                }
                break;
            default:
                // ACTION_UP / ACTION_CANCEL: a pull far enough starts the job, a shorter one springs back.
                lastY = -1;
                // While a refresh runs the header stays open at full height.
                if (!refreshing && getHeaderHeight() > 0) {
                    // An open header that is not far enough, or with refresh switched off, springs
                    // back to 0.
                    if (pullRefreshEnable && getHeaderHeight() > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                        setHeaderState(STATE_NORMAL);
                    }
                }
                if (footerPull > 0 && !loading) {
                    // Whether the pull was far enough is read before footerPull is reset.
                    boolean armed = footerPull > pullLoadDistance;
                    footerPull = 0;
                    setFooterState(STATE_NORMAL);
                    if (armed) {
                        startLoadMore();
                    }
                }
                break;
        }
        // super always gets the event, so normal scrolling and row clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (autoLoadEnable && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startRefresh() {
        // No pullRefreshEnable check here; the only caller, the release path, has already done it.
        refreshing = true;
        setHeaderHeight(headerHeight);
        setHeaderState(STATE_RUNNING);
        if (xListViewListener != null) {
            xListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Every way into a load (tap, pull, auto load) passes this guard, so a disabled footer or
        // a running load drops the request.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        setFooterState(STATE_RUNNING);
        if (xListViewListener != null) {
            xListViewListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        // Read from the layout params, so it is the requested height and is valid even before a
        // layout pass.
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Clamped at 0, since moving up while the header is open shrinks it and can overshoot.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        headerProgressBar.setVisibility(state == STATE_RUNNING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            headerHintText.setText("松开刷新数据");
        } else if (state == STATE_RUNNING) {
            headerHintText.setText("正在加载...");
        } else {
            headerHintText.setText("下拉刷新");
        }
    }

    private void setFooterState(int state) {
        footerProgressBar.setVisibility(state == STATE_RUNNING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            footerHintText.setText("松开载入更多");
        } else if (state == STATE_RUNNING) {
            footerHintText.setText("正在加载...");
        } else {
            footerHintText.setText("查看更多");
        }
    }

    /**
     * onRefresh: the header was pulled and released; onLoadMore: the footer asked for the next page.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
