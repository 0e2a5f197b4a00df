-- renames a node after the tree was cached
update t_eba_mark_treenode set fname = '能源化工' where fnumber = 'a001';
