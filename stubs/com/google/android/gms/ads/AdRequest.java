/*
 * Stand-in for Google Mobile Ads' ad request. Nothing is requested over the network, so the
 * keywords and network extras are taken and not sent anywhere.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addKeyword(String keyword) {
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
