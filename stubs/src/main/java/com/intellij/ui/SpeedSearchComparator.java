// Stand-in for the host platform: SpeedSearchComparator (com.intellij.ui).
package com.intellij.ui;

public class SpeedSearchComparator {
}
