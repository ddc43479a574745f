/*
 * Declares the nine color getters a theme must supply, each returning an int color. DPBaseTheme
 * gives concrete values for all nine.
 */
package com.cyvonia.app.qingdaonorthstation.dateselection;

public abstract class DPTheme
{
    public abstract int colorBG();

    public abstract int colorBGCircle();

    public abstract int colorTitleBG();

    public abstract int colorTitle();

    public abstract int colorToday();

    public abstract int colorG();

    public abstract int colorF();

    public abstract int colorWeekend();

    public abstract int colorHoliday();
}
