insert into t_eba_benchmarkschema_detail (fentryid, fid, findicatorid) values (512, 501, 402);
