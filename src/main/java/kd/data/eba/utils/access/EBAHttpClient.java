package kd.data.eba.utils.access;

import java.util.Map;

public interface EBAHttpClient<T> {
    /**
     * 获取http请求返回结果
     *
     * @param url        请求链接
     * @param intputMaps 输入参数
     */
    T getHttpResponse(String url, Map<String, String> intputMaps);
}
