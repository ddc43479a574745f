/*
 * Adds two colors that DPTheme does not declare, so callers can reach them only through a
 * DPCNTheme reference.
 */
package com.cyvonia.app.qingdaonorthstation.dateselection;

public class DPCNTheme extends DPBaseTheme
{
    public int colorL()
    {
        return 0xee888888;
    }

    public int colorDeferred()
    {
        return 0x50b48172;
    }
}
