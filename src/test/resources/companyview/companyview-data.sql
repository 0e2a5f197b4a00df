-- Two indicator groups, company 31 over several years; dates are year ends etc. "ago" years before this year
insert into t_eba_benchindicatorclass (fid, fnumber, fname, forder, fparentid) values (11, 'G1', 'Profit', 1, 0), (12, 'G2', 'Scale', 2, 0);
insert into t_eba_benchindicator (fid, fnumber, fname, funit, forder, fgroupid) values
 (21, 'NP', 'Net profit', '2', 1, 11), (22, 'GM', 'Gross margin', '3', 2, 11), (23, 'REV', 'Revenue', '2', 1, 12);
insert into t_eba_markcompany (fid, fnumber, fname) values (31, 'C1', 'Acme'), (32, 'C2', 'Other');
insert into t_eba_markdata (fid, fmarkcompanyid, fbenchmarkid, freportdate, freportperiod, freportdata)
 select id, c, b, cast((year(current_date) - ago) || md as date), p, amount from (values
 (101, 31, 21, 1, '-12-31', 'annualreport', 1500000), (102, 31, 22, 1, '-12-31', 'annualreport', 35.456),
 (103, 31, 23, 1, '-12-31', 'annualreport', 9000000), (104, 31, 22, 1, '-12-31', 'thirdquarter', 33.3),
 (105, 31, 21, 1, '-09-30', 'thirdquarter', 1000000), (106, 31, 21, 1, '-03-31', 'firstquarter', 300000),
 (107, 31, 21, 2, '-12-31', 'annualreport', 1200000), (108, 31, 23, 2, '-06-30', 'middlereport', 4000000),
 (109, 31, 21, 7, '-12-31', 'annualreport', 800000), (110, 32, 21, 1, '-12-31', 'annualreport', 7))
 as v(id, c, b, ago, md, p, amount);
