/*
 * A list view that can carry a pull-to-refresh header and a load-more footer, each attached only
 * while its style flag is on, from XML attributes or the setters. While the list is at its top,
 * touch moves drag the header down through its top padding and step it through normal, pull,
 * release and loading states. Lifting the finger in the release state calls the drop-down
 * listener, and onDropDownComplete or setHeadText puts the header back. The footer button, or
 * reaching the end with auto-load on, calls the bottom listener once until onBottomComplete clears
 * isBottomLoading. showListView ties both parts to a caller-owned list and adapter.
 */
package com.gardarel.vip.agency.widget;

import java.util.Date;
import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.CommonListAdapter;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;

/**
 * 带下拉刷新(头部)和底部"加载更多"(尾部)的ListView。
 * 下拉风格打开时头部占第0行，所以列表行号比数据下标大1。
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

	/** 头部状态：普通、下拉中、可松开、刷新中 */
	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_PULL = 1;
	private static final int HEADER_RELEASE = 2;
	private static final int HEADER_LOADING = 3;

	private boolean isDropDownStyle = false;
	private boolean isOnBottomStyle = false;
	private boolean isAutoLoadOnBottom = false;
	/**
	 * Starts true, so the footer offers more before the first page reports a total.
	 */
	private boolean hasMore = true;
	private boolean showFooterWhenNoMore = false;
	/**
	 * Guards onBottom so that a second click or scroll callback cannot start a second load while
	 * one runs.
	 */
	private boolean isBottomLoading = false;

	private OnDropDownListener onDropDownListener;
	private View.OnClickListener onBottomListener;

	private LinearLayout headerLayout;
	private ImageView headerImage;
	private ProgressBar headerProgressBar;
	private TextView headerText;
	private TextView headerSecondText;
	/**
	 * Measured once in init; the hidden header uses a top padding of minus this value.
	 */
	private int headerHeight;
	private int headerStatus = HEADER_NORMAL;
	/**
	 * -1 means no drag start is recorded; it is set on ACTION_DOWN or on the first move seen at
	 * the top.
	 */
	private float downY = -1;

	private LinearLayout footerLayout;
	private Button footerButton;
	private ProgressBar footerProgressBar;

	/**
	 * Last state from onScrollStateChanged; onScroll uses it to ignore callbacks that arrive while
	 * the list is idle.
	 */
	private int scrollState = SCROLL_STATE_IDLE;

	/** 下拉刷新监听器 */
	public interface OnDropDownListener {
		public void onDropDown();
	}

	public DropDownListView(Context context) {
		super(context);
		init(context, null);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.drop_down_list_attr);
			isDropDownStyle = a.getBoolean(R.styleable.drop_down_list_attr_isDropDownStyle, false);
			isOnBottomStyle = a.getBoolean(R.styleable.drop_down_list_attr_isOnBottomStyle, false);
			isAutoLoadOnBottom = a.getBoolean(R.styleable.drop_down_list_attr_isAutoLoadOnBottom, false);
			a.recycle();
		}
		LayoutInflater inflater = LayoutInflater.from(context);

		headerLayout = (LinearLayout) inflater.inflate(R.layout.drop_down_list_header, this, false);
		headerImage = (ImageView) headerLayout.findViewById(R.id.drop_down_list_header_image);
		headerProgressBar = (ProgressBar) headerLayout.findViewById(R.id.drop_down_list_header_progress_bar);
		headerText = (TextView) headerLayout.findViewById(R.id.drop_down_list_header_default_text);
		headerSecondText = (TextView) headerLayout.findViewById(R.id.drop_down_list_header_second_text);
		// Measuring with UNSPECIFIED specs gives the header's natural height before it is
		// attached, so it can be hidden straight away.
		headerLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerLayout.getMeasuredHeight();
		// 头部平时藏在列表上方
		headerLayout.setPadding(0, -headerHeight, 0, 0);

		footerLayout = (LinearLayout) inflater.inflate(R.layout.drop_down_list_footer, this, false);
		footerButton = (Button) footerLayout.findViewById(R.id.drop_down_list_footer_button);
		footerProgressBar = (ProgressBar) footerLayout.findViewById(R.id.drop_down_list_footer_progress_bar);
		footerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottom();
			}
		});

		// Only the XML flags attach the header and footer here; the setters add or remove them
		// later.
		if (isDropDownStyle) {
			addHeaderView(headerLayout);
		}
		if (isOnBottomStyle) {
			addFooterView(footerLayout);
		}
		// The view listens to its own scroll events so that auto-load can see the end of the list.
		super.setOnScrollListener(this);
	}

	/** 是否有下拉刷新头部 */
	public void setDropDownStyle(boolean isDropDownStyle) {
		// Returns early when nothing changes, so the header is never added twice or removed when
		// absent.
		if (this.isDropDownStyle == isDropDownStyle) {
			return;
		}
		this.isDropDownStyle = isDropDownStyle;
		if (isDropDownStyle) {
			addHeaderView(headerLayout);
		} else {
			removeHeaderView(headerLayout);
		}
	}

	/** 是否有底部"更多"按钮 */
	public void setOnBottomStyle(boolean isOnBottomStyle) {
		if (this.isOnBottomStyle == isOnBottomStyle) {
			return;
		}
		this.isOnBottomStyle = isOnBottomStyle;
		if (isOnBottomStyle) {
			addFooterView(footerLayout);
			// Brings the newly added footer in line with the current hasMore state.
			updateFooter();
		} else {
			removeFooterView(footerLayout);
		}
	}

	/** 滚动到底部时是否自动加载下一页 */
	public void setAutoLoadOnBottom(boolean isAutoLoadOnBottom) {
		this.isAutoLoadOnBottom = isAutoLoadOnBottom;
	}

	/** 没有更多数据时是否仍显示底部(显示"没有更多"文字) */
	public void setShowFooterWhenNoMore(boolean showFooterWhenNoMore) {
		this.showFooterWhenNoMore = showFooterWhenNoMore;
		updateFooter();
	}

	public void setHasMore(boolean hasMore) {
		// Only stores the flag; the footer reflects it at the next onBottomComplete.
		this.hasMore = hasMore;
	}

	public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
		this.onDropDownListener = onDropDownListener;
	}

	/** 底部"更多"被点击或自动加载时调用 */
	public void setOnBottomListener(View.OnClickListener onBottomListener) {
		this.onBottomListener = onBottomListener;
	}

	/** 设置头部第二行文字(如最后更新时间) */
	public void setHeaderSecondText(CharSequence text) {
		headerSecondText.setText(text);
		headerSecondText.setVisibility(View.VISIBLE);
	}

	/** 头部显示最后更新时间，并结束下拉刷新 */
	public void setHeadText() {
		String template = getContext().getString(R.string.last_update_time);
		// The string resource is a format template; its one slot takes the current time formatted
		// by DateUtil.
		setHeaderSecondText(String.format(template, DateUtil.get16SFormatDate(new Date())));
		onDropDownComplete();
	}

	/** 下拉刷新结束：头部复原并收起 */
	public void onDropDownComplete() {
		setHeaderStatus(HEADER_NORMAL);
		// A negative top padding equal to the header height slides the header back above the first
		// row.
		headerLayout.setPadding(0, -headerHeight, 0, 0);
	}

	/** 底部加载结束：按hasMore显示"更多"或隐藏/显示"没有更多" */
	public void onBottomComplete() {
		isBottomLoading = false;
		updateFooter();
	}

	/** 底部加载结束；noMore为true时表示没有更多数据 */
	public void onBottomComplete(boolean noMore) {
		// A false argument leaves hasMore unchanged, so this call can end paging but never restart
		// it.
		if (noMore) {
			hasMore = false;
		}
		onBottomComplete();
	}

	/**
	 * 按刷新类型把本页数据并入总列表并刷新界面："3"首次加载(绑定适配器)，"1"下拉刷新(替换)，
	 * "2"底部加载(追加)，其它只绑定适配器。已加载条数达到total时不再有更多。
	 */
	public <T> void showListView(String refreashType, CommonListAdapter<T> adapter, List<T> totalList,
			List<T> curList, int total) {
		// Types 3 and 1 both replace the whole list; only type 3 binds the adapter, so type 1
		// relies on one already set. Example: with total 25, a first page of 10 leaves hasMore
		// true, and a page that brings the list to 25 sets it false.
		if ("3".equals(refreashType) || "1".equals(refreashType)) {
			totalList.clear();
			if (ObjectUtil.isNotEmpty(curList)) {
				totalList.addAll(curList);
			}
			if ("3".equals(refreashType)) {
				setAdapter(adapter);
				adapter.setList(totalList);
			}
			adapter.notifyDataSetChanged();
			// setHeadText also ends the drop-down, so a header refresh returns to normal here.
			setHeadText();
			hasMore = totalList.size() < total;
			onBottomComplete();
		} else if ("2".equals(refreashType)) {
			if (ObjectUtil.isNotEmpty(curList) && curList.size() > 0) {
				totalList.addAll(curList);
				hasMore = totalList.size() < total;
			} else {
				// An empty or null page ends paging, whatever total says.
				hasMore = false;
			}
			adapter.notifyDataSetChanged();
			onBottomComplete();
		} else {
			// Any other type only binds the adapter and list; it does not notify the adapter or
			// touch the header and footer state.
			setAdapter(adapter);
			adapter.setList(totalList);
		}
	}

	/** 开始底部加载 */
	private void onBottom() {
		// Needs the footer style, no load in progress and a listener; otherwise the click or
		// scroll is ignored.
		if (isOnBottomStyle && !isBottomLoading && onBottomListener != null) {
			isBottomLoading = true;
			footerButton.setText(R.string.drop_down_list_footer_loading_text);
			footerButton.setEnabled(false);
			footerProgressBar.setVisibility(View.VISIBLE);
			onBottomListener.onClick(footerButton);
		}
	}

	private void updateFooter() {
		footerProgressBar.setVisibility(View.GONE);
		// With more data the button is enabled and shown. Without it, the button shows the no-more
		// text, is disabled, and stays visible only if showFooterWhenNoMore is set.
		if (hasMore) {
			footerButton.setText(R.string.drop_down_list_footer_default_text);
			footerButton.setEnabled(true);
			footerLayout.setVisibility(View.VISIBLE);
			footerButton.setVisibility(View.VISIBLE);
		} else {
			footerButton.setText(R.string.drop_down_list_footer_no_more_text);
			footerButton.setEnabled(false);
			footerButton.setVisibility(showFooterWhenNoMore ? View.VISIBLE : View.GONE);
		}
	}

	private void setHeaderStatus(int status) {
		headerStatus = status;
		// The arrow is hidden and the spinner shown only while loading; in the release state the
		// arrow is turned 180 degrees.
		headerImage.setVisibility(status == HEADER_LOADING ? View.GONE : View.VISIBLE);
		headerProgressBar.setVisibility(status == HEADER_LOADING ? View.VISIBLE : View.GONE);
		headerImage.setRotation(status == HEADER_RELEASE ? 180 : 0);
		switch (status) {
		case HEADER_PULL:
			headerText.setText(R.string.drop_down_list_header_pull_text);
			break;
		case HEADER_RELEASE:
			headerText.setText(R.string.drop_down_list_header_release_text);
			break;
		case HEADER_LOADING:
			headerText.setText(R.string.drop_down_list_header_loading_text);
			break;
		default:
			headerText.setText(R.string.drop_down_list_header_default_text);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without the header, or while a refresh runs, touches go straight to the list.
		if (!isDropDownStyle || headerStatus == HEADER_LOADING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 只有列表在最顶端时下拉才拉出头部
			if (getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
				// If the finger went down while the list was scrolled, the first move at the top
				// becomes the start point.
				if (downY < 0) {
					downY = ev.getY();
				}
				// Halving the finger travel makes the header lag behind the finger. A 120 px drag
				// gives pull 60, so a header 80 px tall gets padding -20 and stays in the pull
				// state. At 160 px, pull reaches 80 and the state becomes release.
				int pull = (int) ((ev.getY() - downY) / 2);
				if (pull > 0) {
					headerLayout.setPadding(0, pull - headerHeight, 0, 0);
					setHeaderStatus(pull >= headerHeight ? HEADER_RELEASE : HEADER_PULL);
					// Consuming the move stops the list from scrolling while the header is
					// dragged.
					return true;
				} else if (headerStatus != HEADER_NORMAL) {
					// Dragging back up past the start point hides the header again.
					onDropDownComplete();
				}
			} else {
				// Leaving the top clears the start point, so the next pull is measured from where
				// the list reaches the top again.
				downY = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// In the release state the header stays fully open at padding 0 and shows the spinner
			// until the caller ends the refresh.
			if (headerStatus == HEADER_RELEASE) {
				setHeaderStatus(HEADER_LOADING);
				headerLayout.setPadding(0, 0, 0, 0);
				if (onDropDownListener != null) {
					onDropDownListener.onDropDown();
				}
				return true;
			} else if (headerStatus == HEADER_PULL) {
				// A pull that did not reach the header height is dropped without a refresh.
				onDropDownComplete();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户滚动到底部(看到尾部)且还有更多时自动加载
		boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		// Fires when the last visible position reaches the end during a touch scroll or fling;
		// isBottomLoading in onBottom stops repeated callbacks from loading twice.
		if (isAutoLoadOnBottom && isOnBottomStyle && hasMore && hasRows && scrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			onBottom();
		}
	}
}
