/*
 * Subclass adding nothing: it behaves exactly like ImageLoader and shares its static caches.
 */
package com.garvavia.everyone.view.util;

import android.content.Context;

/**
 * 同ImageLoader
 */
public class ImageLoader4setting extends ImageLoader {

	public ImageLoader4setting(Context context) {
		super(context);
	}
}
