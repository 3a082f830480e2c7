/*
 * Maps each image-loader FailType ordinal to a fixed label from 1 to 5, so a switch on a failure
 * type can use these labels.
 */
package com.quaralia.mobileoa.utils;

import com.nostra13.universalimageloader.core.assist.FailReason;

class FailTypeSwitchMap {

	/**
	 * Sized to the number of FailType constants present at runtime; any slot not set below stays
	 * 0.
	 */
	static final int[] $SwitchMap$com$nostra13$universalimageloader$core$assist$FailReason$FailType = new int[FailReason.FailType.values().length];

	static {
		// Each entry sits in its own try, so a constant missing at runtime raises NoSuchFieldError
		// only for itself and leaves the other entries filled.
		try {
			$SwitchMap$com$nostra13$universalimageloader$core$assist$FailReason$FailType[FailReason.FailType.IO_ERROR.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$nostra13$universalimageloader$core$assist$FailReason$FailType[FailReason.FailType.DECODING_ERROR.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$nostra13$universalimageloader$core$assist$FailReason$FailType[FailReason.FailType.NETWORK_DENIED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$nostra13$universalimageloader$core$assist$FailReason$FailType[FailReason.FailType.OUT_OF_MEMORY.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$nostra13$universalimageloader$core$assist$FailReason$FailType[FailReason.FailType.UNKNOWN.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
