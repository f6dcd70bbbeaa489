// Stand-in for Google's ad service (not rebuilt here): a publisher ad request, which never fills.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

	public static final class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
