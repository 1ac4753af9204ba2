/*
 * A console view that forwards printing, clearing, scrolling, its component and its actions to a
 * delegate console. It also ties the delegate's lifetime to its own.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;

/**
 * A console view that passes everything to the console it wraps.
 */
public class ConsoleViewWrapper implements ConsoleView {
  private final ConsoleView myDelegate;

  public ConsoleViewWrapper(ConsoleView delegate) {
    myDelegate = delegate;
    // Registers the delegate as a child disposable, so disposing this wrapper through Disposer
    // also disposes the delegate.
    Disposer.register(this, delegate);
  }

  public void print(String text, ConsoleViewContentType contentType) {
    myDelegate.print(text, contentType);
  }

  public void clear() {
    myDelegate.clear();
  }

  public void scrollTo(int offset) {
    myDelegate.scrollTo(offset);
  }

  public JComponent getComponent() {
    return myDelegate.getComponent();
  }

  public AnAction[] createConsoleActions() {
    return myDelegate.createConsoleActions();
  }

  /**
   * Empty, because the delegate is disposed through the Disposer registration made in the
   * constructor.
   */
  public void dispose() {
  }
}
