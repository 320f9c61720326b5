package com.landator.foodanddoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.landator.foodanddoctor.R;

/**
 * A ListView with a "load more" footer, shown while loading more is enabled; tapping it asks the
 * listener for the next page.
 */
public class XListView extends ListView {

	/**
	 * Inflated once and reused, so adding and removing always act on the same view.
	 */
	private View footerView;
	private boolean pullLoadEnable = false;
	private IXListViewListener listener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before a listener is set do nothing.
				if (listener != null) {
					listener.onLoadMore();
				}
			}
		});
	}

	public void setPullLoadEnable(boolean enable) {
		// Only a real change adds or removes the footer; passing the same value twice never adds
		// it twice.
		if (enable && !pullLoadEnable) {
			addFooterView(footerView);
		} else if (!enable && pullLoadEnable) {
			removeFooterView(footerView);
		}
		pullLoadEnable = enable;
	}

	/** The list has no pull-to-refresh header, so there is nothing to switch. */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
