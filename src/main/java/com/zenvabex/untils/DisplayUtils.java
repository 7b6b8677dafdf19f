/*
 * Computes a video display size as a {width, height} pair for one of four numbered size modes.
 */
package com.zenvabex.untils;

import android.view.SurfaceView;

public class DisplayUtils {
	public static final int ORIGINSIZE = 0;
	public static final int SMALLSIZE = (ORIGINSIZE + 1);
	public static final int BIGSIZE = (SMALLSIZE + 1);
	public static final int FULLSIZE = (BIGSIZE + 1);

	@SuppressWarnings("unused")
	public static int[] calProperSize(int curSize, int screenWidth,
			int screenHeight,
			int videoWidth, int videoHeight, SurfaceView surfaceView) {
		int properSize[] = new int[2];
		switch (curSize) {
		case SMALLSIZE:
			// Fits the box to whichever screen side limits it. On a 1280x720 screen with 640x480
			// video the screen is wider, so the height is 720 and the width is 720*4/3 = 960.
			// SMALLSIZE uses 4:3 and BIGSIZE uses 16:9.
			if ((float) screenWidth / screenHeight > (float) videoWidth
					/ videoHeight) {
				properSize[1] = screenHeight;
				properSize[0] = properSize[1] * 4 / 3;
			} else {
				properSize[0] = screenWidth;
				properSize[1] = properSize[0] * 3 / 4;

			}
			break;
		case BIGSIZE:
			if ((float) screenWidth / screenHeight > (float) videoWidth
					/ videoHeight) {
				properSize[1] = screenHeight;
				properSize[0] = properSize[1] * 16 / 9;
			} else {
				properSize[0] = screenWidth;
				properSize[1] = properSize[0] * 9 / 16;

			}
			break;
		}
		// ORIGINSIZE, FULLSIZE and any other value match no case and return {0, 0}.
		return properSize;

	}
}
