// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only what this app uses.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
