package com.solvavex.rkhomen_teacher.common.utils;

/**
 * 课程信息库。AddIndentActivity只声明了这个类型的字段，从未创建或调用，所以这里没有成员。
 */
public class CourseInformationDB {
}
