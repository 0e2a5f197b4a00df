insert into t_bos_org (fid, fnumber, fname) values (101, 'O1', 'Org one'), (102, 'O2', 'Org two');
insert into t_perm_userperm (fid, fuser, fdimtype, forgid) values (1, 7, 'DIM_ORG', 102), (2, 7, 'DIM_ORG', 101);
insert into t_eba_mark_treenode (fid, fnumber, fname) values (801, 'T1', 'Banking'), (802, 'T2', 'Energy');
insert into t_eba_markcompany (fid, fnumber, fname, ftradefourthlevelid) values (601, 'C1', 'Alpha Co', 801), (602, 'C2', 'Beta Co', 802);
insert into t_eba_markdata (fid, fmarkcompanyid, freportperiod, freportdata) values
 (701, 601, 'annualreport', 12.5), (702, 602, 'firstquarter', 3), (703, 602, 'annualreport', 9);
insert into t_eba_benchindicatorclass (fid, fnumber, fname, forder, fparentid) values
 (311, 'K1', 'Profit', 2, 0), (312, 'K2', 'Growth', 1, 0), (313, 'K3', 'Margins', 1, 311);
insert into t_eba_benchindicator (fid, fnumber, fname, fgroupid, forder, fexplain_tag, fformula_tag) values
 (301, 'B1', 'Revenue', 312, 1, 'Sales income', 'Sum of sales'), (302, 'B2', 'Margin', 313, 2, '', '');
insert into t_eba_bizindicatorgroup (fid, fnumber, fname, forder, flevel, fparentid, fuseorgid, fissystem) values
 (201, 'G-SYS2', 'System two', 2, 0, 0, 0, true), (202, 'G-O1', 'Org one group', 1, 0, 0, 101, false),
 (203, 'G-O2', 'Org two group', 3, 0, 0, 102, false), (204, 'G-SYS1', 'System one', 0, 0, 0, 0, true),
 (205, 'G-O1-S', 'Org one sub', 5, 1, 202, 101, false);
insert into t_eba_bizindicator (fid, fnumber, fname, fuseorgid, fgroupid) values
 (401, 'I1', 'Indicator one', 101, 202), (402, 'I2', 'Indicator two', 101, 205), (403, 'I3', 'Indicator three', 102, 203);
