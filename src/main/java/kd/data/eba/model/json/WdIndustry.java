/*
 * Mutable bean holding a stock code, a corp name and a full name; each String field is null until
 * its setter is called and has a matching getter.
 */
package kd.data.eba.model.json;

public class WdIndustry {

    private String stockCode;
    private String corpName;
    private String fullName;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
