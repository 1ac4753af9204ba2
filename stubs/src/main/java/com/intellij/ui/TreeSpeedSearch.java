// Stand-in for the host platform: TreeSpeedSearch (com.intellij.ui).
package com.intellij.ui;

public class TreeSpeedSearch {
}
