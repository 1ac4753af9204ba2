package com.intellij.javaee.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.BasicDomElementComponent;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * A form over a DOM element shown as a tab of a dialog: the dialog closes with OK only while the tab reports no error,
 * and then writes the form's values to the element.
 */
public abstract class DialogCommittableTab<T extends DomElement> extends BasicDomElementComponent<T> {
  private final String myTitle;
  private final DialogElementWrapper<T> myElementWrapper;

  protected DialogCommittableTab(@Nullable String title, DialogElementWrapper<T> wrapper) {
    // The form binds to the wrapper's element, which for a NewElementWrapper is the copy the
    // dialog edits, not the real element.
    super(wrapper.getElement());
    myTitle = title;
    myElementWrapper = wrapper;
  }

  public DialogElementWrapper<T> getElementWrapper() {
    return myElementWrapper;
  }

  @Nullable
  public String getTitle() {
    return myTitle;
  }

  /** What is wrong with the values in the form, or null. */
  @Nullable
  public String getErrorMessage() {
    return null;
  }

  /**
   * Null: no component of the tab asks for focus.
   */
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return null;
  }
}
