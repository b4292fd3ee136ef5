package com.lorvirex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The SDK's service configuration.
 */
public class ServiceConfigHelper {
	private static final ServiceConfigHelper current = new ServiceConfigHelper();

	public static ServiceConfigHelper currentServiceConfig() {
		return current;
	}

	/** Location is sent only when the app may read it. */
	public boolean isLbsEnable(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
	}
}
