/*
 * Provides one shared language object whose abstract methods return title strings; the concrete
 * type is picked once, from the default locale.
 */
package com.cyvonia.app.qingdaonorthstation.dateselection;

import java.util.Locale;

public abstract class DPLManager
{
    private static DPLManager sLanguage = null;

    public static DPLManager getInstance()
    {
        // Runs only on the first call: language "zh" picks CN and any other language picks EN, so
        // a later locale change goes unseen.
        if (sLanguage == null)
            if (Locale.getDefault().getLanguage().toLowerCase()
                    .equals("zh") == true) sLanguage = new CN();
            else sLanguage = new EN();

        return sLanguage;
    }

    public abstract String titleEnsure();

    public abstract String[] titleWeek();

    public abstract String[] titleMonth();

    public abstract String titleBC();
}
