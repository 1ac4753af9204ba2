// Stand-in for the host platform: TableSpeedSearch (com.intellij.ui).
package com.intellij.ui;

public class TableSpeedSearch {
}
