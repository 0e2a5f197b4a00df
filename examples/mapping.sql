-- benchmark library names (zh_CN and en_US) and company detail rows, one of them out of date
insert into t_eba_benchmark_library (fid, fnumber) values (11, 'tot_assets'), (12, 'net_profit_is');
insert into t_eba_benchmark_library_l (fid, flocaleid, fname) values
 (11, 'zh_CN', '总资产'), (11, 'en_US', 'Total assets'), (12, 'zh_CN', '净利润'), (12, 'en_US', 'Net profit');
insert into t_eba_markcompany (fid, fnumber, fname) values (1, '600028.SH', '石化公司');
insert into t_eba_mark_company_detail (fid, fentryid, ftreename, fdetailnumber, fdetailname) values
 (1, 101, '资产负债表', 'tot_assets', '资产总计'), (1, 102, '利润表', 'net_profit_is', '净利润'),
 (1, 103, '利润表', 'tot_oper_rev', '营业总收入');
