insert into t_bos_org_viewschema (fid, fnumber, fname) values (11, 'V1', 'Accounting view');
insert into t_bd_accountbookstype (fid, fnumber, fname, faccounttype) values (21, 'BT1', 'Main books', '1');
insert into t_bd_accounttable (fid, fnumber, fname) values (31, 'AT1', 'Table');
insert into t_bd_periodtype (fid, fnumber, fname) values (41, 'PT1', 'Months');
insert into t_bd_period (fid, fnumber, fname, fperiodtypeid, fperiodyear, fperiodnumber) values (51, '202412', '2024-12', 41, 2024, 12);
insert into t_gl_business_analskpi (fid, fnumber, fname, fexpression, freporttype, fenable, fuseorgid) values
 (61, 'K1', 'Constant', '2+3', 'a,b', '1', 101), (62, 'K2', 'Empty ratio', 'x/y', 'a', '1', 101), (63, 'K3', 'Off', '1', 'a', '0', 101);
