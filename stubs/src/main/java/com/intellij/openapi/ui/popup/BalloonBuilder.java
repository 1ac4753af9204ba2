// Stand-in for the host platform: BalloonBuilder (com.intellij.openapi.ui.popup), sets up a balloon before it is made.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.awt.event.ActionListener;

public interface BalloonBuilder {
  @NotNull
  BalloonBuilder setFadeoutTime(long fadeoutTime);

  @NotNull
  BalloonBuilder setFillColor(@NotNull Color color);

  @NotNull
  BalloonBuilder setHideOnClickOutside(boolean hide);

  @NotNull
  BalloonBuilder setHideOnAction(boolean hide);

  @NotNull
  BalloonBuilder setClickHandler(@Nullable ActionListener listener, boolean closeOnClick);

  /** Whether the balloon points at its place with a callout (always drawn plain here). */
  @NotNull
  default BalloonBuilder setShowCallout(boolean showCallout) {
    return this;
  }

  @NotNull
  Balloon createBalloon();
}
