// Stand-in for the host platform: SeparatorFactory (com.intellij.ui).
package com.intellij.ui;

public class SeparatorFactory {
}
