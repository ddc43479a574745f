/*
 * Supplies the Chinese labels: the confirm text, weekday headers starting with Sunday, the twelve
 * month names and the BC era prefix.
 */
package com.cyvonia.app.qingdaonorthstation.dateselection;

/**
 * 中文文字
 */
public class CN extends DPLManager
{
    public String titleEnsure()
    {
        return "确定";
    }

    public String[] titleWeek()
    {
        return new String[]{"日", "一", "二", "三", "四", "五", "六"};
    }

    public String[] titleMonth()
    {
        return new String[]{"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月",
                "十月", "十一月", "十二月"};
    }

    public String titleBC()
    {
        return "公元前";
    }
}
