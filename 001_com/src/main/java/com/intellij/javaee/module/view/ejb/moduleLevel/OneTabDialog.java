/*
 * Wraps a single DialogCommittableTab in a dialog titled by the tab, with the tab's component as
 * content and its preferred component focused. Validation commits the tab first and then asks it
 * for an error. OK validates again, creates the element when the tab edits a new one, keeps the
 * resulting element for getCreatedElement, and closes the dialog.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.javaee.ui.NewElementWrapper;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.util.xml.DomElement;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * A dialog showing one tab; OK writes the tab's values (creating the element first when it is a new one).
 */
public class OneTabDialog<T extends DomElement> extends DialogWrapper {
  private final DialogCommittableTab<T> myTab;
  private T myCreatedElement;

  public OneTabDialog(DialogCommittableTab<T> tab) {
    super(tab.getDomElement().getManager().getProject());
    myTab = tab;
    // A tab without a title gives an empty dialog title instead of null.
    setTitle(tab.getTitle() == null ? "" : tab.getTitle());
    init();
  }

  protected JComponent createCenterPanel() {
    return myTab.getComponent();
  }

  public JComponent getPreferredFocusedComponent() {
    return myTab.getPreferredFocusedComponent();
  }

  protected ValidationInfo doValidate() {
    // Committing first lets getErrorMessage see the edits as typed.
    myTab.commit();
    String error = myTab.getErrorMessage();
    return error == null ? null : new ValidationInfo(error);
  }

  protected void doOKAction() {
    // OK is refused while an error remains, so the dialog stays open.
    if (doValidate() != null) return;
    DialogElementWrapper<T> wrapper = myTab.getElementWrapper();
    // A new element is created only here, after validation passes; an edited element is taken from
    // the wrapper as it is.
    myCreatedElement = wrapper instanceof NewElementWrapper ? ((NewElementWrapper<T>)wrapper).createElement() : wrapper.getElement();
    super.doOKAction();
  }

  /** The element the dialog made or edited, after OK. */
  @Nullable
  public T getCreatedElement() {
    return myCreatedElement;
  }
}
