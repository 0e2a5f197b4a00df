/*
 * Holds one set of profitability figures as plain text, one String field per figure, each with a
 * matching getter and setter that read and write it directly. Nothing is parsed, converted or
 * checked, so a value comes back exactly as it was set, and any field never set stays null.
 * Accessor names keep each field's own spelling after the get or set prefix, with only the first
 * letter capitalized, underscores and the upper-case OP in impairtoOP included. Code that reads or
 * fills these objects by property name must therefore use those exact names.
 */
package kd.data.eba.model.json.industrydata;

/**
 * No constructor is declared, so Java supplies the public no-argument one and every field starts
 * null.
 */
public class Profitability {

    /**
     * The seven fields starting roe_ are independent strings; no code ties one to another, so
     * setting one never changes the rest.
     */
    private String roe_basic;
    private String roe_avg;
    private String roe_diluted;
    private String roe_deducted;
    private String roe_exbasic;
    private String roe_exdiluted;
    private String roe_add;
    /**
     * roa2 and roa are separate fields with separate accessors; neither is derived from the other.
     */
    private String roa2;
    private String roa;
    private String roic;
    private String rop;
    /**
     * The three fields ending _yearly are stored like the rest, with nothing computed from the
     * similarly named fields above them.
     */
    private String roe_yearly;
    private String roa2_yearly;
    private String roa_yearly;
    /**
     * From here on the names have no underscores, so their accessors just capitalize the first
     * letter, as in getNetprofitmargin.
     */
    private String netprofitmargin;
    private String grossprofitmargin;
    private String cogstosales;
    private String expensetosales;
    /**
     * Fields from profittogr through impairtogr share the togr suffix but are still stored and
     * returned one by one.
     */
    private String profittogr;
    private String optogr;
    private String ebittogr;
    private String ebitdatosales;
    private String gctogr;
    private String operateexpensetogr;
    private String adminexpensetogr;
    private String finaexpensetogr;
    private String impairtogr;
    private String nptocostexpense;
    /**
     * impairtoOP is the only field with upper-case letters after the first, and its accessors keep
     * them: getImpairtoOP and setImpairtoOP.
     */
    private String impairtoOP;
    private String optoebt;
    /**
     * The five fields ending toebt are stored the same plain way; no code relates them to one
     * another.
     */
    private String operateincometoebt;
    private String investincometoebt;
    private String nonoperateprofittoebt;
    private String taxtoebt;
    private String deductedprofittoprofit;

    /**
     * Returns the stored string as is, or null if it was never set; every getter in this class
     * works the same way.
     */
    public String getRoe_basic() {
        return roe_basic;
    }

    /**
     * Stores the given reference unchanged, accepting null, empty or non-numeric text; every
     * setter here does the same.
     */
    public void setRoe_basic(String roe_basic) {
        this.roe_basic = roe_basic;
    }

    public String getRoe_avg() {
        return roe_avg;
    }

    public void setRoe_avg(String roe_avg) {
        this.roe_avg = roe_avg;
    }

    public String getRoe_diluted() {
        return roe_diluted;
    }

    public void setRoe_diluted(String roe_diluted) {
        this.roe_diluted = roe_diluted;
    }

    public String getRoe_deducted() {
        return roe_deducted;
    }

    public void setRoe_deducted(String roe_deducted) {
        this.roe_deducted = roe_deducted;
    }

    public String getRoe_exbasic() {
        return roe_exbasic;
    }

    public void setRoe_exbasic(String roe_exbasic) {
        this.roe_exbasic = roe_exbasic;
    }

    public String getRoe_exdiluted() {
        return roe_exdiluted;
    }

    public void setRoe_exdiluted(String roe_exdiluted) {
        this.roe_exdiluted = roe_exdiluted;
    }

    public String getRoe_add() {
        return roe_add;
    }

    public void setRoe_add(String roe_add) {
        this.roe_add = roe_add;
    }

    public String getRoa2() {
        return roa2;
    }

    public void setRoa2(String roa2) {
        this.roa2 = roa2;
    }

    public String getRoa() {
        return roa;
    }

    public void setRoa(String roa) {
        this.roa = roa;
    }

    public String getRoic() {
        return roic;
    }

    public void setRoic(String roic) {
        this.roic = roic;
    }

    public String getRop() {
        return rop;
    }

    public void setRop(String rop) {
        this.rop = rop;
    }

    public String getRoe_yearly() {
        return roe_yearly;
    }

    public void setRoe_yearly(String roe_yearly) {
        this.roe_yearly = roe_yearly;
    }

    public String getRoa2_yearly() {
        return roa2_yearly;
    }

    public void setRoa2_yearly(String roa2_yearly) {
        this.roa2_yearly = roa2_yearly;
    }

    public String getRoa_yearly() {
        return roa_yearly;
    }

    public void setRoa_yearly(String roa_yearly) {
        this.roa_yearly = roa_yearly;
    }

    public String getNetprofitmargin() {
        return netprofitmargin;
    }

    public void setNetprofitmargin(String netprofitmargin) {
        this.netprofitmargin = netprofitmargin;
    }

    public String getGrossprofitmargin() {
        return grossprofitmargin;
    }

    public void setGrossprofitmargin(String grossprofitmargin) {
        this.grossprofitmargin = grossprofitmargin;
    }

    public String getCogstosales() {
        return cogstosales;
    }

    public void setCogstosales(String cogstosales) {
        this.cogstosales = cogstosales;
    }

    public String getExpensetosales() {
        return expensetosales;
    }

    public void setExpensetosales(String expensetosales) {
        this.expensetosales = expensetosales;
    }

    public String getProfittogr() {
        return profittogr;
    }

    public void setProfittogr(String profittogr) {
        this.profittogr = profittogr;
    }

    public String getOptogr() {
        return optogr;
    }

    public void setOptogr(String optogr) {
        this.optogr = optogr;
    }

    public String getEbittogr() {
        return ebittogr;
    }

    public void setEbittogr(String ebittogr) {
        this.ebittogr = ebittogr;
    }

    public String getEbitdatosales() {
        return ebitdatosales;
    }

    public void setEbitdatosales(String ebitdatosales) {
        this.ebitdatosales = ebitdatosales;
    }

    public String getGctogr() {
        return gctogr;
    }

    public void setGctogr(String gctogr) {
        this.gctogr = gctogr;
    }

    public String getOperateexpensetogr() {
        return operateexpensetogr;
    }

    public void setOperateexpensetogr(String operateexpensetogr) {
        this.operateexpensetogr = operateexpensetogr;
    }

    public String getAdminexpensetogr() {
        return adminexpensetogr;
    }

    public void setAdminexpensetogr(String adminexpensetogr) {
        this.adminexpensetogr = adminexpensetogr;
    }

    public String getFinaexpensetogr() {
        return finaexpensetogr;
    }

    public void setFinaexpensetogr(String finaexpensetogr) {
        this.finaexpensetogr = finaexpensetogr;
    }

    public String getImpairtogr() {
        return impairtogr;
    }

    public void setImpairtogr(String impairtogr) {
        this.impairtogr = impairtogr;
    }

    public String getNptocostexpense() {
        return nptocostexpense;
    }

    public void setNptocostexpense(String nptocostexpense) {
        this.nptocostexpense = nptocostexpense;
    }

    public String getImpairtoOP() {
        return impairtoOP;
    }

    public void setImpairtoOP(String impairtoOP) {
        this.impairtoOP = impairtoOP;
    }

    public String getOptoebt() {
        return optoebt;
    }

    public void setOptoebt(String optoebt) {
        this.optoebt = optoebt;
    }

    public String getOperateincometoebt() {
        return operateincometoebt;
    }

    public void setOperateincometoebt(String operateincometoebt) {
        this.operateincometoebt = operateincometoebt;
    }

    public String getInvestincometoebt() {
        return investincometoebt;
    }

    public void setInvestincometoebt(String investincometoebt) {
        this.investincometoebt = investincometoebt;
    }

    public String getNonoperateprofittoebt() {
        return nonoperateprofittoebt;
    }

    public void setNonoperateprofittoebt(String nonoperateprofittoebt) {
        this.nonoperateprofittoebt = nonoperateprofittoebt;
    }

    public String getTaxtoebt() {
        return taxtoebt;
    }

    public void setTaxtoebt(String taxtoebt) {
        this.taxtoebt = taxtoebt;
    }

    public String getDeductedprofittoprofit() {
        return deductedprofittoprofit;
    }

    /**
     * This is the last accessor pair; like the others it supplies no default, so an unset value
     * reads back as null.
     */
    public void setDeductedprofittoprofit(String deductedprofittoprofit) {
        this.deductedprofittoprofit = deductedprofittoprofit;
    }
    
}
