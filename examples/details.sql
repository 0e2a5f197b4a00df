select c.fnumber, d.ftreename, d.fdetailnumber, d.fdetailname, s.freportdate, s.freportperiod, s.freportdata
from t_eba_markcompany c join t_eba_mark_company_detail d on d.fid = c.fid
join t_eba_mark_com_detail_sub s on s.fentryid = d.fentryid
where d.fdetailnumber in ('tot_assets', 'net_profit_is') order by c.fnumber, d.fdetailnumber, s.freportdate;
