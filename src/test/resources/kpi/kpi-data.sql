-- KPIs over the ledger data (ledger/ledger.sql) of org 101; user 9 may view org 101. A formula variable is an identifier,
-- so the report items here are numbered as the KPI formulas name them ('A' + the item number).
update t_gl_manage_rptitem set fnumber = 'A' || fnumber;
insert into t_perm_userperm (fid, fuser, fdimtype, forgid, fincludesuborg) values (91, 9, 'DIM_ORG', 101, false);
insert into t_gl_business_analskpi (fid, fnumber, fname, fexpression, freporttype, fenable, fuseorgid) values
 (901, 'KPI01', 'Cash to equity', 'A1000012 / A2000012', 'balancesheet', '1', 101),
 (902, 'KPI02', 'Revenue growth', 'var last = A3000014; return (A3000012 - last) / last;', 'income', '1', 101),
 (903, 'KPI03', 'Cash to empty cell', 'A1000012 / A9000012', 'balancesheet', '1', 101),
 (904, 'KPI04', 'Disabled', 'A1000012', 'balancesheet', '0', 101);
