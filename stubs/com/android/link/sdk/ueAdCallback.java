// Stand-in for the ad network SDK's callback type.
package com.android.link.sdk;

public interface ueAdCallback {
	void result(ueAdResult result, String message);
}
