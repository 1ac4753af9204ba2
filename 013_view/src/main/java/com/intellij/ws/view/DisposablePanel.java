package com.intellij.ws.view;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A panel disposed together with its parent, so what is registered with the panel goes with it.
 */
public class DisposablePanel extends JPanel implements Disposable {

  public DisposablePanel(@NotNull LayoutManager layout, @NotNull Disposable parent) {
    super(layout);
    // Ties the panel's lifetime to the parent's; what is registered under the panel is disposed
    // with it.
    Disposer.register(parent, this);
  }

  /**
   * Nothing of its own to release; the Disposer disposes children registered under it.
   */
  public void dispose() {
  }
}
