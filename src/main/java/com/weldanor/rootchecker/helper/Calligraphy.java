package com.weldanor.rootchecker.helper;

import android.app.Application;

import com.weldanor.rootchecker.R;
import com.onesignal.af;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Calligraphy extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		af.a(this)
				.a(af.h.Notification)
				.a(true)
				.a();

		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Menlo-Regular.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build());
	}

}
