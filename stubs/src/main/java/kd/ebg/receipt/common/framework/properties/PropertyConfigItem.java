/*
 * Stand-in for the host platform's property configuration item; this bank version has none.
 */
package kd.ebg.receipt.common.framework.properties;

public class PropertyConfigItem {
}
