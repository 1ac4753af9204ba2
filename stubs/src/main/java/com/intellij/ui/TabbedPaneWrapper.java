// Stand-in for the host platform: TabbedPaneWrapper (com.intellij.ui).
package com.intellij.ui;

public class TabbedPaneWrapper {
}
