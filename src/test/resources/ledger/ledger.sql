-- Ledger data for the balance query, report value and voucher jobs: org 101 (book type 1, account table 1) under org 100.
insert into t_bos_org (fid, fnumber, fname) values (100, 'G100', 'Group'), (101, 'C101', 'Company A');
insert into t_bos_org_viewschema (fid, fnumber, fname, ftreetype) values (10, '01', 'Accounting view', '10');
insert into t_bos_org_structure (fid, forgid, fparentid, fviewid) values (1, 100, 0, 10), (2, 101, 100, 10);
insert into t_bd_accountingsys (fid, fnumber, fname) values (1, 'S01', 'Accounting system');
insert into t_bd_accountingsysviewsch (fid, fnumber, fname, faccountingsysid, fismainview) values (10, '01', 'Main view', 1, true);
insert into t_bd_accountbookstype (fid, fnumber, fname, faccounttype) values (1, '01', 'Main book', '1');
insert into t_bd_periodtype (fid, fnumber, fname) values (1, '01', 'Monthly');
insert into t_bd_currency (fid, fnumber, fname) values (1, 'CNY', 'Yuan');
insert into t_bd_exratetable (fid, fnumber, fname) values (1, 'ER01', 'Rates');
insert into t_bd_accounttable (fid, fnumber, fname) values (1, 'T01', 'Account table');
insert into t_bd_period (fid, fnumber, fname, fperiodtypeid, fperiodyear, fperiodnumber, fbegindate, fenddate, fisadjustperiod) values
(120230001, '202301', '2023-01', 1, 2023, 1, '2023-01-01', '2023-01-31', false),
(120230002, '202302', '2023-02', 1, 2023, 2, '2023-02-01', '2023-02-28', false),
(120230003, '202303', '2023-03', 1, 2023, 3, '2023-03-01', '2023-03-31', false),
(120230004, '202304', '2023-04', 1, 2023, 4, '2023-04-01', '2023-04-30', false),
(120230005, '202305', '2023-05', 1, 2023, 5, '2023-05-01', '2023-05-31', false),
(120230006, '202306', '2023-06', 1, 2023, 6, '2023-06-01', '2023-06-30', false),
(120230007, '202307', '2023-07', 1, 2023, 7, '2023-07-01', '2023-07-31', false),
(120230008, '202308', '2023-08', 1, 2023, 8, '2023-08-01', '2023-08-31', false),
(120230009, '202309', '2023-09', 1, 2023, 9, '2023-09-01', '2023-09-30', false),
(120230010, '202310', '2023-10', 1, 2023, 10, '2023-10-01', '2023-10-31', false),
(120230011, '202311', '2023-11', 1, 2023, 11, '2023-11-01', '2023-11-30', false),
(120230012, '202312', '2023-12', 1, 2023, 12, '2023-12-01', '2023-12-31', false),
(120240001, '202401', '2024-01', 1, 2024, 1, '2024-01-01', '2024-01-31', false),
(120240002, '202402', '2024-02', 1, 2024, 2, '2024-02-01', '2024-02-29', false),
(120240003, '202403', '2024-03', 1, 2024, 3, '2024-03-01', '2024-03-31', false),
(120240004, '202404', '2024-04', 1, 2024, 4, '2024-04-01', '2024-04-30', false),
(120240005, '202405', '2024-05', 1, 2024, 5, '2024-05-01', '2024-05-31', false),
(120240006, '202406', '2024-06', 1, 2024, 6, '2024-06-01', '2024-06-30', false),
(120240007, '202407', '2024-07', 1, 2024, 7, '2024-07-01', '2024-07-31', false),
(120240008, '202408', '2024-08', 1, 2024, 8, '2024-08-01', '2024-08-31', false),
(120240009, '202409', '2024-09', 1, 2024, 9, '2024-09-01', '2024-09-30', false),
(120240010, '202410', '2024-10', 1, 2024, 10, '2024-10-01', '2024-10-31', false),
(120240011, '202411', '2024-11', 1, 2024, 11, '2024-11-01', '2024-11-30', false),
(120240012, '202412', '2024-12', 1, 2024, 12, '2024-12-01', '2024-12-31', false);
insert into t_bd_accounttype (fid, fnumber, fname, faccounttype) values (1, 'A', 'Assets', '1'), (3, 'E', 'Equity', '3'), (4, 'PL', 'Profit and loss', '4');
insert into t_bd_accountview (fid, fnumber, fname, fmasterid, fparentid, fisleaf, fdc, faccounttableid, faccounttypeid, fcreateorgid) values
(1001, '1001', 'Cash', 1001, 0, false, '1', 1, 1, 0),
(1002, '1001.01', 'Cash in yuan', 1002, 1001, true, '1', 1, 1, 0),
(1003, '1001.02', 'Cash in dollars', 1003, 1001, true, '1', 1, 1, 0),
(4001, '4001', 'Profit of the year', 4001, 0, true, '-1', 1, 3, 0),
(6001, '6001', 'Revenue', 6001, 0, true, '-1', 1, 4, 0),
(6601, '6601', 'Expenses', 6601, 0, true, '1', 1, 4, 0);
insert into t_gl_accountbook (fid, forgid, fbookstypeid, fbasecurrencyid, fperiodtypeid, fstartperiodid, fcurperiodid, fexratetableid,
 faccounttableid, fcashinitperiodid, fisendinit, fenable, fisbizunit, faccountingsysid) values
(1, 101, 1, 1, 1, 120230001, 120240002, 1, 1, 120230001, true, '1', true, 1);
insert into t_gl_balance (fid, forgid, fbooktypeid, faccounttableid, faccountid, fcurrencyid, fperiodid, fendperiod,
 fbeginfor, fbeginlocal, fdebitfor, fdebitlocal, fcreditfor, fcreditlocal, fendfor, fendlocal,
 fyeardebitfor, fyeardebitlocal, fyearcreditfor, fyearcreditlocal, fcount) values
(1, 101, 1, 1, 1002, 1, 120230001, 120240001, 400, 400, 600, 600, 0, 0, 1000, 1000, 600, 600, 0, 0, 1),
(2, 101, 1, 1, 1002, 1, 120240001, 120240002, 1000, 1000, 500, 500, 200, 200, 1300, 1300, 500, 500, 200, 200, 2),
(3, 101, 1, 1, 1002, 1, 120240002, 99999999999, 1300, 1300, 400, 400, 0, 0, 1700, 1700, 900, 900, 200, 200, 1),
(4, 101, 1, 1, 1003, 1, 120240001, 99999999999, 0, 0, 300, 300, 0, 0, 300, 300, 300, 300, 0, 0, 1),
(5, 101, 1, 1, 6001, 1, 120230001, 120240001, 0, 0, 600, 600, 600, 600, 0, 0, 600, 600, 600, 600, 2),
(6, 101, 1, 1, 6001, 1, 120240001, 120240002, 0, 0, 800, 800, 800, 800, 0, 0, 800, 800, 800, 800, 2),
(7, 101, 1, 1, 6001, 1, 120240002, 99999999999, 0, 0, 0, 0, 400, 400, -400, -400, 800, 800, 1200, 1200, 1),
(8, 101, 1, 1, 6601, 1, 120240001, 99999999999, 0, 0, 200, 200, 200, 200, 0, 0, 200, 200, 200, 200, 2),
(9, 101, 1, 1, 4001, 1, 120230001, 120240001, 0, 0, 0, 0, 600, 600, -600, -600, 0, 0, 600, 600, 1),
(10, 101, 1, 1, 4001, 1, 120240001, 99999999999, -600, -600, 0, 0, 600, 600, -1200, -1200, 0, 0, 600, 600, 1);
insert into t_gl_initbalance (fid, forgid, fbooktypeid, faccountid, fcurrencyid, fbegindebitlocal, fbegincreditlocal) values
(1, 101, 1, 1002, 1, 400, 0), (2, 101, 1, 1003, 1, 0, 0), (3, 101, 1, 6001, 1, 0, 0), (4, 101, 1, 6601, 1, 0, 0);
insert into t_gl_voucher (fid, fbillno, forgid, fbooktypeid, fperiodid, fbizdate, fbookeddate, fsourcetype, fbillstatus, fdescription,
 fdebitlocamount, fcreditlocamount) values
(1, '2023-0001', 101, 1, 120230001, '2023-01-15', '2023-01-15', '0', 'C', 'Voucher 2023-0001', 600, 600),
(2, '2023-0002', 101, 1, 120230001, '2023-01-31', '2023-01-31', '1', 'C', 'Voucher 2023-0002', 600, 600),
(3, '2024-0001', 101, 1, 120240001, '2024-01-10', '2024-01-10', '0', 'C', 'Voucher 2024-0001', 800, 800),
(4, '2024-0002', 101, 1, 120240001, '2024-01-20', '2024-01-20', '0', 'C', 'Voucher 2024-0002', 200, 200),
(5, '2024-0003', 101, 1, 120240001, '2024-01-31', '2024-01-31', '1', 'C', 'Voucher 2024-0003', 800, 800),
(6, '2024-0004', 101, 1, 120240002, '2024-02-12', '2024-02-12', '0', 'C', 'Voucher 2024-0004', 400, 400),
(7, '2024-0005', 101, 1, 120240002, '2024-02-20', '2024-02-20', '0', 'A', 'Voucher 2024-0005', 50, 50);
insert into t_gl_voucherentry (fentryid, fid, fseq, fedescription, faccountid, fcurrencyid, fentrydc, fquantity, fdebitori, fcreditori,
 fdebitlocal, fcreditlocal) values
(1, 1, 1, 'Entry 1', 1002, 1, '1', 0, 600, 0, 600, 0),
(2, 1, 2, 'Entry 2', 6001, 1, '-1', 0, 0, 600, 0, 600),
(3, 2, 1, 'Entry 1', 6001, 1, '1', 0, 600, 0, 600, 0),
(4, 2, 2, 'Entry 2', 4001, 1, '-1', 0, 0, 600, 0, 600),
(5, 3, 1, 'Entry 1', 1002, 1, '1', 0, 500, 0, 500, 0),
(6, 3, 2, 'Entry 2', 1003, 1, '1', 0, 300, 0, 300, 0),
(7, 3, 3, 'Entry 3', 6001, 1, '-1', 0, 0, 800, 0, 800),
(8, 4, 1, 'Entry 1', 6601, 1, '1', 0, 200, 0, 200, 0),
(9, 4, 2, 'Entry 2', 1002, 1, '-1', 0, 0, 200, 0, 200),
(10, 5, 1, 'Entry 1', 6001, 1, '1', 0, 800, 0, 800, 0),
(11, 5, 2, 'Entry 2', 6601, 1, '-1', 0, 0, 200, 0, 200),
(12, 5, 3, 'Entry 3', 4001, 1, '-1', 0, 0, 600, 0, 600),
(13, 6, 1, 'Entry 1', 1002, 1, '1', 0, 400, 0, 400, 0),
(14, 6, 2, 'Entry 2', 6001, 1, '-1', 0, 0, 400, 0, 400),
(15, 7, 1, 'Entry 1', 6601, 1, '1', 0, 50, 0, 50, 0),
(16, 7, 2, 'Entry 2', 1002, 1, '-1', 0, 0, 50, 0, 50);
insert into t_gl_manage_rptitem (fid, fnumber, fname, fistotalrow, frptunit, fcreateorgid) values
(10, '100001', 'Cash', false, 'gl_balancesheet', 0), (11, '100002', 'Total assets', true, 'gl_balancesheet', 0),
(12, '200001', 'Equity', false, 'gl_balancesheet', 0), (13, '200002', 'Total equity', true, 'gl_balancesheet', 0),
(20, '300001', 'Revenue', false, 'gl_showincome', 0), (21, '300002', 'Expenses', false, 'gl_showincome', 0),
(22, '300003', 'Net profit', true, 'gl_showincome', 0), (30, '400001', 'Taxable revenue', false, 'gl_taxadjust', 0),
(40, '500001', 'Cash from sales', false, 'gl_cashflowstat', 0);
insert into t_gl_balancesheetedit (fid, forgid, faccounttableid) values (1, 101, 1);
insert into t_gl_balancesheetedit_e (fentryid, fid, fseq, fbalrowid, fassetid, fequityid) values (1, 1, 1, 1, 10, 12), (2, 1, 2, 2, 11, 13);
insert into t_gl_incomeedit (fid, forgid, faccounttableid, ftype) values (1, 101, 1, 'income'), (2, 101, 1, 'taxshow'), (3, 101, 1, 'cashflow');
insert into t_gl_incomeedit_e (fentryid, fid, fseq, fbalrowid, fprojectid) values
(1, 1, 1, 0, 20), (2, 1, 2, 1, 21), (3, 1, 3, 2, 22), (4, 2, 1, 0, 30), (5, 3, 1, 0, 40);
insert into t_gl_balancesheetexp (fid, forgid, faccounttableid, fbalrowid, fcolumnkey, fistotalrow) values
(1, 101, 1, 1, 1, false),
(2, 101, 1, 1, 2, false),
(3, 101, 1, 1, 3, false),
(4, 101, 1, 1, 4, false),
(5, 101, 1, 2, 1, true),
(6, 101, 1, 2, 2, true),
(7, 101, 1, 2, 3, true),
(8, 101, 1, 2, 4, true);
insert into t_gl_balancesheetexp_e (fentryid, fid, fseq, fprojectid, fsign, ffetchrule, frptitemid) values
(11, 1, 1, 1001, '+', '1', 0),
(21, 2, 1, 1001, '+', '2', 0),
(31, 3, 1, 4001, '+', '1', 0),
(41, 4, 1, 4001, '+', '2', 0),
(51, 5, 1, 0, '+', '', 10),
(61, 6, 1, 0, '+', '', 10),
(71, 7, 1, 0, '+', '', 12),
(81, 8, 1, 0, '+', '', 12);
insert into t_gl_incomeexp (fid, forgid, faccounttableid, fbalrowid, fcolumnkey, fistotalrow, ftype) values
(1, 101, 1, 0, 1, false, 'income'),
(2, 101, 1, 0, 2, false, 'income'),
(3, 101, 1, 1, 1, false, 'income'),
(4, 101, 1, 1, 2, false, 'income'),
(5, 101, 1, 2, 1, true, 'income'),
(6, 101, 1, 2, 2, true, 'income');
insert into t_gl_incomeexp_e (fentryid, fid, fseq, fprojectid, fsign, ffetchrule, frptitemid) values
(11, 1, 1, 6001, '+', '8', 0),
(21, 2, 1, 6001, '+', '0', 0),
(31, 3, 1, 6601, '+', '7', 0),
(41, 4, 1, 6601, '+', '9', 0),
(51, 5, 1, 0, '+', '', 20),
(52, 5, 2, 0, '-', '', 21),
(61, 6, 1, 0, '+', '', 20),
(62, 6, 2, 0, '-', '', 21);
insert into t_gl_incomeexp (fid, forgid, faccounttableid, fbalrowid, fcolumnkey, fistotalrow, ftype) values
(7, 101, 1, 0, 1, false, 'taxshow'),
(8, 101, 1, 0, 2, false, 'taxshow');
insert into t_gl_incomeexp_e (fentryid, fid, fseq, fprojectid, fsign, ffetchrule, frptitemid) values
(71, 7, 1, 6001, '+', '8', 0),
(81, 8, 1, 6001, '+', '0', 0);
insert into t_gl_incomeexp (fid, forgid, faccounttableid, fbalrowid, fcolumnkey, fistotalrow, ftype) values
(9, 101, 1, 0, 1, false, 'cashflow');
insert into t_gl_incomeexp_e (fentryid, fid, fseq, fprojectid, fsign, ffetchrule, frptitemid) values
(91, 9, 1, 1002, '+', '3', 0),
(92, 9, 2, 1003, '+', '3', 0);
