// Stand-in for the host platform: UiNotifyConnector (com.intellij.util.ui.update).
package com.intellij.util.ui.update;

public class UiNotifyConnector {
}
