// Stand-in for the host platform: PsiClassPanel, a panel holding a class name field a DOM control binds to.
package com.intellij.util.xml.ui;

public class PsiClassPanel extends TextPanel {
}
