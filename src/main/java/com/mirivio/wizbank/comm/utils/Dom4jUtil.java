/*
 * Runs a series of XPath searches over a dom4j document and gathers the text of matched attributes
 * or elements into lists grouped by each search's result key.
 */
package com.mirivio.wizbank.comm.utils;

import com.mirivio.wizbank.comm.bean.XpathSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.XPath;

public class Dom4jUtil {
	
	/**
	 * 获取xml中对应的值
	 * @param document
	 * @param namespace 命名空间
	 * @param searchInfo 查询命令
	 */
	public static Map<String, List<String>> queryXMLValue(Document document, Map<String, String> namespace, Iterable<XpathSearchBean> searchInfo) {		
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		// A null namespace map is replaced by an empty one before setNamespaceURIs is called.
		if (namespace == null) {
			namespace = new HashMap<String, String>();
		}

		for (XpathSearchBean search : searchInfo) {
			XPath xPath = document.createXPath(search.getSearchPath());
			xPath.setNamespaceURIs(namespace);
			List<?> list = xPath.selectNodes(document);
			
			//生成result的key
			if (result.get(search.getResultKey()) == null) {
				result.put(search.getResultKey(), new ArrayList<String>());
			}
			
			for (Object obj : list) {
				String targetValue = null;
				// Matched nodes are cast by search type, so an ATTRIBUTE search must select
				// attributes and an ELEMENT search elements; other types add nothing.
				switch (search.getSearchType()) {
				case ATTRIBUTE:
					Attribute attribute = (Attribute)obj;
					targetValue = attribute.getValue();
					break;
					
				case ELEMENT: 
					Element element = (Element) obj;
					targetValue = element.getText();
					break;
					
				default: break;
				}
				
				//将数据加入result
				List<String> valueList = result.get(search.getResultKey());
				// Blank values are dropped.
				if (StringUtils.isNotBlank(targetValue)) {
					valueList.add(targetValue);
				}
			}
		}
		
		return result;
	}
}
