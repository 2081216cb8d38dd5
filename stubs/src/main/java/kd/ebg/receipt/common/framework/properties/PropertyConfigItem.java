// Stand-in for the host's PropertyConfigItem: one configurable property of a bank version.
package kd.ebg.receipt.common.framework.properties;

public class PropertyConfigItem {
}
