// Stand-in for the host platform: RelativeRectangle (com.intellij.ui.awt).
package com.intellij.ui.awt;

public class RelativeRectangle {
}
