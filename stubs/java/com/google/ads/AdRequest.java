// Stand-in for the ad SDK, which can't be reached here: only the members the app calls.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
