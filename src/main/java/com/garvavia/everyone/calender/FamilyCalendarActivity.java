package com.garvavia.everyone.calender;

/**
 * 家长的作业日历，列出孩子的作业
 */
public class FamilyCalendarActivity extends StudentCalendarActivity {
}
