// Stand-in for the host platform: UI (com.intellij.ui).
package com.intellij.ui;

public class UI {
}
