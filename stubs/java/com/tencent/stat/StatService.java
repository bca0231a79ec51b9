// Stand-in for MTA statistics: logs each event with its properties under the tag "StatService".
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

public class StatService {
	public static void trackCustomEvent(Context context, String event, String... args) {
		Log.i("StatService", event + " " + Arrays.toString(args));
	}

	public static void trackCustomKVEvent(Context context, String event, Properties prop) {
		Log.i("StatService", event + " " + prop);
	}
}
