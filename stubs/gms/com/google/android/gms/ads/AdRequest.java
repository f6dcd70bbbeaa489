// Stand-in for Google's ad service (not rebuilt here): an ad request, which never fills.
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	/**
	 * Tells the listener set at the time that no ad came; there is no ad service here.
	 */
	public static void answer(AdListener listener) {
		if (listener != null) {
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
