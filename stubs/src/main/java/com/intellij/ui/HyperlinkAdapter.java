// Stand-in for the host platform: HyperlinkAdapter (com.intellij.ui), passes on link activations only.
package com.intellij.ui;

import javax.swing.event.HyperlinkEvent;

public abstract class HyperlinkAdapter implements javax.swing.event.HyperlinkListener {
  @Override
  public final void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) hyperlinkActivated(e);
  }

  protected abstract void hyperlinkActivated(HyperlinkEvent e);
}
