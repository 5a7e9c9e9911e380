/*
 * Stand-in for the BeeCloud result type (a payment service that can't be had here).
 */
package cn.beecloud.async;

public interface BCResult {
}
