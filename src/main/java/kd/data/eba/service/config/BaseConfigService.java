/*
 * Reads, adds and removes code/value configuration entries stored in t_eba_config, keeping the
 * "EBA" region of CacheManager in step. Reads try the cache first and fall back to one query on
 * the eba_config entity, caching what they find. Inserts and deletes go to the database first and
 * then refresh or evict the matching cache keys.
 */
package kd.data.eba.service.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.SqlBuilder;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;
import kd.data.eba.constant.EBACoreConstant;
import kd.data.eba.engine.CacheManager;

/**
 * core服务与业务应用配置共享模板<br>
 * 
 */
public class BaseConfigService {

	/**
	 * 3 * 24 * 60 * 60 = 259200, three days counted in seconds; every cache put in this class uses
	 * it.
	 */
	private static final int EXPIRE_TIME = 3 * 24 * 60 * 60;// 缓存过期时间默认3天

	/**
	 * 根据编码读取配置值
	 * 
	 * @param code
	 * @return 配置值
	 */
	public static String getConfig(String code) {
		String value = CacheManager.get("EBA", code);
		// 缓存中获取到配置值直接返回
		if (StringUtils.isNotEmpty(value)) {
			return value;
		}
		// 如果没获取到，从数据库中获取
		QFilter qFilter = new QFilter("code", "=", code);
		DynamicObject dynamicObject = QueryServiceHelper.queryOne("eba_config", "value",
				new QFilter[] { qFilter });
		// When no row exists, null is returned and nothing is cached, so each later call for that
		// code queries the database again.
		if (dynamicObject != null) {
			value = dynamicObject.getString("value");
			// 放入缓存中
			CacheManager.put("EBA", code, value, EXPIRE_TIME);
			return value;
		}
		return null;
	}

	// 新增配置
	public static int insertConfig(Map<String, String> configMap) {
		// 批量获取ID
		long[] ids = DB.genLongIds("t_eba_config", configMap.size());
		int index = 0;
		List<Object[]> paramList = new ArrayList<Object[]>(configMap.size());
		String code;
		String value;
		long id;
		for (Map.Entry<String, String> entry : configMap.entrySet()) {
			code = entry.getKey();
			value = entry.getValue();
			// Each entry takes the next pre-generated id in iteration order; the code is written
			// to both fcode and fname, and the remark is the literal "autoconfig".
			id = ids[index];
			index++;
			Object[] paramObjs = new Object[] { id, code, code, value, "autoconfig", new Date() };
			paramList.add(paramObjs);
		}
		int[] updates = DB.executeBatch(EBACoreConstant.DB_ROUTE,
				"insert into t_eba_config (fid,fcode,fname,fvalue,fremark,fcreate_date) values(?,?,?,?,?,?)", paramList);
		// 插入成功后手动刷新缓存
		refreshCache(configMap);
		// Returns the summed per-statement counts, e.g. three entries each reporting 1 give 3.
		int sumUpdate = 0;
		for (int update : updates) {
			sumUpdate += update;
		}
		return sumUpdate;
	}

	/**
	 * 批量删除配置项
	 * 
	 * @param codeList
	 * @return 更新的记录数
	 */
	public static int deleteConfig(Collection<String> codeList) {
		SqlBuilder sqlBuilder = new SqlBuilder();
		sqlBuilder.append("DELETE FROM t_eba_config WHERE");
		sqlBuilder.appendIn("fcode", codeList.toArray());
		int update = DB.update(EBACoreConstant.DB_ROUTE, sqlBuilder);
		// 删除后清除缓存
		codeList.forEach(code -> CacheManager.del("EBA", code));
		return update;
	}

	/**
	 * 刷新缓存
	 * 
	 * @param configMap
	 */
	public static void refreshCache(Map<String, String> configMap) {
		configMap.entrySet().forEach(config -> {
			CacheManager.put("EBA", config.getKey(), config.getValue(), EXPIRE_TIME);
		});
	}
}
