// Stand-in for the host platform: HyperlinkAdapter (com.intellij.ui).
package com.intellij.ui;

public abstract class HyperlinkAdapter implements javax.swing.event.HyperlinkListener {
}
