-- changes a setting behind the cache's back
update t_eba_config set fvalue = 'eba-app-2' where fcode = 'wd_appid';
