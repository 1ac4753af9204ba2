// Stand-in for the host platform: HyperlinkLabel (com.intellij.ui), a label whose text is a link; a click tells the
// hyperlink listeners.
package com.intellij.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HyperlinkLabel extends javax.swing.JLabel {
  private final List<HyperlinkListener> myListeners = new CopyOnWriteArrayList<>();
  private String myHyperlinkText = "";

  public HyperlinkLabel() {
    this("");
  }

  public HyperlinkLabel(String text) {
    this(text, null);
  }

  public HyperlinkLabel(String text, Color background) {
    if (background != null) setBackground(background);
    setHyperlinkText(text);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        HyperlinkEvent event = new HyperlinkEvent(HyperlinkLabel.this, HyperlinkEvent.EventType.ACTIVATED, null, myHyperlinkText);
        for (HyperlinkListener listener : myListeners) listener.hyperlinkUpdate(event);
      }
    });
  }

  public void setHyperlinkText(String text) {
    myHyperlinkText = text == null ? "" : text;
    setText("<html><a href=\"\">" + myHyperlinkText + "</a></html>");
  }

  public String getHyperlinkText() {
    return myHyperlinkText;
  }

  public void addHyperlinkListener(HyperlinkListener listener) {
    myListeners.add(listener);
  }

  public void removeHyperlinkListener(HyperlinkListener listener) {
    myListeners.remove(listener);
  }
}
