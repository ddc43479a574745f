/*
 * Holds state as twelve public boolean flags and two strings. The flags start false and the
 * strings start null until a caller assigns them.
 */
package com.cyvonia.app.qingdaonorthstation.dateselection;

public class DPInfo
{
    public boolean isToday;
    public boolean isDeferred;
    public boolean isWeekend;
    public boolean isHoliday;
    public boolean isDecorBG;
    public boolean isDecorL;
    public boolean isDecorT;
    public boolean isDecorTL;
    public boolean isDecorR;
    public boolean isDecorTR;
    public boolean isFestival;
    public boolean isSolarTerms;
    public String strG;
    public String strF;
}
