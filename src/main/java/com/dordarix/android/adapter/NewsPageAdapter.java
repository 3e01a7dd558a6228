/*
 * Turns a list of article ids into pager pages: a null id becomes an ad page, the marker entry
 * becomes the open-archive page, and any other id becomes an article page. swapData counts the
 * non-null ids into maxCount, copies the ids, appends the marker unless hideFooter is set, and
 * notifies the pager. Each article page gets whether it is last, its index among articles, that
 * total and the next article's id.
 */
package com.dordarix.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.common.base.Preconditions;
import com.dordarix.android.presenter.ads.AdPageFragment;
import com.dordarix.android.presenter.archive.OpenArchiveFragment;
import com.dordarix.android.presenter.news.NewsPageFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsPageAdapter extends FixedFragmentStatePagerAdapter {

	private final int itemsCounter;

	private final boolean isFirstItem;
	private final boolean hideFooter;

	private static final String OPEN_ARCHIVE_FRAGMENT = "open_archive_fragment";

	private ArrayList<String> data = new ArrayList<>();
	private int maxCount = 0;

	public NewsPageAdapter(FragmentManager fm, boolean hideFooter, int itemsCounter) {
		super(fm);
		isFirstItem = true;
		this.hideFooter = hideFooter;
		this.itemsCounter = itemsCounter;
	}

	@Override
	public Fragment getItem(int position) {
		final Fragment newsPageFragment;
		final String newsId = data.get(position);

		if (newsId == null) {
			newsPageFragment = AdPageFragment.newInstance();
		} else if (OPEN_ARCHIVE_FRAGMENT.equals(newsId)) {
			newsPageFragment = OpenArchiveFragment.newInstance();
		} else {
			String nextArticleID = null;
			boolean isLast;
			int count = getCount();
			// With the footer shown, the last article sits just before the marker: for [a, null,
			// b, marker], b at position 2 equals count minus 2, so it is last.
			isLast = count == 1 || (!hideFooter && position == count - 2) || (hideFooter && position == count - 1);
			// A 1-based index that counts articles only and skips ads: in [a, null, b], b gets 2.
			// Duplicate ids take the first match.
			int currentPosition = 0;
			for (String id : data) {
				if (id == null) {
					continue;
				}
				currentPosition++;
				if (newsId.equals(id)) {
					break;
				}
			}
			// The next id is the following entry, or the one after it when the following entry is
			// an ad; it can be the marker when the archive page comes next.
			if(data.size() > position + 1) {
				 nextArticleID = data.get(position + 1);
				if(nextArticleID == null && data.size() > position + 2){
					 nextArticleID = data.get(position + 2);
				}
			}
			newsPageFragment = NewsPageFragment.newInstance(newsId, isLast, currentPosition, maxCount, nextArticleID, true, itemsCounter);
		}
		return newsPageFragment;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void swapData(final List<String> articleIds) {
		Preconditions.checkNotNull(articleIds);

		int maxCount = 0;
		for (String id : articleIds) {
			if (id == null) {
				continue;
			}
			maxCount++;
		}
		this.maxCount = maxCount;

		data.clear();
		data.addAll(articleIds);

		//ADD Archive screen footer
		if(!hideFooter) {
			data.add(data.size(), OPEN_ARCHIVE_FRAGMENT);
		}

		notifyDataSetChanged();
	}
}
