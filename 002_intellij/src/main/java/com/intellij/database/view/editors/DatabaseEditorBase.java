/*
 * Serves as the shared base for database object editors. It holds a DatabaseEditorState that
 * supplies the context and tracks which editors are valid. It also wraps model-to-UI refreshes in
 * a flag and offers setValue helpers that skip unchanged values. Subclasses supply the model, the
 * component, the focus target and updateFromModelImpl.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;
import com.intellij.util.ThreeState;
import com.intellij.util.ui.ThreeStateCheckBox;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseEditorBase implements Disposable {

  /**
   * This flag is true only while updateFromModelImpl runs. Subclass listeners check it to ignore
   * the change events that their own refresh causes.
   */
  protected boolean myUpdating;

  private final DatabaseEditorState myState;

  public DatabaseEditorBase(@NotNull DatabaseEditorState state) {
    myState = state;
  }

  public @NotNull DatabaseEditorContext getContext() {
    return myState.context;
  }

  public Project getProject() {
    return getContext().getProject();
  }

  public abstract @NotNull EditorModelBase getModel();

  protected void updateFromModel() {
    myUpdating = true;
    try {
      updateFromModelImpl();
    }
    finally {
      // The flag is reset in finally, so an exception during a refresh does not leave every later
      // user edit ignored.
      myUpdating = false;
    }
  }

  protected void markInvalid() {
    myState.markInvalid(this);
  }

  protected void markValid() {
    myState.markValid(this);
  }

  public boolean areEditorsValid() {
    return myState.areAllEditorsValid();
  }

  protected abstract void updateFromModelImpl();

  /**
   * The value is compared first, so writing an unchanged value fires no document or item event.
   */
  protected static void setValue(@NotNull EditorTextField field, @NotNull String value) {
    if (!value.equals(field.getText())) field.setText(value);
  }

  protected static void setValue(@NotNull JCheckBox field, boolean value) {
    if (value != field.isSelected()) field.setSelected(value);
  }

  protected static void setValue(@NotNull ThreeStateCheckBox field, ThreeState value) {
    // YES maps to SELECTED and NO to NOT_SELECTED. Any other value, null included, maps to
    // DONT_CARE.
    ThreeStateCheckBox.State convertedValue =
      value == ThreeState.YES ? ThreeStateCheckBox.State.SELECTED :
      value == ThreeState.NO ? ThreeStateCheckBox.State.NOT_SELECTED :
      ThreeStateCheckBox.State.DONT_CARE;
    if (convertedValue != field.getState()) field.setState(convertedValue);
  }

  protected static void setValue(@NotNull JTextField field, @NotNull String value) {
    if (!value.equals(field.getText())) field.setText(value);
  }

  public abstract @NotNull JComponent getComponent();

  public abstract @NotNull JComponent getPreferredFocusedComponent();

  @Override
  public void dispose() {
    // Disposing marks the editor valid, so a closed editor leaves no invalid mark in the shared
    // state checked by areAllEditorsValid.
    markValid();
  }

  /**
   * A null reference yields an empty string. Otherwise the name is quoted by the context's
   * dialect.
   */
  public @NotNull String getObjectName(@Nullable DeObject ref) {
    return ref == null ? "" : getContext().getDialect().quoteIdentifier(ref.name, false, false);
  }

  public DatabaseEditorState getState() {
    return myState;
  }
}
