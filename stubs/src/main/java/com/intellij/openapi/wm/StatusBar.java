// Stand-in for the host platform: StatusBar (com.intellij.openapi.wm).
package com.intellij.openapi.wm;

public interface StatusBar {
  void setInfo(String text);
  void setInfo(String text, String requestor);
  String getInfo();
}
