/*
 * Subclass adding nothing: it behaves exactly like ImageLoader and shares its static caches.
 */
package com.garvavia.everyone.view.util;

import android.content.Context;

/**
 * 同ImageLoader
 */
public class ImageLoader4dongtai extends ImageLoader {

	public ImageLoader4dongtai(Context context) {
		super(context);
	}
}
