// Stand-in for the host platform: SystemNotifications (com.intellij.ui).
package com.intellij.ui;

public class SystemNotifications {
}
