-- antifraudtips.db: anti-fraud tips (TIP_TIME epoch ms, TIP_SOURCE the district id they belong to,
-- TIP_CONTENT1 main text, TIP_CONTENT2 assist text, TIP_RESERVE1 the server's tip id). Read by
-- AntiFraudTipsHelper; user_version must not be 1 (its upgrade resets every TIP_SOURCE).
PRAGMA user_version = 0;
CREATE TABLE T_TIP_CLIENT(TIP_TITLE TEXT, TIP_TIME INTEGER, TIP_SOURCE TEXT, TIP_CONTENT1 TEXT, TIP_CONTENT2 TEXT, TIP_RESERVE1 TEXT, TIP_RESERVE2 TEXT);
-- 2012-06-01 10:00:00 +08:00
INSERT INTO T_TIP_CLIENT VALUES('冒充公检法诈骗', 1338516000000, '1901',
 '骗子冒充公安局、检察院、法院工作人员来电，称您的身份信息被盗用、涉嫌洗钱，要求把存款转入所谓的“安全账户”配合调查。',
 '公检法机关不会通过电话办案，更没有“安全账户”。接到此类电话请立即挂断，拨打110核实。',
 '101', '深圳市公安局提醒');
-- 2012-05-31 10:00:00 +08:00
INSERT INTO T_TIP_CLIENT VALUES('中奖短信诈骗', 1338429600000, '1902',
 '骗子群发短信称您中了大奖，要求先汇“手续费”“保证金”或“个人所得税”才能领奖。',
 '凡是领奖前要求先付钱的都是诈骗，不要回拨短信里的电话。',
 '102', NULL);
-- 2012-05-30 10:00:00 +08:00
INSERT INTO T_TIP_CLIENT VALUES('刷单兼职诈骗', 1338343200000, '2101',
 '骗子以网上刷单返利、兼职高薪为诱饵，先小额返利取得信任，再以任务未完成为由要求不断垫付资金。',
 NULL, NULL, NULL);
