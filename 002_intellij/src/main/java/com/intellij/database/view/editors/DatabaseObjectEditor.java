/*
 * Edits the name of one database object through a single text field that stays in sync with an
 * ObjectEditorModel in both directions. The constructor builds the panel, enables the field only
 * when the caps allow renaming, then subscribes to changes and loads the current name. Model
 * notifications refresh the field, and user edits write the name back to the model and commit it.
 * validate rejects an empty name.
 */
package com.intellij.database.view.editors;

import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseObjectEditor extends DatabaseEditorBaseEx {
  private JTextField myNameField;
  private JPanel myPanel;
  private final ObjectEditorModel<?> myObjectModel;
  private final DatabaseEditorCapabilities.ObjectEditorCaps myCaps;
  /**
   * Runs on every model change notification and re-syncs the field through the base class, so
   * changes to the name made elsewhere show up in the UI.
   */
  private final EditorModelBase.Listener myChangeListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      fromModelToUi();
    }
  };

  public DatabaseObjectEditor(@NotNull DatabaseEditorState state, @NotNull DatabaseEditorCapabilities.ObjectEditorCaps caps, @NotNull ObjectEditorModel<?> model) {
    super(state);
    myObjectModel = model;
    myCaps = caps;
    // Must run before applyCaps and setupControls, because both use myNameField and would throw
    // while it is still null.
    $$$setupUI$$$();
    applyCaps();
    setupControls();
  }

  private void applyCaps() {
    // When the caps report rename as unavailable, the field is disabled but is still filled from
    // the model.
    myNameField.setEnabled(myCaps.getRename().isAvailable());
  }

  private void setupControls() {
    initSubscriptions();
    updateFromModel();
  }

  @Override
  protected void updateFromModelImpl() {
    setValue(myNameField, myObjectModel.getName());
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @NotNull
  @Override
  public ObjectEditorModel<?> getModel() {
    return myObjectModel;
  }

  private void initSubscriptions() {
    myObjectModel.addListener(myChangeListener, this);
    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Text changes made while myUpdating is set are ignored, so only edits outside that state
        // reach the model. Each such change sets the name and commits at once, with no batching.
        if (!myUpdating) {
          myObjectModel.setName(myNameField.getText());
          myObjectModel.commit();
        }
      }
    });
  }

  public @Nullable ValidationInfo validate() {
    // StringUtil.isEmpty treats both null and "" as empty. Any other string, including one of only
    // whitespace, passes and null is returned. The ValidationInfo is tied to myNameField so the
    // error is shown at that component.
    if (StringUtil.isEmpty(myObjectModel.getName())) {
      return new ValidationInfo("'" + myObjectModel.getName() + "' is not a valid " + myObjectModel.getObject().getKind().code() + " name", myNameField);
    }
    else {
      return null;
    }
  }

  @NotNull
  public JTextField getNameEditor() {
    return myNameField;
  }

  @NotNull
  public DatabaseEditorCapabilities.ObjectEditorCaps getCaps() {
    return myCaps;
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    // Three rows and one column: the label is in row 0, the field in row 1, and a vertical spacer
    // in row 2 takes the spare height so both controls stay at the top.
    myPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Name:");
    jBLabel1.setDisplayedMnemonic('N');
    jBLabel1.setDisplayedMnemonicIndex(0);
    myPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
    myNameField = new JBTextField();
    myPanel.add(myNameField, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
