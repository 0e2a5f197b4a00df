/*
 * Thin fastjson wrappers for writing objects as JSON and reading JSON back as a typed object or
 * list.
 */
package kd.data.eba.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

public class EBAJSONUtils {

    public static String toJsonString(Object data) {
        // Repeated references are written out in full instead of as $ref markers.
        return JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect);
    }

    public static <T> List<T> jsonCastToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static <T> T cast(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
