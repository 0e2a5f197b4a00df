insert into t_bos_org (fid, fnumber, fname, fstatus, ffisaccounting, fisbizorg) values
 (101, 'O1', 'Org one', 'C', true, true), (102, 'O2', 'Org two', 'C', true, true), (103, 'O3', 'Not granted', 'C', true, true),
 (104, 'O4', 'Not accounting', 'C', false, true);
insert into t_perm_userperm (fid, fuser, fdimtype, forgid) values (1, 7, 'DIM_ORG', 101), (2, 7, 'DIM_ORG', 102), (3, 7, 'DIM_ORG', 104);
insert into t_bos_entityobject (fid, fnumber, fname) values
 ('gl_business_analskpi', 'gl_business_analskpi', 'Business KPI'), ('bd_currency', 'bd_currency', 'Currency');
insert into t_gl_business_analskpi (fid, fnumber, fname, fexpression, freporttype, fenable, fuseorgid) values
 (61, 'K1', 'Margin', 'a/b', 'x,y', '1', 101), (62, 'K2', 'Growth', 'c-d', 'x', '1', 101), (63, 'K3', 'Off', '1', 'x', '0', 101),
 (64, 'K4', 'Imported', 'e', 'x', '1', 101), (65, 'K5', 'Other org', 'f', 'x', '1', 102), (66, 'K6', 'Shared', 'g', ',', '1', 0);
insert into t_eba_bizindicatorgroup (fid, fnumber, fname, forder, fuseorgid, fissystem) values
 (201, 'G-SYS', 'System', 2, 0, true), (202, 'G-O1', 'Org one group', 1, 101, false), (203, 'G-O2', 'Org two group', 0, 102, false);
insert into t_eba_benchindicator (fid, fnumber, fname, funit) values (301, 'B1', 'Gross margin', '%'), (302, 'B2', 'Revenue growth', '2');
insert into t_eba_bizindicator (fid, fnumber, fname, fuseorgid, fgroupid, fbusiness_indicatorid, fbenchmark_libraryid, fenable, fstatus) values
 (401, 'K4', 'Imported', 101, 202, 64, 301, '1', 'C');
