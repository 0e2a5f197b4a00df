/** Stand-in for the host's ObjectConverter: converts a value to a type (numbers, text, booleans, arrays). */
package kd.bos.dataentity.entity;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Collection;

public class ObjectConverter {

    /**
     * Converts value to type. A null value gives null for object types and, for primitive types,
     * the type's default value (false for boolean) — or true when defaultTrue is set and the type is boolean.
     */
    public static Object convert(Object value, Class<?> type, boolean defaultTrue) {
        if (value == null || (value instanceof String && ((String) value).isEmpty() && type != String.class)) {
            if (!type.isPrimitive()) {
                return null;
            }
            if (type == boolean.class) {
                return defaultTrue;
            }
            value = 0;
        }
        Class<?> boxed = box(type);
        if (boxed.isInstance(value)) {
            return value;
        }
        if (type.isArray()) {
            Object[] items = value instanceof Collection ? ((Collection<?>) value).toArray()
                    : value.getClass().isArray() ? toObjects(value) : new Object[]{value};
            Object array = Array.newInstance(type.getComponentType(), items.length);
            for (int i = 0; i < items.length; i++) {
                Array.set(array, i, convert(items[i], type.getComponentType(), defaultTrue));
            }
            return array;
        }
        if (boxed == String.class) {
            return value.toString();
        }
        if (boxed == Boolean.class) {
            if (value instanceof Number) {
                return ((Number) value).intValue() != 0;
            }
            String s = value.toString().trim();
            return "1".equals(s) || Boolean.parseBoolean(s);
        }
        if (Number.class.isAssignableFrom(boxed)) {
            BigDecimal n = value instanceof Boolean ? ((Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO)
                    : new BigDecimal(value.toString().trim());
            if (boxed == Long.class) {
                return n.longValue();
            }
            if (boxed == Integer.class) {
                return n.intValue();
            }
            if (boxed == Double.class) {
                return n.doubleValue();
            }
            if (boxed == BigDecimal.class) {
                return n;
            }
            if (boxed == Float.class) {
                return n.floatValue();
            }
            if (boxed == Short.class) {
                return n.shortValue();
            }
        }
        throw new ClassCastException("cannot convert " + value.getClass().getName() + " to " + type.getName());
    }

    private static Object[] toObjects(Object array) {
        Object[] items = new Object[Array.getLength(array)];
        for (int i = 0; i < items.length; i++) {
            items[i] = Array.get(array, i);
        }
        return items;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        return Short.class;
    }
}
