/*
 * Plain stand-in for the analytics hit builders.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {
		/** Builds a screen-view hit. */
		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			// The library keys this as "&t".
			hit.put("hitType", "screenview");
			return hit;
		}
	}
}
