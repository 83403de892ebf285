// Stand-in for the ad network SDK's result type.
package com.android.link.sdk;

public enum ueAdResult {
	OPEN, CLOSE, REWARD, ERROR
}
