// Stand-in for the host platform: BigTextPanel, a panel holding a text field for long text a DOM control binds to.
package com.intellij.util.xml.ui;

public class BigTextPanel extends TextPanel {
}
