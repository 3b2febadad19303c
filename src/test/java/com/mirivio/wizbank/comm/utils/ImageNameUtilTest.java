/*
 * Checks that ImageNameUtil.getImageName builds a name of digits plus the original's last suffix,
 * throws ImageNameException for a name without a dot, and gives each call a distinct name.
 */
package com.mirivio.wizbank.comm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirivio.wizbank.comm.exception.ImageNameException;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ImageNameUtilTest {

	@Test
	void getImageNameKeepsLastSuffixAndRejectsNameWithoutOne() throws Exception {
		assertTrue(ImageNameUtil.getImageName("a.b.png").matches("\\d+\\.png"));
		assertThrows(ImageNameException.class, () -> ImageNameUtil.getImageName("noext"));
	}

	@Test
	void getImageNameGivesEveryCallItsOwnName() throws Exception {
		Set<String> names = new HashSet<>();
		for (int i = 0; i < 100; i++) {
			names.add(ImageNameUtil.getImageName("a.png"));
		}
		// The set drops duplicates, so a size of 100 means no two back-to-back calls returned the
		// same name.
		assertEquals(100, names.size());
	}
}
