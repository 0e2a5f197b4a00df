-- industry tree nodes: two shared top levels (org 0) and one node only org 100 sees
insert into t_eba_mark_treenode (fid, fnumber, fname, fparentnumber, forder, ftreenodetype, forgid) values
 (1, 'a001', '能源', '0', 1, 'industrycategory', 0),
 (2, 'a002', '金融', '0', 0, 'industrycategory', 0),
 (3, 'a00101', '石油天然气', 'a001', 0, 'industrycategory', 0),
 (4, 'a0010101', '油气开采', 'a00101', 0, 'industrycategory', 0),
 (5, 'a001010101', '石油开采', 'a0010101', 0, 'industrycategory', 0),
 (6, 'a00102', '煤炭', 'a001', 1, 'industrycategory', 100),
 (7, 'x001', '其他', '0', 0, 'othertype', 0);
