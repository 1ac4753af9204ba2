// Stand-in for the host platform: WindowManager (com.intellij.openapi.wm).
package com.intellij.openapi.wm;

public abstract class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager() { };
  public static WindowManager getInstance() { return INSTANCE; }
  /** The status bar of the project's frame (a text holder here). */
  public synchronized StatusBar getStatusBar(com.intellij.openapi.project.Project project) { return myStatusBars.computeIfAbsent(project, p -> new StatusBar() { private String myInfo = ""; public void setInfo(String text) { myInfo = text == null ? "" : text; } public void setInfo(String text, String requestor) { setInfo(text); } public String getInfo() { return myInfo; } }); }
  private final java.util.Map<com.intellij.openapi.project.Project, StatusBar> myStatusBars = new java.util.WeakHashMap<>();
}
