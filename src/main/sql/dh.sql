-- dh.db: the useful-numbers directory (CATALOG 3 a group, 6 an entry whose ID starts with its
-- group's ID). Read by DistrictDbHelper.
PRAGMA user_version = 0;
CREATE TABLE T_DH(ID TEXT, NAME TEXT, DH TEXT, CATALOG TEXT);
INSERT INTO T_DH VALUES('11', '报警求助', NULL, '3');
INSERT INTO T_DH VALUES('1101', '匪警', '110', '6');
INSERT INTO T_DH VALUES('1102', '火警', '119', '6');
INSERT INTO T_DH VALUES('12', '银行客服', NULL, '3');
INSERT INTO T_DH VALUES('1201', '中国工商银行', '95588', '6');
INSERT INTO T_DH VALUES('1202', '中国建设银行', '95533', '6');
