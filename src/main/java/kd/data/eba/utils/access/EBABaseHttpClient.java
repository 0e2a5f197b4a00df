/*
 * Posts JSON requests to a remote data service and unwraps the typed value from its reply, sending
 * a session id that is kept in a shared cache. getHttpResponse reads the id from the cache under
 * region "session", key "sessionId", and logs in through getSessionId only when that entry is
 * empty. getSessionId writes each new id back into the same entry. Any failure during the data
 * call deletes the cached id, so the next call logs in again; subclasses fix T to the shape of the
 * reply's value.
 */
package kd.data.eba.utils.access;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.HttpClientUtils;
import kd.bos.util.StringUtils;
import kd.data.eba.common.JsonResult;
import kd.data.eba.engine.CacheManager;
import kd.data.eba.service.config.BaseConfigService;
import kd.data.eba.utils.EBAJSONUtils;

public class EBABaseHttpClient<T> implements EBAHttpClient<T> {

    /**
     * Passed to CacheManager.put as the expiry of the cached session id.
     */
    private static final int EXPIRE_TIME = 3600;
    private static Log logger = LogFactory.getLog(EBABaseHttpClient.class);

    /**
     * 获取http请求返回结果
     *
     * @param url        请求链接
     * @param intPutParams 输入参数
     */
    @Override
    public T getHttpResponse(String url, Map<String, String> intPutParams) {

        // The cache entry is shared across calls; it is empty before the first login and after any
        // failed call has cleared it.
        String sessionId = CacheManager.get("session", "sessionId");

        if (StringUtils.isEmpty(sessionId)) {
            try {
                // Logs in and caches the new id; an IOException from the login post is rethrown as
                // a KDBizException.
                sessionId = this.getSessionId();
            } catch (IOException e) {
                logger.error("获取万得sessionId", e);
                throw new KDBizException(e, new ErrorCode("", ResManager.loadKDString("获取万得sessionId", "EBABaseHttpClient_0", "data-eba-core")));
            }
        }
        // Input entries are copied after sessionId is put, so an input key named sessionId would
        // replace the session value.
        Map<String, Object> params = new HashMap<>(intPutParams.size());
        params.put("sessionId", sessionId);
        Iterator<Map.Entry<String, String>> entryes = intPutParams.entrySet().iterator();
        while (entryes.hasNext()) {
            Map.Entry<String, String> entry = entryes.next();
            params.put(entry.getKey(), entry.getValue());
        }

        try {

            // sessionId 不写入日志
            String paramJson = EBAJSONUtils.toJsonString(intPutParams);
            logger.info("url=" + url);
            logger.info("params: " + paramJson);
            final long start = System.currentTimeMillis();
            String resp = HttpClientUtils.postAppJson(url, new HashMap<>(), params);
            final long end = System.currentTimeMillis();
            logger.info(String.format("getHttpResponse takes time: %sms", end - start));
            logger.info("getNews resp: " + resp);

            JsonResult<T> result = JSONObject.parseObject(resp, new TypeReference<JsonResult<T>>() {
            });

            // The reply must carry retCode 200. This exception is caught by the catch below, so a
            // bad code also clears the cached session.
            if (200 != result.getRetCode()) {
                throw new KDBizException(String.format(ResManager.loadKDString("调用万得接口失败:%s", "EBABaseHttpClient_3", "data-eba-core"), url));
            }
            return result.getRetValue();
        } catch (Exception e) {
            // Removing the id on any error forces a fresh login on the next call.
            CacheManager.del("session", "sessionId");
            logger.error("获取万得接口报错", e);
            throw new KDBizException(e, new ErrorCode("", ResManager.loadKDString("调用万得接口获取数据异常", "EBABaseHttpClient_2", "data-eba-core")));
        }
    }

    private String getSessionId() throws IOException {
        String loginUrl = BaseConfigService.getConfig("wd_login_url");
        String appId = BaseConfigService.getConfig("wd_appid");
        String customerId = BaseConfigService.getConfig("wd_customer_id");
        // 以当前租户ID的哈希值作为标识
        String tenantId = RequestContext.getOrCreate().getTenantId();
        // The tenant id's hashCode is sent as identifierId, so each tenant logs in with a fixed
        // integer derived from its id.
        int identifierId = tenantId.hashCode();

        Map<String, Object> paramMap = new HashMap<String, Object>();

        paramMap.put("appId", appId);
        paramMap.put("customerId", customerId);
        paramMap.put("identifierId", String.valueOf(identifierId));
        paramMap.put("identifierType", "0");
        logger.info("获取sessionid参数" + paramMap);
        String result = HttpClientUtils.postAppJson(loginUrl, new HashMap<>(), paramMap);
        Map<String, Object> resultMap = JSONObject.parseObject(result, Map.class);
        Integer code = (Integer) resultMap.get("errorCode");
        logger.info("获取万得session id errorCode=" + code);
        // Only errorCode 200 yields an id; it is read from data.sessionId and cached before being
        // returned. Any other code, or no code at all, returns null without caching anything.
        if (code != null && code == 200) {
            Map<String, Object> retValueMap = (Map<String, Object>) resultMap.get("data");
            String sessionId = (String) retValueMap.get("sessionId");
            CacheManager.put("session", "sessionId", sessionId, EXPIRE_TIME);
            return sessionId;
        }
        return null;
    }

}
