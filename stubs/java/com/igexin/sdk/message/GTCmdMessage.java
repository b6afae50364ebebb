// Stand-in for the Getui push SDK (not served): the result of a command. Never delivered here.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
