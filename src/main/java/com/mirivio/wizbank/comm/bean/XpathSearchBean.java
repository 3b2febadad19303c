/*
 * Describes one XPath lookup: the path to search, whether it targets an attribute or a text-only
 * element, and the key that names its result.
 */
package com.mirivio.wizbank.comm.bean;

import com.mirivio.wizbank.comm.enums.XpathSearchTypeEnum;

public class XpathSearchBean {

	private String resultKey;

	private String searchPath;

	/**
	 * ATTRIBUTE or ELEMENT, since a batch XPath search cannot tell an attribute from element text
	 * by itself.
	 */
	private XpathSearchTypeEnum searchType;

	public XpathSearchBean(String resultKey, String searchPath, XpathSearchTypeEnum searchType) {
		this.resultKey = resultKey;
		this.searchPath = searchPath;
		this.searchType = searchType;
	}

	public String getResultKey() {
		return resultKey;
	}

	public void setResultKey(String resultKey) {
		this.resultKey = resultKey;
	}

	public String getSearchPath() {
		return searchPath;
	}

	public void setSearchPath(String searchPath) {
		this.searchPath = searchPath;
	}

	public XpathSearchTypeEnum getSearchType() {
		return searchType;
	}

	public void setSearchType(XpathSearchTypeEnum searchType) {
		this.searchType = searchType;
	}
}
