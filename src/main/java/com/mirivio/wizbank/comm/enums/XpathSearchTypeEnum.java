package com.mirivio.wizbank.comm.enums;

/**
 * xpath批量属性无法将属性和内容标签进行很好的区分，
 * 需要枚举作为标识
 */
public enum XpathSearchTypeEnum {

    /**
     * 属性查找
     */
    ATTRIBUTE,

    /**
     * 内容标签查找（不包括内容中有标签的标签去查找，标签内容只为字符串的才会被查找到）
     */
    ELEMENT;
}
