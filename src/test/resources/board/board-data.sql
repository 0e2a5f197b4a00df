-- Benchmark board (issue 10). Org 1001 keeps books (view 1011, book type 1021, account table 1051, monthly 1041);
-- its December of last year (period 1061) holds cash 1,700,000 and equity 2,000,000. User 5 may use 1001 and
-- 1003 (not audited), user 6 only 1002 (no scheme), user 7 nothing.
insert into t_bos_org (fid, fnumber, fname, fstatus, ffisaccounting, fisbizorg) values
 (1001, 'B1001', 'Board Co', 'C', true, true), (1002, 'B1002', 'Plain Co', 'C', true, true), (1003, 'B1003', 'Draft Co', 'A', true, true);
insert into t_perm_userperm (fid, fuser, fdimtype, forgid) values (1, 5, 'DIM_ORG', 1001), (2, 5, 'DIM_ORG', 1003), (3, 6, 'DIM_ORG', 1002);
insert into t_bos_org_viewschema (fid, fnumber, fname, ftreetype) values (1011, 'V1', 'Accounting view', '10');
insert into t_bos_org_structure (fid, forgid, fparentid, fviewid) values (1, 1001, 0, 1011);
insert into t_bd_accountingsys (fid, fnumber, fname) values (1031, 'S1', 'System');
insert into t_bd_accountingsysviewsch (fid, fnumber, fname, faccountingsysid, fismainview) values (1011, 'V1', 'Main view', 1031, true);
insert into t_bd_accountbookstype (fid, fnumber, fname, faccounttype) values (1021, 'BT1', 'Main book', '1');
insert into t_bd_periodtype (fid, fnumber, fname) values (1041, 'PT1', 'Monthly');
insert into t_bd_accounttable (fid, fnumber, fname) values (1051, 'AT1', 'Accounts');
insert into t_bd_period (fid, fnumber, fname, fperiodtypeid, fperiodyear, fperiodnumber, fbegindate, fenddate, fisadjustperiod)
 select 1061, 'P12', 'December', 1041, y, 12, cast(y || '-12-01' as timestamp), cast(y || '-12-31 23:59:59' as timestamp), false
 from (values (year(current_date) - 1)) as v(y);
insert into t_bd_accountview (fid, fnumber, fname, fmasterid, fparentid, fisleaf, fdc, faccounttableid, fcreateorgid) values
 (1101, '1001', 'Cash', 1101, 0, true, '1', 1051, 0), (1102, '4001', 'Equity', 1102, 0, true, '-1', 1051, 0);
insert into t_gl_accountbook (fid, forgid, fbookstypeid, fperiodtypeid, fcurperiodid, faccounttableid, fisbizunit, faccountingsysid, fenable) values
 (1, 1001, 1021, 1041, 1061, 1051, true, 1031, '1');
insert into t_gl_balance (fid, forgid, fbooktypeid, faccounttableid, faccountid, fperiodid, fendperiod, fbeginlocal, fdebitlocal, fcreditlocal,
 fendlocal, fyeardebitlocal, fyearcreditlocal) values
 (1, 1001, 1021, 1051, 1101, 1061, 99999999999, 1500000, 200000, 0, 1700000, 200000, 0),
 (2, 1001, 1021, 1051, 1102, 1061, 99999999999, -2000000, 0, 0, -2000000, 0, 0);
insert into t_gl_manage_rptitem (fid, fnumber, fname, fistotalrow, frptunit) values (1201, 'CASH', 'Cash', false, 'gl_balancesheet'),
 (1202, 'EQU', 'Equity', false, 'gl_balancesheet');
insert into t_gl_balancesheetedit (fid, forgid, faccounttableid) values (1, 1001, 1051);
insert into t_gl_balancesheetedit_e (fentryid, fid, fseq, fbalrowid, fassetid, fequityid) values (1, 1, 1, 1, 1201, 1202);
insert into t_gl_balancesheetexp (fid, forgid, faccounttableid, fbalrowid, fcolumnkey, fistotalrow) values
 (1, 1001, 1051, 1, 2, false), (2, 1001, 1051, 1, 4, false);
insert into t_gl_balancesheetexp_e (fentryid, fid, fseq, fprojectid, fsign, ffetchrule) values (1, 1, 1, 1101, '+', '2'), (2, 2, 1, 1102, '+', '2');
insert into t_gl_business_analskpi (fid, fnumber, fname, fexpression, freporttype, fenable, fuseorgid) values
 (1301, 'BK1', 'Cash', 'CASH2', 'balancesheet', '1', 1001), (1302, 'BK2', 'Cash to equity', 'CASH2 / EQU2', 'balancesheet', '1', 1001);
-- Benchmark indicators (amount, percent), companies M01..M11 and M12 (disabled); M01..M03 report last year's annual figures
insert into t_eba_benchindicator (fid, fnumber, fname, funit) values (2001, 'CASH_B', 'Cash', '2'), (2002, 'RATIO_B', 'Cash ratio', '3');
insert into t_eba_markcompany (fid, fnumber, fname, fenable)
 select 3000 + x, 'M' || lpad(x, 2, '0'), 'Company ' || x, case when x = 12 then '0' else '1' end from system_range(1, 12) as r(x);
insert into t_eba_markdata (fid, fmarkcompanyid, fbenchmarkid, freportdate, freportperiod, freportdata)
 select id, c, b, cast((year(current_date) - ago) || '-12-31' as timestamp), 'annualreport', amount from (values
 (1, 3001, 2001, 1, 1500000), (2, 3002, 2001, 1, 3400000), (3, 3003, 2001, 1, 900000), (4, 3001, 2002, 1, 60.5),
 (5, 3002, 2002, 1, 85), (6, 3003, 2002, 1, 120.25), (7, 3001, 2001, 2, 999)) as v(id, c, b, ago, amount);
-- Business indicators of org 1001 in the leaf groups Liquidity and Ratios under Analysis; a group of org 1002 not shown
insert into t_eba_bizindicatorgroup (fid, fnumber, fname, forder, fparentid, fuseorgid, fissystem) values
 (5000, 'GA', 'Analysis', 1, 0, 1001, false), (5001, 'GL', 'Liquidity', 1, 5000, 1001, false),
 (5002, 'GR', 'Ratios', 2, 5000, 1001, false), (5003, 'GX', 'Other org', 1, 0, 1002, false);
insert into t_eba_bizindicator (fid, fnumber, fname, fuseorgid, fgroupid, fenable, fmain_indicator, fbusiness_indicatorid, fbenchmark_libraryid) values
 (4001, 'BI1', 'Cash held', 1001, 5001, '1', true, 1301, 2001), (4002, 'BI2', 'Cash ratio', 1001, 5002, '1', true, 1302, 2002);
-- Schemes: S0 disabled, S1 (benchmark M01, rules), S2 (benchmark M02, no rules), S3 of the draft org
insert into t_eba_benchmarkschema (fid, fnumber, fname, fenable, faccount_organizationid, fviewid, fbook_typeid, faccount_tableid,
 fperiod_typeid, fbenchmark_companyid) values
 (6000, 'S0', 'Old', '0', 1001, 1011, 1021, 1051, 1041, 3001), (6001, 'S1', 'Main', '1', 1001, 1011, 1021, 1051, 1041, 3001),
 (6002, 'S2', 'Second', '1', 1001, 1011, 1021, 1051, 1041, 3002), (6003, 'S3', 'Draft', '1', 1003, 1011, 1021, 1051, 1041, 3001);
-- S1 rules, in order: BI1 own/other > 150% warn, own-other > 0 higher, < 0 lower; BI2 own/other < 80% lower, own-other > 10 higher; the last rule that holds gives the icon
insert into t_eba_benchmarkschema_detail (fentryid, fid, fseq, findicatorid, fdeviation_type, fjudge, fvalue, fpercentage_or_value, ficon_region) values
 (1, 6001, 1, 4001, '1', '>', 150, '1', '3'), (2, 6001, 2, 4001, '2', '>', 0, '2', '1'), (3, 6001, 3, 4001, '2', '<', 0, '2', '2'),
 (4, 6001, 4, 4002, '1', '<', 80, '1', '2'), (5, 6001, 5, 4002, '2', '>', 10, '2', '1'), (6, 6002, 1, 4001, '', '', 0, '', '');
