/*
 * English label set for the date selection screens: confirm button text, weekday abbreviations,
 * the twelve month names and the era marker.
 */
package com.cyvonia.app.qingdaonorthstation.dateselection;

/**
 * English texts
 */
public class EN extends DPLManager
{
    public String titleEnsure()
    {
        return "OK";
    }

    public String[] titleWeek()
    {
        // Index 0 is Sunday and index 6 is Saturday.
        return new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    }

    public String[] titleMonth()
    {
        return new String[]{"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
    }

    public String titleBC()
    {
        return "B.C.";
    }
}
