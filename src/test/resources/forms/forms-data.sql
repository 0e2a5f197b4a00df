insert into t_bos_org (fid, fnumber, fname) values (101, 'O1', 'Org one'), (102, 'O2', 'Org two');
insert into t_eba_bizindicatorgroup (fid, fnumber, fname, forder, fuseorgid, fissystem) values
 (201, 'G-SYS2', 'System two', 2, 0, true), (202, 'G-O1', 'Org one group', 1, 101, false),
 (203, 'G-O2', 'Org two group', 3, 102, false), (204, 'G-SYS1', 'System one', 0, 0, true);
insert into t_eba_benchindicator (fid, fnumber, fname, funit) values (301, 'B1', 'Revenue', '2');
insert into t_eba_bizindicator (fid, fnumber, fname, fuseorgid, fgroupid, fbenchmark_libraryid, fenable, fstatus) values
 (401, 'I1', 'Used indicator', 101, 202, 301, '1', 'C'), (402, 'I2', 'Free indicator', 101, 202, 301, '1', 'C');
insert into t_eba_benchmarkschema (fid, fnumber, fname, faccount_organizationid) values (501, 'S1', 'Scheme', 101);
insert into t_eba_benchmarkschema_detail (fentryid, fid, findicatorid) values (511, 501, 401);
insert into t_eba_markcompany (fid, fnumber, fname) values (601, 'C1', 'Company one');
insert into t_eba_markdata (fid, fmarkcompanyid, fbenchmarkid, freportperiod, freportdata) values (701, 601, 301, 'annualreport', 12.5);
