// Stand-in for the cocos2d-x engine's view: queued events run on the UI thread, as no GL thread runs here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView instance;

	public Cocos2dxGLSurfaceView(Activity activity) {
		super(activity);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	/**
	 * Android's GLSurfaceView runs these on its render thread.
	 */
	@Override
	public void queueEvent(Runnable event) {
		((Activity) getContext()).runOnUiThread(event);
	}
}
