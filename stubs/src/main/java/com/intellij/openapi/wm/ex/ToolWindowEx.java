// Stand-in for the host platform: ToolWindowEx (com.intellij.openapi.wm.ex).
package com.intellij.openapi.wm.ex;

public interface ToolWindowEx {
}
