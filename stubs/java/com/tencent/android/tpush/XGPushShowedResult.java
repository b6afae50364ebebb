// Stand-in for the Tencent XG push SDK (not served): a shown notification. Never delivered here.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
