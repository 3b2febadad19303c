/*
 * Checks Dom4jUtil.queryXMLValue on a namespaced document. Each XpathSearchBean pairs a result key
 * with an XPath and says whether to read attribute values or element text. The result maps each
 * key to its list of values, with the namespace prefix bound through the map passed in.
 */
package com.mirivio.wizbank.comm.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mirivio.wizbank.comm.bean.XpathSearchBean;
import com.mirivio.wizbank.comm.enums.XpathSearchTypeEnum;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

class Dom4jUtilTest {

	@Test
	void queryXMLValueReadsAttributesAndElementsWithNamespace() throws Exception {
		Document document = DocumentHelper.parseText("<c:course xmlns:c=\"urn:course\">"
				+ "<c:item id=\"i1\">first</c:item><c:item id=\"i2\"> </c:item><c:item id=\"i3\">third</c:item>"
				+ "</c:course>");
		Map<String, List<String>> result = Dom4jUtil.queryXMLValue(document, Collections.singletonMap("c", "urn:course"),
				Arrays.asList(new XpathSearchBean("ids", "//c:item/@id", XpathSearchTypeEnum.ATTRIBUTE),
						new XpathSearchBean("texts", "//c:item", XpathSearchTypeEnum.ELEMENT)));
		// All three ids come back, but the text list drops the item whose text is a single space,
		// so blank element text is skipped while attribute values are not.
		assertEquals(Arrays.asList("i1", "i2", "i3"), result.get("ids"));
		assertEquals(Arrays.asList("first", "third"), result.get("texts"));
	}
}
