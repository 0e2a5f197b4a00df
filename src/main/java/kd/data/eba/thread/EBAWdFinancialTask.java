/*
 * Fetches reported values for one company, year and report period from the fias database, keyed by
 * indicator number. call splits the comma-separated detailNumber into separate numbers and builds
 * one bound placeholder per number for the IN list. It limits report dates to the calendar year,
 * from getFirstOfYear(year) up to but excluding getFirstOfYear(year + 1). Each result row maps the
 * indicator number to its report data, both as strings; if a number appears in several rows, the
 * last row read wins.
 */
package kd.data.eba.thread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class EBAWdFinancialTask implements Callable<Map<String, String>> {
    private String companyNumber;
    private int year;
    private String reportPeriod;

    private String detailNumber;

    public EBAWdFinancialTask() {
    }

    public EBAWdFinancialTask(String companyNumber, int year,String  reportPeriod, String detailNumber) {
        this.companyNumber = companyNumber;
        this.year = year;
        this.reportPeriod = reportPeriod;
        this.detailNumber = detailNumber;
    }

    @Override
    public Map<String, String> call() throws Exception {

        Map<String, String> financialIndicatorMap = new HashMap<>();
        List<String> detailNumbers = splitDetailNumbers(detailNumber);
        StringBuilder placeholders = new StringBuilder();
        List<Object> paramList = new ArrayList<>();
        paramList.add(companyNumber);
        paramList.add(getFirstOfYear(year));
        paramList.add(getFirstOfYear(year + 1));
        paramList.add(reportPeriod);
        // The IN list needs at least one placeholder even when there are no numbers, so that
        // placeholder is bound to null. In SQL, IN (NULL) matches no rows, so the map comes back
        // empty.
        if (detailNumbers.isEmpty()) {
            placeholders.append('?');
            paramList.add(null);
        } else {
            for (String number : detailNumbers) {
                if (placeholders.length() > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
                paramList.add(number);
            }
        }
        // Every value, including each indicator number, is passed as a bound parameter. The order
        // is company, start date, end date, period, then the numbers, matching the placeholders
        // from left to right.
        String sql = "select  a.fnumber as fdetailnumber, c.freportdata from  t_eba_benchindicator a , t_eba_markdata c  where a.fid = c.fbenchmarkid  and \n" +
                "c.fmarkcompanyid  = (select fid from t_eba_markcompany where fnumber = ?) and c.freportdate >= ?  and c.freportdate < ? and c.freportperiod  = ? and a.fnumber in (" + placeholders + ")";
                Object[] params = paramList.toArray();

        // try-with-resources closes the DataSet even if reading a row fails.
        try (final DataSet dataset =  DB.queryDataSet("kd.data.eba.utils.EBAFinancialDataUtil", DBRoute.of("fias"), sql, params);){

            while(dataset.hasNext()){
                Row row = dataset.next();
                financialIndicatorMap.put(row.getString("fdetailnumber"), row.getString("freportdata"));
            }

        }
        return financialIndicatorMap;
    }

    /**
     * Splits on commas, trims each item, and strips one pair of surrounding single quotes while
     * turning doubled quotes into a single quote. For example, 'A01', 'B''2' gives A01 and B'2. A
     * null input gives an empty list.
     */
    private static List<String> splitDetailNumbers(String detailNumber) {
        List<String> numbers = new ArrayList<>();
        if (detailNumber == null) {
            return numbers;
        }
        for (String item : detailNumber.split(",")) {
            String number = item.trim();
            if (number.length() >= 2 && number.startsWith("'") && number.endsWith("'")) {
                number = number.substring(1, number.length() - 1).replace("''", "'");
            }
            numbers.add(number);
        }
        return numbers;
    }

    /**
     * Clearing the calendar first zeroes every field, so only the year is set and the result is
     * the first instant of that year in the default time zone. Calling it with year and year + 1
     * therefore gives a half-open range that covers exactly that year.
     */
    public static Date getFirstOfYear(int year){
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR,year);
        return calendar.getTime();
    }
}
