/*
 * Hands the widget host a DailyViewsFactory, built from this service and the incoming intent, to
 * supply collection rows.
 */
package com.zentevel.app.ui.widgets.items;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.DailyViewsFactory;

public class WidgetDailyService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return (new DailyViewsFactory(this, intent));
	}

}
