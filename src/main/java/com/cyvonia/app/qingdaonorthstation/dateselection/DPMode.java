/*
 * Lists three mode constants, SINGLE, MULTIPLE and NONE, with no behavior attached.
 */
package com.cyvonia.app.qingdaonorthstation.dateselection;

public enum DPMode
{
    SINGLE,
    MULTIPLE,
    NONE
}
