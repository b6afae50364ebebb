// Stand-in for the V5KF customer-service chat SDK (not served): one chat message.
package com.v5kf.client.lib.entity;

public class V5Message {
}
