// Stand-in for Google's ad service (not rebuilt here): a banner's size.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
}
