/*
 * Hands the widget host an HourlyViewsFactory, built from this service and the incoming intent, to
 * supply the rows of a collection view.
 */
package com.zentevel.app.ui.widgets.items;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.HourlyViewsFactory;

public class WidgetHourlyService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return (new HourlyViewsFactory(this, intent));
	}

}
