/*
 * Creates a small icon button that opens a modal dialog for editing the comment of an
 * ObjectEditorModel's object. A "Set NULL" checkbox separates a null comment from empty text. Each
 * click builds a new dialog, and createCenterPanel builds a new form instance and seeds it from
 * the model. OK writes either null or the text area's contents, then commits. Cancel leaves the
 * model untouched. Typing in the text area clears the checkbox.
 */
package com.intellij.database.view.editors;

import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.FixedSizeButton;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseObjectCommentEditor {

  private JPanel myPanel;
  private JBCheckBox mySetNull;
  private JTextArea myCommentText;

  public static JButton createButton(@NotNull final DatabaseEditorContext context, @NotNull final ObjectEditorModel model, @Nullable JComponent toMatch) {
    // With toMatch given, the button is sized to match that component; without it, the default
    // fixed size is used.
    JButton button = toMatch == null ? new FixedSizeButton() : new FixedSizeButton(toMatch);
    button.setAction(new AbstractAction() {
      {
        putValue(SHORT_DESCRIPTION, "Comment");
      }

      @Override
      public void actionPerformed(ActionEvent e) {
        // A fresh dialog and form are built per click, so nothing typed carries over to the next
        // opening.
        new DialogWrapper(context.getProject(), true) {
          DatabaseObjectCommentEditor myEditor;

          {
            setTitle("Edit Comment");
            setModal(true);
            // init() builds the center panel, so myEditor is assigned here;
            // getPreferredFocusedComponent and doOKAction rely on that.
            init();
          }

          @Nullable
          @Override
          protected String getDimensionServiceKey() {
            // The anonymous class's name keys the stored dialog size, so this dialog remembers its
            // own size.
            return getClass().getName();
          }

          @NotNull
          @Override
          protected Action[] createActions() {
            return new Action[]{getOKAction(), getCancelAction()};
          }

          public JComponent getPreferredFocusedComponent() {
            return myEditor.myCommentText;
          }

          @Override
          protected void doOKAction() {
            // A selected checkbox stores null whatever the text says; otherwise the text is stored
            // as is, so an empty area stores "" and not null.
            model.setComment(myEditor.mySetNull.isSelected() ? null : myEditor.myCommentText.getText());
            model.commit();
            super.doOKAction();
          }

          @Override
          protected JComponent createCenterPanel() {
            myEditor = new DatabaseObjectCommentEditor();
            // A null comment shows as a ticked checkbox with an empty text area.
            myEditor.mySetNull.setSelected(model.getComment() == null);
            myEditor.myCommentText.setText(StringUtil.notNullize(model.getComment()));
            // The listener is added after setText, so seeding the text does not untick the
            // checkbox.
            myEditor.myCommentText.getDocument().addDocumentListener(new DocumentAdapter() {
              @Override
              protected void textChanged(DocumentEvent e) {
                // Any edit means the user wants text, so the null choice is cleared.
                myEditor.mySetNull.setSelected(false);
              }
            });
            return myEditor.myPanel;
          }
        }.show();
      }
    });
    button.setIcon(AllIcons.General.Balloon);
    button.setDisabledIcon(IconLoader.getDisabledIcon(AllIcons.General.Balloon));
    return button;
  }

  /**
   * Private: forms are created only by the dialog in createButton.
   */
  private DatabaseObjectCommentEditor() {
    $$$setupUI$$$();
  }

  /**
   * Builds the form layout.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // Row 0 holds the label, a spacer and the checkbox; row 1 holds the text area across all three
    // columns.
    myPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Comment:");
    jBLabel1.setDisplayedMnemonic('C');
    jBLabel1.setDisplayedMnemonicIndex(0);
    myPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    mySetNull = new JBCheckBox();
    mySetNull.setText("Set NULL");
    mySetNull.setMnemonic('N');
    // Index 4 underlines the 'N' in "Set NULL".
    mySetNull.setDisplayedMnemonicIndex(4);
    myPanel.add(mySetNull, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCommentText = new JTextArea();
    myPanel.add(myCommentText, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null));
    // The label's mnemonic moves focus to the text area.
    jBLabel1.setLabelFor(myCommentText);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
