package com.mirivio.wizbank.comm.utils;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mirivio.wizbank.comm.exception.ImageNameException;

import org.junit.jupiter.api.Test;

class ImageNameUtilTest {

	@Test
	void getImageNameKeepsLastSuffixAndRejectsNameWithoutOne() throws Exception {
		assertTrue(ImageNameUtil.getImageName("a.b.png").matches("\\d+\\.png"));
		assertThrows(ImageNameException.class, () -> ImageNameUtil.getImageName("noext"));
	}
}
