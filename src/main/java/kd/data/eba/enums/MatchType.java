/*
 * Labels three match contexts, financial data, industry search and the sector tree, by snake_case
 * strings; convertFromMatchType returns the constant whose string equals the input exactly, or
 * null for null or unknown text.
 */
package kd.data.eba.enums;

public enum MatchType {
    /**
     * 财务数据
     */
    FINANCIAL_DATA("financial_data"),
    /**
     * 搜索行业
     */
    SEARCH_INDUSTRY("search_industry"),
    /**
     * 行业分类树
     */
    SECTOR_TREE("sector_tree");

    private String type;

    MatchType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static MatchType convertFromMatchType(String type){
        if (type == null){
            return null;
        }

        for (MatchType e : MatchType.values()){
            if (type.equals(e.type)){
                return e;
            }
        }
        return null;
    }
}
