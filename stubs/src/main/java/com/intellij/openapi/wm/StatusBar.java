// Stand-in for the host platform: StatusBar (com.intellij.openapi.wm).
package com.intellij.openapi.wm;

public interface StatusBar {
}
