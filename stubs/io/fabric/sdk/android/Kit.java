/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android), written for this project: the crash-reporting
 * SDK is not served by any registry here. A kit is what Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
