/*
 * Reflection helpers for beans and lists. copyBean merges non-null field values from one object
 * into another. crateIndexMap keys a list by one field or map entry. getListParams builds beans
 * from indexed request parameters. getListString joins strings with a separator.
 */
package com.mirivio.wizbank.comm.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class BeanUtil {

	/**
	 * bean复制
	 * @param bean 被复制值的bean
	 * @param cpBean 复制的值
	 */
	public static void copyBean(Object bean, Object cpBean) {
		// Only fields declared on bean's own class are visited, not inherited ones; a field that
		// cannot be read from cpBean or written to bean is skipped, and null values never
		// overwrite existing ones.
		Field[] fields = bean.getClass().getDeclaredFields();
		for (Field field: fields) {
			try {
				field.setAccessible(true);
				Object value = field.get(cpBean);
				if (value != null) {
					field.set(bean, value);
				}
			} catch (Exception e) {
				
			}		
		}
	}
	
	/**
	 * 生成索引Map
	 * @param dataList list
	 * @param indexColumn 索引字段名称
	 * @return map
	 */
	public static <T> Map<String, T> crateIndexMap(List<T> dataList, Object indexColumn) {
		// A duplicate key replaces the earlier value but keeps the first insertion position, so
		// ids 1, 2, 1 give keys "1", "2" with "1" mapped to the third item.
		LinkedHashMap<String, T> indexMap = new LinkedHashMap<String, T>();
		
		try {
			for (T data : dataList) {
				if (data instanceof Map) {
					Object obj = ((Map<?, ?>) data).get(indexColumn);
					if (obj != null) {
						indexMap.put(obj.toString(), data);
					}
				} else {
					// If the named field is missing on any element, the loop stops and the entries
					// built so far are returned.
					Field field = data.getClass().getDeclaredField(indexColumn.toString());
					field.setAccessible(true);
					Object obj = field.get(data);
					if (obj != null) {
						indexMap.put(obj.toString(), data);
					}
				}
			}
		} catch (NoSuchFieldException e) {
			
		} catch (IllegalAccessException e) {
			
		}
		
		return indexMap;
	}
	
	/**
	 * 获取get 数组bean数据
	 * @param bean bean
	 * @param request request
	 * @param columnNum 数组count数
	 * @param key 数组bean数key
	 * @return
	 */
	public static <T> List<T> getListParams(Class<T> bean, HttpServletRequest request, int columnNum, String key) {
		List<T> result = new ArrayList<T>();
		Field[] fields = bean.getDeclaredFields();
		
		for (int i = 0; i < columnNum; i++) {
			try {				
				T newBean = bean.newInstance();
				boolean isAdd = false;
				
				//通过反射处理数据
				for (Field field : fields) {
					field.setAccessible(true);
					// Names follow key[index][field], e.g. "items[0][name]"; a request parameter
					// wins, and a request attribute is used only when the parameter is null.
					String value = request.getParameter(String.format("%s[%s][%s]", key, i, field.getName()));
					Object temp = request.getAttribute(String.format("%s[%s][%s]", key, i, field.getName()));
					value = value == null && temp != null ? temp.toString() : value;
					
					if (StringUtils.isNotBlank(value)) {
						isAdd = true;
						if (field.getType().equals(Long.class)) {
							field.set(newBean, Long.valueOf(value));
						} else if (field.getType().equals(Integer.class)) {
							field.set(newBean, Integer.valueOf(value));
						} else {
							// Fields other than Long or Integer are set with the String value, so
							// any other type makes the call fail with IllegalArgumentException.
							field.set(newBean, value);
						}
					}					
				}
				
				// Indexes with no non-blank field are dropped, so list positions can differ from
				// request indexes.
				if (isAdd) {
					result.add(newBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalArgumentException(e);
			}
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param dataList 需要连接的字符串list
	 * @param splitStr 字符分割符
	 * @return 'a'分割符'b'分割符'c'
	 */
	public static String getListString(Iterable<String> dataList, String splitStr) {
		
		StringBuilder builder = new StringBuilder();
		for (String data : dataList) {
			// Each item gets a trailing separator that is removed below: ["a","b"] with "," gives
			// "a,b," then "a,b".
			builder.append(data).append(splitStr);
		}
		if (builder.length() > 0) {
			int length = builder.length();
			int splitLength = splitStr.length();
			builder.delete(length - splitLength, length);
		}
		// An empty iterable, or items that leave nothing after trimming such as [""] with ",",
		// gives null, not "".
		return builder.length() > 0 ? builder.toString() : null; 
	}
}
