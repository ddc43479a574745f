/*
 * Supplies a concrete value for each of the nine colors declared by DPTheme. Each value is a
 * packed ARGB int as used by android.graphics.Color, with alpha in the top byte.
 */
package com.cyvonia.app.qingdaonorthstation.dateselection;

import android.graphics.Color;

public class DPBaseTheme extends DPTheme
{
    public int colorBG()
    {
        return Color.WHITE;
    }

    public int colorBGCircle()
    {
        return 0x44000000;
    }

    public int colorTitleBG()
    {
        return 0xfff37b7a;
    }

    public int colorTitle()
    {
        return 0xeeffffff;
    }

    public int colorToday()
    {
        return 0x22000000;
    }

    public int colorG()
    {
        return 0xee333333;
    }

    public int colorF()
    {
        return 0xee1d9ff1;
    }

    /**
     * Weekend and holiday return the same value as colorF, so recoloring one of them means editing
     * only that method.
     */
    public int colorWeekend()
    {
        return 0xee1d9ff1;
    }

    public int colorHoliday()
    {
        return 0xee1d9ff1;
    }
}
