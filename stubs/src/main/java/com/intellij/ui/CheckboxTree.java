// Stand-in for the host platform: CheckboxTree (com.intellij.ui).
package com.intellij.ui;

public class CheckboxTree extends com.intellij.ui.CheckboxTreeBase {
}
