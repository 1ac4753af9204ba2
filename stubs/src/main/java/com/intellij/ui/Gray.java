// Stand-in for the host platform: Gray (com.intellij.ui).
package com.intellij.ui;

public class Gray {
}
