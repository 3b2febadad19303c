package com.mirivio.wizbank.comm.utils;

import com.mirivio.wizbank.comm.exception.ImageNameException;

import java.io.Serializable;

public class ImageNameUtil implements Serializable{
	// Each name takes a later millisecond than the one before, so two calls in the same
	// millisecond still get different names.
	private static long lastMilliseconds;

	public static synchronized String getImageName(String fileName)
			throws ImageNameException {
		// The suffix is taken after the last dot, e.g. "a.b.png" gives "png".
		String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
		String[] split = fileName.split("\\.");
		// Names with no dot, or only a trailing dot, have fewer than two parts and are rejected.
		if (split.length < 2) {
			throw new ImageNameException(601, "图片格式不对");
		}
		long milliseconds = Math.max(System.currentTimeMillis(), lastMilliseconds + 1);
		lastMilliseconds = milliseconds;
		return milliseconds + "." + suffix;
	}
}
