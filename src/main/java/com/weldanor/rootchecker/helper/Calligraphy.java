/*
 * Application subclass that, when the process starts, sets up OneSignal push notifications and
 * then installs a default Calligraphy font for text views that set no font path attribute.
 */
package com.weldanor.rootchecker.helper;

import android.app.Application;

import com.weldanor.rootchecker.R;
import com.onesignal.OneSignal;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Calligraphy extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// Notifications that arrive while the app is in focus are shown as notifications.
		OneSignal.startInit(this)
				.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
				.unsubscribeWhenNotificationsAreDisabled(true)
				.init();

		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Menlo-Regular.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build());
	}

}
