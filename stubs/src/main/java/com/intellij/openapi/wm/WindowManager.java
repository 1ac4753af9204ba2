// Stand-in for the host platform: WindowManager (com.intellij.openapi.wm).
package com.intellij.openapi.wm;

public abstract class WindowManager {
}
