/*
 * Fills objects from org.json data by reflection: for each non-static field of the class and its
 * superclasses, it reads the key of the same name, converts the value to the field's type and sets
 * it. Nested objects and lists of objects recurse back into fromJsonToJava.
 */
package com.example.chemicaltransportation.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转实体：按字段名取同名键的值
 */
public class JsonHelper {

    /**
     * clazz needs an accessible no-argument constructor; missing or null keys leave the field at
     * its default.
     */
    public static <T> T fromJsonToJava(JSONObject json, Class<T> clazz) throws Exception {
        T model = clazz.newInstance();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(model, convert(json.get(field.getName()), field));
            }
        }
        return model;
    }

    public static <T> List<T> fromJsonToJava(JSONArray array, Class<T> clazz) throws Exception {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJsonToJava(array.getJSONObject(i), clazz));
        }
        return list;
    }

    private static Object convert(Object value, Field field) throws Exception {
        Class<?> type = field.getType();
        String text = String.valueOf(value);
        if (type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            // Parsing through double accepts numbers sent as 3.0 or as the string 3, and
            // truncates, so 3.9 becomes 3.
            return (int) Double.parseDouble(text);
        } else if (type == long.class || type == Long.class) {
            return (long) Double.parseDouble(text);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(text);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(text);
        } else if (type == boolean.class || type == Boolean.class) {
            // Accepts 1, or true in any letter case; 0, false and anything else become false.
            return "1".equals(text) || Boolean.parseBoolean(text);
        } else if (type.isInstance(value)) {
            return value;
        } else if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
            // Reads the element type from the field's generic declaration, so the field must
            // declare it, as in List<Item>.
            Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (item == String.class) {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(((JSONArray) value).getString(i));
                }
                return list;
            }
            return fromJsonToJava((JSONArray) value, item);
        } else if (value instanceof JSONObject) {
            return fromJsonToJava((JSONObject) value, type);
        }
        // Values of any other type are returned as they are, and field.set throws if they do not
        // fit the field.
        return value;
    }
}
