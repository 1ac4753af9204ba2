// Stand-in for the host platform: a balloon shown as a plain Swing popup next to its target; it hides on click or
// after the fade-out time.
package com.intellij.ui;

import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.BalloonBuilder;
import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class BalloonImpl implements Balloon {
  private final JComponent myContent;
  private final long myFadeoutTime;
  private final ActionListener myClickHandler;
  private final boolean myCloseOnClick;
  private Popup myPopup;

  BalloonImpl(@NotNull JComponent content, @Nullable Color fillColor, long fadeoutTime, @Nullable ActionListener clickHandler,
              boolean closeOnClick) {
    myContent = content;
    myFadeoutTime = fadeoutTime;
    myClickHandler = clickHandler;
    myCloseOnClick = closeOnClick;
    if (fillColor != null) {
      content.setOpaque(true);
      content.setBackground(fillColor);
    }
    content.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (myClickHandler != null) myClickHandler.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "click"));
        if (myCloseOnClick) hide();
      }
    });
  }

  @Override
  public void show(RelativePoint target, Position preferredPosition) {
    if (!target.getComponent().isShowing()) return;
    Point p = target.getScreenPoint();
    // Only above is honoured: every other position puts the popup at the target point, whereas the
    // platform's balloon places itself on the side asked for.
    int y = preferredPosition == Position.above ? p.y - myContent.getPreferredSize().height : p.y;
    myPopup = PopupFactory.getSharedInstance().getPopup(target.getComponent(), myContent, p.x, y);
    myPopup.show();
    if (myFadeoutTime > 0) {
      Timer timer = new Timer((int)myFadeoutTime, e -> hide());
      timer.setRepeats(false);
      timer.start();
    }
  }

  @Override
  public void hide() {
    if (myPopup != null) {
      myPopup.hide();
      myPopup = null;
    }
  }

  /** Builds balloons around a content component. */
  public static class Builder implements BalloonBuilder {
    private final JComponent myContent;
    private Color myFillColor;
    private long myFadeoutTime;
    private ActionListener myClickHandler;
    private boolean myCloseOnClick = true;

    public Builder(@NotNull JComponent content) {
      myContent = content;
    }

    @NotNull
    @Override
    public BalloonBuilder setFadeoutTime(long fadeoutTime) {
      myFadeoutTime = fadeoutTime;
      return this;
    }

    @NotNull
    @Override
    public BalloonBuilder setFillColor(@NotNull Color color) {
      myFillColor = color;
      return this;
    }

    /**
     * The flag is ignored here, so no outside click hides the balloon, whereas the platform's
     * builder honours it.
     */
    @NotNull
    @Override
    public BalloonBuilder setHideOnClickOutside(boolean hide) {
      return this;
    }

    /**
     * Also ignored here, unlike the platform's builder.
     */
    @NotNull
    @Override
    public BalloonBuilder setHideOnAction(boolean hide) {
      return this;
    }

    @NotNull
    @Override
    public BalloonBuilder setClickHandler(@Nullable ActionListener listener, boolean closeOnClick) {
      myClickHandler = listener;
      myCloseOnClick = closeOnClick;
      return this;
    }

    @NotNull
    @Override
    public Balloon createBalloon() {
      return new BalloonImpl(myContent, myFillColor, myFadeoutTime, myClickHandler, myCloseOnClick);
    }
  }
}
