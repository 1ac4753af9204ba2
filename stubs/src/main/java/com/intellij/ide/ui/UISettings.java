// Stand-in for the host platform: UISettings (com.intellij.ide.ui).
package com.intellij.ide.ui;

public class UISettings {
}
