/*
 * Hands the widget host a new PostRemoteViewsFactory on each onGetViewFactory call; the intent's
 * contents are not used.
 */
package com.dordarix.android.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class PostWidgetRemoteViewsService extends RemoteViewsService {
	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new PostRemoteViewsFactory(this);
	}
}
