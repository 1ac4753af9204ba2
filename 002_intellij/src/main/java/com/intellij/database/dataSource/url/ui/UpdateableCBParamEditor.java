/*
 * Wraps a combo box as a parameter editor whose item list subclasses refill in updateModel, either
 * from a refresh button (addManualUpdate) or whenever the combo box is shown (addUpdateOnShow).
 * Choosing an item turns it into editor text through getTextFromItem and reports a change. The
 * nested editor converts between its text field and items in both directions with getTextFromItem
 * and getItemFromText, and reports every text edit. Background colour and focus listeners go to
 * both the combo box and its inner editor component.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry.ParamEditor.FieldSize;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.FixedComboBoxEditor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Color;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ComboBoxEditor;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UpdateableCBParamEditor extends ParamEditorBase<ComboBox> {
  public UpdateableCBParamEditor(@NotNull String label, @NotNull DataInterchange interchange) {
    super(new ComboBox(), interchange, FieldSize.LARGE, label);
    getEditorComponent().addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Item listeners also receive DESELECTED events; acting only on SELECTED keeps one
        // selection switch from reporting twice.
        if (e.getStateChange() != ItemEvent.SELECTED) return;
        if (e.getItem() != null) {
          // A null text from getTextFromItem becomes an empty string, so the editor text is never
          // null.
          setText(StringUtil.notNullize(getTextFromItem(e.getItem())));
        }
        // The change is reported even when the selected item is null and the text was left as it
        // was.
        fireChanged();
      }
    });
  }

  protected void addManualUpdate(@NotNull String tip) {
    addButton(new DumbAwareAction(tip, tip, AllIcons.Actions.Refresh) {
      public void actionPerformed(AnActionEvent e) {
        updateModel();
      }
    });
  }

  protected void addUpdateOnShow() {
    new UiNotifyConnector(getEditorComponent(), new Activatable() {
      public void showNotify() {
        updateModelAtShow();
      }

      public void hideNotify() {
      }
    });
  }

  @Override
  public void setActive(boolean active) {
    // An editable combo box paints its text field separately, so the colour is applied to the box
    // and to its editor component.
    Color bg = getBackground(active);
    getEditorComponent().setBackground(bg);
    ComboBoxEditor editor = getEditorComponent().getEditor();
    if (editor != null) {
      editor.getEditorComponent().setBackground(bg);
    }
  }

  protected abstract void updateModel();

  /**
   * Called on each show; by default it does the same refresh as the button, and subclasses may
   * override it to differ.
   */
  protected void updateModelAtShow() {
    updateModel();
  }

  @Nullable
  protected abstract String getTextFromItem(@Nullable Object item);

  @Nullable
  protected abstract Object getItemFromText(@Nullable String text);

  protected class MyComboBoxEditor extends FixedComboBoxEditor {
    public MyComboBoxEditor() {
      getField().getDocument().addDocumentListener(new DocumentAdapter() {
        @Override
        protected void textChanged(DocumentEvent e) {
          fireChanged();
        }
      });
    }

    public void setText(@NotNull String text) {
      getField().setText(text);
    }

    @NotNull
    public String getText() {
      return getField().getText();
    }

    public void setItem(Object anObject) {
      String str = StringUtil.notNullize(getTextFromItem(anObject));
      // Writing the text only when it differs avoids a document event, and so an extra
      // fireChanged, when the combo box sets back the same item.
      if (!str.equals(getField().getText())) {
        getField().setText(str);
      }
    }

    public Object getItem() {
      return getItemFromText(getField().getText());
    }
  }

  @Override
  public void addFocusListener(@NotNull FocusListener listener) {
    super.addFocusListener(listener);
    // The combo box may have no editor, and then only the box itself gets the listener.
    if (getEditorComponent().getEditor() != null) {
      getEditorComponent().getEditor().getEditorComponent().addFocusListener(listener);
    }
  }
}
