-- Issue 8 data: group 800 over 801, 802, 804 in main view 811 (number 02), over 802 in stat view 812 (number 01).
-- User 7 holds 800, 801, 802, 803 (not audited) and 805 (not accounting); user 8 holds nothing.
insert into t_bos_org (fid, fnumber, fname, fstatus, ffisaccounting, fisbizorg) values
 (800, 'G800', 'Group', 'C', true, true), (801, 'C801', 'Company A', 'C', true, true), (802, 'C802', 'Company B', 'C', true, true),
 (803, 'C803', 'Draft co', 'A', true, true), (804, 'C804', 'Company D', 'C', true, true), (805, 'C805', 'Sales', 'C', false, true);
insert into t_perm_userperm (fid, fuser, fdimtype, forgid) values
 (1, 7, 'DIM_ORG', 800), (2, 7, 'DIM_ORG', 801), (3, 7, 'DIM_ORG', 802), (4, 7, 'DIM_ORG', 803), (5, 7, 'DIM_ORG', 805);
insert into t_bos_org_viewschema (fid, fnumber, fname, ftreetype) values (811, '02', 'Main view', '10'), (812, '01', 'Stat view', '10');
insert into t_bos_org_structure (fid, forgid, fparentid, fviewid) values
 (1, 800, 0, 811), (2, 801, 800, 811), (3, 802, 800, 811), (4, 804, 800, 811), (5, 800, 0, 812), (6, 802, 800, 812);
insert into t_bd_accountingsys (fid, fnumber, fname) values (831, 'S1', 'Main system'), (832, 'S2', 'Stat system');
insert into t_bd_accountingsysviewsch (fid, fnumber, fname, faccountingsysid, fismainview) values
 (811, '02', 'Main view', 831, true), (812, '01', 'Stat view', 832, false);
insert into t_bd_accountbookstype (fid, fnumber, fname, faccounttype) values
 (821, 'BT1', 'Main books', '1'), (822, 'BT2', 'Mgmt books', '2'), (823, 'BT3', 'Tax books', '3');
insert into t_bd_periodtype (fid, fnumber, fname) values (851, 'PT1', 'Monthly'), (852, 'PT2', 'Quarterly');
insert into t_bd_period (fid, fnumber, fname, fperiodtypeid) values (8601, 'P1', 'P1', 851), (8603, 'P3', 'P3', 851), (8605, 'P5', 'P5', 851);
insert into t_bd_accounttable (fid, fnumber, fname) values (871, 'T1', 'Old table'), (872, 'T2', 'B table'), (873, 'T3', 'Tax table'), (874, 'T4', 'New table');
insert into t_gl_accountbook (fid, forgid, fbookstypeid, faccountingsysid, fperiodtypeid, fcurperiodid, faccounttableid, fisbizunit) values
 (841, 801, 821, 831, 851, 8603, 871, true), (842, 802, 821, 831, 852, 8603, 872, true), (843, 802, 822, 831, 851, 8603, 871, true),
 (844, 804, 823, 831, 851, 8603, 871, true), (845, 802, 823, 832, 852, 8603, 873, true);
insert into t_eba_bizindicator (fid, fnumber, fname, fuseorgid, fenable, fstatus) values (891, 'I1', 'Group KPI', 800, '1', 'C'), (892, 'I2', 'A KPI', 801, '1', 'C');
insert into t_eba_benchmarkschema (fid, fnumber, fname, faccount_organizationid) values (861, 'S1', 'Scheme', 800);
insert into t_eba_benchmarkschema_detail (fentryid, fid, findicatorid) values (862, 861, 891), (863, 861, 892);
