/*
 * Loads app.properties from the classpath once, when the class is initialized, and serves its
 * values by key through getPrp, which returns null for an absent key. A missing file makes load
 * throw NullPointerException, and that, like a read error, becomes a KDBizException during
 * initialization.
 */
package kd.data.eba.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.ExceptionUtils;

public class PropertiesInfo {

	private static Log logger = LogFactory.getLog(PropertiesInfo.class);
	
	private static Properties properties = new Properties();
			
	static{
		// 读取app配置
		InputStream ips = PropertiesInfo.class.getClassLoader().getResourceAsStream("app.properties");
		try {
			properties.load(ips);
		} catch (IOException | NullPointerException e) {
			throw new KDBizException(ResManager.loadKDString("找不到配置文件", "PropertiesInfo_0", "data-eba-core", new Object[0]));
		} finally {
			try {
				if (ips != null) {
					ips.close();
				}
			} catch (IOException e) {
                logger.error("PropertiesInfo ",ExceptionUtils.getExceptionStackTraceMessage(e));
			}
		}
	}
	
	public static String getPrp(String key) {
		return properties.getProperty(key);
	}
}
