// Stand-in for the host platform: UsageViewDescriptor (com.intellij.usageView).
package com.intellij.usageView;

/**
 * Declares no methods, unlike the platform interface.
 */
public interface UsageViewDescriptor {
}
