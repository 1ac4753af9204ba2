// Stand-in for the host platform: History (com.intellij.ui.navigation).
package com.intellij.ui.navigation;

public class History {
}
