/*
 * Maps each match type string to one HTTP access client, created once when the class loads, and
 * looks clients up by type.
 */
package kd.data.eba.engine;

import java.util.HashMap;
import java.util.Map;

import kd.data.eba.enums.MatchType;
import kd.data.eba.utils.access.EBAHttpClient;
import kd.data.eba.utils.access.FinancialdataUtil;
import kd.data.eba.utils.access.SearchIndustryUtil;
import kd.data.eba.utils.access.SectorTreeUtil;

public class AccessUtilFactory {

    /**
     * Filled by the instance initializer of an anonymous HashMap subclass; the map is public and
     * mutable, and findAccessUtil hands the same client objects to each caller.
     */
    public static final Map<String, EBAHttpClient> accessUtilMap = new HashMap<String, EBAHttpClient>() {
		private static final long serialVersionUID = 6511312347379336893L;

		{
            put(MatchType.FINANCIAL_DATA.getType(), new FinancialdataUtil());
            put(MatchType.SEARCH_INDUSTRY.getType(), new SearchIndustryUtil());
            put(MatchType.SECTOR_TREE.getType(), new SectorTreeUtil());
        }
    };

    public static EBAHttpClient findAccessUtil(String type) {
        // Returns null for a type with no entry.
        return accessUtilMap.get(type);
    }
}
