/** Stand-in for the host's UrlService: the web base URL, from the setting -Deba.url (default a local address). */
package kd.bos.url;

public class UrlService {

    public static String getDomainContextUrl() {
        return System.getProperty("eba.url", "http://localhost:8080/");
    }

    public static String getDomainContextUrlByTenantCode(String tenantCode) {
        return getDomainContextUrl();
    }
}
