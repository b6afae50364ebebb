// Stand-in for the Tencent XG push SDK (not served): a tapped notification. Never delivered here.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
