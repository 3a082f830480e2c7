package com.quaralia.frame.common;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader display options. A resource id of 0 shows nothing in that case.
 */
public class ImageOptions {

	/**
	 * loadingRes shows while the image loads, failRes when the address is empty or the load
	 * fails.
	 */
	public static DisplayImageOptions create(int loadingRes, int failRes, boolean memoryCache, boolean diskCache) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageForEmptyUri(failRes)
				.showImageOnFail(failRes).cacheInMemory(memoryCache).cacheOnDisk(diskCache).build();
	}

	public static DisplayImageOptions createOptions(int loadingRes, int failRes, boolean memoryCache, boolean diskCache) {
		return create(loadingRes, failRes, memoryCache, diskCache);
	}

	/** The image shows while loading and on failure; cached in memory and on disk. */
	public static DisplayImageOptions getOptions(int res) {
		return create(res, res, true, true);
	}
}
