// Stand-in for the host platform: HintHint (com.intellij.ui).
package com.intellij.ui;

public class HintHint {
}
