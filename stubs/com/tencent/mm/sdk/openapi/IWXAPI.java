package com.tencent.mm.sdk.openapi;

/** A plain stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk is not served): the app only declares a field of this type. */
public interface IWXAPI {
}
