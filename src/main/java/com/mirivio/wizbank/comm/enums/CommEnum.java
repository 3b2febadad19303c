/*
 * Named string constants; getValue returns each one's text, with ISO_8859_1 giving the hyphenated
 * charset name.
 */
package com.mirivio.wizbank.comm.enums;

/**
 * 暂定的common内通用枚举
 */
public enum CommEnum {

    OK("OK"),

    ON("ON"),

    ISO_8859_1("ISO-8859-1");


    private String value;

    CommEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
