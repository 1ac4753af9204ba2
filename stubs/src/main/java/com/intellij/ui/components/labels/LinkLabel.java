// Stand-in for the host platform: LinkLabel, a clickable label that looks like a hyperlink.
package com.intellij.ui.components.labels;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Both colours are one fixed blue and no hover change is drawn, unlike the platform link; a click
 * calls the listener only while the label is enabled.
 */
public class LinkLabel<T> extends JLabel {
  private LinkListener<T> myListener;
  private T myLinkData;

  public LinkLabel() { this("", null); }

  public LinkLabel(String text, Icon icon) { this(text, icon, null, null); }

  public LinkLabel(String text, Icon icon, LinkListener<T> listener) { this(text, icon, listener, null); }

  public LinkLabel(String text, Icon icon, LinkListener<T> listener, T linkData) {
    super(text, icon, LEADING);
    myListener = listener;
    myLinkData = linkData;
    setForeground(getNormal());
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (isEnabled()) doClick();
      }
    });
  }

  public static LinkLabel<?> create(String text, Runnable action) {
    return new LinkLabel<Object>(text, null, (source, data) -> action.run());
  }

  public void setListener(LinkListener<T> listener, T linkData) {
    myListener = listener;
    myLinkData = linkData;
  }

  /** The text color while the mouse is over the link. */
  protected Color getActive() {
    return new Color(0x2470B3);
  }

  /** The text color otherwise. */
  protected Color getNormal() {
    return new Color(0x2470B3);
  }

  public void doClick() {
    if (myListener != null) myListener.linkSelected(this, myLinkData);
  }
}
