// Stand-in for the host platform: PlatformColors (com.intellij.util.ui).
package com.intellij.util.ui;

public interface PlatformColors {
}
