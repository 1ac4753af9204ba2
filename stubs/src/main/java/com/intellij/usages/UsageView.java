// Stand-in for the host platform: UsageView (com.intellij.usages).
package com.intellij.usages;

public interface UsageView {
}
