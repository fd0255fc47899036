/*
 * Sets up the whole process. onCreate creates the shared LocationHelper and initializes the map
 * SDK with BD09LL coordinates, HermesEventBus and the database singleton. It then records the
 * screen size in static fields that other code reads.
 */
package com.calnenia;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.calnenia.database.DBMr;
import com.calnenia.location.LocationHelper;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class MyApplication extends Application {
	public static boolean isDebugMode = false;

	public static final String DEFAULT_CODE = "123456";

	public static int mapZoom;
	public static int mapLevel;
	public static int mapType;

	public static int screenWidth;
	public static int screenHeight;

	public static LocationHelper appManager;

	public static Context getAppContext() {
		return appContext;
	}

	private static Context appContext;

	private void readScreenSize(){

		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// On KitKat and later getRealSize reports the full display including system bars; earlier
		// versions use getSize, which can leave them out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			display.getRealSize(size);
		} else {
			display.getSize(size);
		}
		screenWidth = size.x;
		screenHeight = size.y;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appManager = new LocationHelper(getApplicationContext());

		SDKInitializer.initialize(this);
		appManager.getVersion();

		SDKInitializer.setCoordType(CoordType.BD09LL);

		// appContext is set only here, so getAppContext returns null until onCreate has run.
		appContext = this;

		HermesEventBus.getDefault().init(this);

		//init Database
		DBMr.Ins();

		// Runs last, so screenWidth and screenHeight stay 0 until the application has finished
		// starting.
		readScreenSize();
	}
}
