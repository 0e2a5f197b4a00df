-- settings pointing the data-import clients at the financial data server (started on port 18765)
insert into t_eba_config (fid, fcode, fname, fvalue) values
 (1, 'wd_login_url', 'login', 'http://127.0.0.1:18765/login'),
 (2, 'wd_appid', 'app id', 'eba-app'),
 (3, 'wd_customer_id', 'customer id', 'c-001'),
 (4, 'wd_sectortreenode_url', 'sector tree', 'http://127.0.0.1:18765/sectortree'),
 (5, 'wd_sectorone', 'root sector', '0'),
 (6, 'wd_stockcodebyinudstry_ur', 'industry companies', 'http://127.0.0.1:18765/industry'),
 (7, 'wd_financialdata_url', 'financial data', 'http://127.0.0.1:18765/financialdata');
-- the benchmark library's names, which the mapping verification task copies onto company details
insert into t_eba_benchmark_library (fid, fnumber) values (11, 'tot_assets'), (12, 'net_profit_is');
insert into t_eba_benchmark_library_l (fid, flocaleid, fname) values
 (11, 'zh_CN', '总资产'), (11, 'en_US', 'Total assets'), (12, 'zh_CN', '净利润');
