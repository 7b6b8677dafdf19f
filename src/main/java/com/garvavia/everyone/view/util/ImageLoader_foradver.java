/*
 * An ImageLoader subclass that adds nothing and only passes the context up.
 */
package com.garvavia.everyone.view.util;

import android.content.Context;

/**
 * 同ImageLoader
 */
public class ImageLoader_foradver extends ImageLoader {

	public ImageLoader_foradver(Context context) {
		super(context);
	}
}
