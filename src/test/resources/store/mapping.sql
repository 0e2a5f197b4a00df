-- library names in two locales; company detail rows: two out of date, one matching, one not in the library
insert into t_eba_benchmark_library (fid, fnumber) values (11, 'tot_assets'), (12, 'net_profit_is'), (13, 'tot_liab');
insert into t_eba_benchmark_library_l (fid, flocaleid, fname) values
 (11, 'zh_CN', '总资产'), (11, 'en_US', 'Total assets'), (12, 'zh_CN', '净利润'), (12, 'en_US', 'Net profit'),
 (13, 'zh_CN', '负债合计');
insert into t_eba_markcompany (fid, fnumber, fname) values (1, '600028.SH', 'A'), (2, '601857.SH', 'B');
insert into t_eba_mark_company_detail (fid, fentryid, fdetailnumber, fdetailname) values
 (1, 101, 'tot_assets', '资产总计'), (1, 102, 'net_profit_is', '净利润'), (2, 201, 'tot_liab', '负债'),
 (2, 202, 'tot_oper_rev', '营业总收入');
