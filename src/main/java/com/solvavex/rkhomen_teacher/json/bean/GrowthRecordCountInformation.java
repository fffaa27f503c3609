package com.solvavex.rkhomen_teacher.json.bean;

/**
 * 成长记录统计（StaffInfo/getdailycount 返回的 myCountDate）。客户端不读取其中任何字段。
 */
public class GrowthRecordCountInformation {

}
