// Stand-in for the host platform: CheckboxTreeAdapter (com.intellij.ui).
package com.intellij.ui;

public class CheckboxTreeAdapter {
}
