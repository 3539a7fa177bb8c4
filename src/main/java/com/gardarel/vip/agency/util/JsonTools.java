/*
 * Reflection-based JSON mapping: getObject and getListObject parse text, toObject creates the
 * entity and fills each non-static declared field up the class chain, and convert turns each JSON
 * value into the field's type, recursing into nested objects and typed lists. Failures turn into
 * null, an empty list or a default rather than exceptions.
 */
package com.gardarel.vip.agency.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 与实体类之间的转换：按实体类声明的字段名（含父类字段）从 JSON 取值。
 * JSON 中没有或为 null 的字段保持默认值；数字与字符串互相转换。
 */
public class JsonTools {

	/** 把 JSON 对象字符串转成实体，JSON 有误时返回 null */
	public static <T> T getObject(String json, Class<T> cls) {
		try {
			return toObject(new JSONObject(json), cls);
		} catch (Exception e) {
			return null;
		}
	}

	/** 把 JSON 数组字符串转成实体列表（String.class 得到字符串列表），JSON 有误时返回空列表 */
	public static <T> List<T> getListObject(String jsonArray, Class<T> cls) {
		try {
			return toList(new JSONArray(jsonArray), cls);
		} catch (Exception e) {
			return new ArrayList<T>();
		}
	}

	/** 取 JSON 对象中 key 的值（对象、数组取其 JSON 文本），没有或为 null 时返回 defaultValue */
	public static String getString(JSONObject json, String key, String defaultValue) {
		if (json == null || json.isNull(key)) {
			return defaultValue;
		}
		// A number 5 becomes "5"; an object or array becomes its JSON text.
		return json.opt(key).toString();
	}

	public static String getString(String json, String key, String defaultValue) {
		try {
			return getString(new JSONObject(json), key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	private static <T> List<T> toList(JSONArray array, Class<T> cls) throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			// JSON nulls and values that cannot be converted both become null elements.
			Object value = array.isNull(i) ? null : convert(array.get(i), cls, cls);
			list.add(cls.cast(value));
		}
		return list;
	}

	private static <T> T toObject(JSONObject json, Class<T> cls) throws Exception {
		// Needs an accessible no-argument constructor; otherwise the exception ends the whole
		// conversion.
		T obj = cls.getDeclaredConstructor().newInstance();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// isNull is true for a missing key and for JSON null, so such fields keep their
				// defaults.
				if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
					continue;
				}
				Object value = convert(json.get(field.getName()), field.getType(), field.getGenericType());
				if (value != null) {
					// Needed to write private fields.
					field.setAccessible(true);
					field.set(obj, value);
				}
			}
		}
		return obj;
	}

	/** 把一个 JSON 值转成 type 类型，转不了时返回 null（字段保持原值） */
	private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
		if (type == String.class) {
			return value.toString();
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			String s = value.toString().trim();
			// Only true in any case, or the string 1, gives true; "yes" gives false.
			return "true".equalsIgnoreCase(s) || "1".equals(s);
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
			BigDecimal n;
			try {
				n = new BigDecimal(value.toString().trim());
			} catch (NumberFormatException e) {
				return null;
			}
			// Converted via BigDecimal, so "12.7" into an int field becomes 12.
			if (type == int.class || type == Integer.class) return n.intValue();
			if (type == long.class || type == Long.class) return n.longValue();
			if (type == double.class || type == Double.class) return n.doubleValue();
			if (type == float.class || type == Float.class) return n.floatValue();
			if (type == short.class || type == Short.class) return n.shortValue();
			if (type == BigDecimal.class) return n;
			// Other primitive or numeric types, such as byte or char, get null and stay unset.
			return null;
		}
		if (List.class.isAssignableFrom(type) && value instanceof JSONArray
				&& genericType instanceof ParameterizedType) {
			Type item = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			// Only a plain class argument is handled; a wildcard or nested generic leaves the
			// field unset.
			return item instanceof Class ? toList((JSONArray) value, (Class<?>) item) : null;
		}
		if (value instanceof JSONObject) {
			try {
				return toObject((JSONObject) value, type);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
