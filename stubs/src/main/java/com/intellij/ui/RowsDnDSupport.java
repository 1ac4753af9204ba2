// Stand-in for the host platform: RowsDnDSupport (com.intellij.ui).
package com.intellij.ui;

public class RowsDnDSupport {
}
