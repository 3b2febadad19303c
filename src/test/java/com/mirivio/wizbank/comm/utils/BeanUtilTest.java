/*
 * Unit tests for BeanUtil's static helpers: a null-skipping property merge, indexing maps and
 * beans by one property, building rows from indexed request data, and joining strings. The user
 * helper builds the LoginUserInfo fixtures.
 */
package com.mirivio.wizbank.comm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mirivio.wizbank.comm.bean.LoginUserInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class BeanUtilTest {

	/**
	 * The fields have no setters or getters, so the values the assertions read can only have been
	 * assigned to the fields directly. Long, Integer and String cover the conversions tested.
	 */
	public static class Item {
		private Long id;
		private Integer count;
		private String name;
	}

	private static LoginUserInfo user(String usrId, String curLan) {
		LoginUserInfo info = new LoginUserInfo();
		info.setUsrId(usrId);
		info.setCurLan(curLan);
		return info;
	}

	@Test
	void copyBeanOverwritesWithNonNullValuesOnly() {
		LoginUserInfo bean = user("old", "zh-cn");
		BeanUtil.copyBean(bean, user("new", null));
		assertEquals("new", bean.getUsrId());
		assertEquals("zh-cn", bean.getCurLan());
	}

	@Test
	void crateIndexMapIndexesMapsAndBeansAndLeavesOutNullValues() {
		Map<String, Object> first = new HashMap<>();
		first.put("usrId", "a");
		Map<String, Object> noKey = new HashMap<>();
		List<Object> items = Arrays.asList(first, noKey, user("b", null), user(null, null));
		Map<String, Object> index = BeanUtil.crateIndexMap(items, "usrId");
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(index.keySet().toArray()));
		assertEquals(first, index.get("a"));
	}

	@Test
	void getListParamsReadsRowsAndSkipsBlankOnes() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Row 0 comes from two parameters. Row 1 has only a blank name and is dropped. Row 2 takes
		// its count from a request attribute, so attributes are read as well as parameters.
		request.addParameter("items[0][id]", "7");
		request.addParameter("items[0][count]", "3");
		request.addParameter("items[1][name]", " ");
		request.addParameter("items[2][name]", "pen");
		request.setAttribute("items[2][count]", 5);
		List<Item> rows = BeanUtil.getListParams(Item.class, request, 3, "items");
		// 3 rows are requested and 2 come back, because the blank row is skipped rather than
		// returned empty.
		assertEquals(2, rows.size());
		assertEquals(Long.valueOf(7), rows.get(0).id);
		assertEquals(Integer.valueOf(3), rows.get(0).count);
		assertNull(rows.get(0).name);
		assertEquals("pen", rows.get(1).name);
		assertEquals(Integer.valueOf(5), rows.get(1).count);
	}

	@Test
	void getListParamsFailsOnNonNumericValue() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("items[0][id]", "7");
		// "three" cannot become an Integer, and the failure surfaces as IllegalArgumentException
		// instead of a skipped row.
		request.addParameter("items[1][count]", "three");
		assertThrows(IllegalArgumentException.class, () -> BeanUtil.getListParams(Item.class, request, 2, "items"));
	}

	@Test
	void getListStringJoinsAndGivesNullForEmpty() {
		// An empty list gives null, not an empty string.
		assertEquals("a,b", BeanUtil.getListString(Arrays.asList("a", "b"), ","));
		assertNull(BeanUtil.getListString(Collections.<String>emptyList(), ","));
	}
}
