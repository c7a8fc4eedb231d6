package com.lorsavia.android.HumanResourceExecutive.util;

import android.content.Context;

import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.widgets.AdvertisementView;

/**
 * Hands the service to an ad view, which then loads (or rotates to) the next ad.
 * The view is null where there is no banner, the service null before binding.
 */
public class AdvertisementHelper {
	private AdvertisementHelper() {
	}

	public static void bind(AdvertisementView adView, LorsaviaService service, Context context) {
		// Does nothing when either argument is null, so it can be called before the service is
		// bound.
		if (adView != null && service != null) {
			adView.setService(service);
		}
	}
}
