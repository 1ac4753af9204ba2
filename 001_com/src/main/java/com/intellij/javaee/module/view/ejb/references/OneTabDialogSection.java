/*
 * Drives the add and edit dialogs of a section: each dialog wraps one element in the section's
 * form and fills the form from the element. On OK it writes the form back and validates it. Adding
 * creates the child in the parent first, so the form always edits a real element, and removes it
 * again when the dialog is not accepted.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.jam.model.common.CommonDomModelElement;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A section whose elements are added and edited in a dialog holding one tab (the section's form of an element).
 */
public abstract class OneTabDialogSection<T extends CommonDomModelElement> implements Section<T> {
  /**
   * A new form is built for each dialog; the wrapper holds the element to be edited.
   */
  protected abstract DialogCommittableTab<T> createDialogCommittableTab(DialogElementWrapper<T> wrapper);

  protected abstract String getHelpId();

  public void showEditDialog(@NotNull T t) {
    showDialog(t);
  }

  /** Adds a child of the section's tag to the parent and edits it; it is removed again when the dialog is cancelled. */
  @Nullable
  @SuppressWarnings("unchecked")
  public T showAddDialog() {
    // Finds the collection of children named by getSubTagName in the parent's generic info.
    DomCollectionChildDescription description = getParentElement().getGenericInfo().getCollectionChildDescription(getSubTagName());
    T element = (T)description.addValue(getParentElement());
    if (showDialog(element)) return element;
    ((DomElement)element).undefine();
    return null;
  }

  private boolean showDialog(T element) {
    DialogCommittableTab<T> tab = createDialogCommittableTab(new DialogElementWrapper<T>(element));
    DialogWrapper dialog = new DialogWrapper(((DomElement)element).getManager().getProject()) {
      {
        // A null tab title is shown as an empty one.
        setTitle(tab.getTitle() == null ? "" : tab.getTitle());
        // init runs after the title is set and builds the dialog, taking the form from
        // createCenterPanel.
        init();
      }

      protected JComponent createCenterPanel() {
        return tab.getComponent();
      }

      public JComponent getPreferredFocusedComponent() {
        return tab.getPreferredFocusedComponent();
      }

      protected ValidationInfo doValidate() {
        // Commit comes first because getErrorMessage reads values from the element, not from the
        // fields; without it the check would see the values from before this edit.
        tab.commit();
        String error = tab.getErrorMessage();
        return error == null ? null : new ValidationInfo(error);
      }

      protected void doOKAction() {
        // OK closes the dialog only when validation finds no error; otherwise the dialog stays
        // open.
        if (doValidate() == null) super.doOKAction();
      }

      protected void doHelpAction() {
        HelpManager.getInstance().invokeHelp(getHelpId());
      }
    };
    // Fills the fields from the element before the dialog is shown.
    tab.reset();
    // True only when the dialog was closed with OK.
    return dialog.showAndGet();
  }
}
