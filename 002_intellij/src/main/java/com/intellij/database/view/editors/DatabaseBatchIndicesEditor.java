/*
 * Provides a Swing editor for settings shared by a batch of indices: a name template text field
 * and a three-state Unique checkbox, both bound to a BatchIndicesEditorModel. Widget edits go
 * through listeners that replace the model's name or unique generator and commit at once. Model
 * change notifications come back through fromModelToUi into updateFromModelImpl, and the inherited
 * myUpdating flag stops the listeners from writing those refreshes back. The component tree is
 * built in code, and the constructor builds it before touching any widget field.
 */
package com.intellij.database.view.editors;

import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.view.models.BatchIndicesEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.intellij.util.ui.UIUtil;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class DatabaseBatchIndicesEditor extends DatabaseEditorBaseEx {
  private JPanel myPanel;
  private JBTextField myNameTemplate;
  private ThreeStateCheckBox myUniqueBox;
  private JBLabel myHintLabel;
  private LinkLabel myHelpLabel;
  private final BatchIndicesEditorModel myIndicesModel;
  /**
   * Generator the model held when the editor was built; it is reused whenever the template is
   * empty, and its toString is shown as the field's placeholder.
   */
  private Consumer<List<DeIndex>> myDefaultNameGenerator;

  public DatabaseBatchIndicesEditor(@NotNull DatabaseEditorState state, @NotNull BatchIndicesEditorModel model) {
    super(state);
    myIndicesModel = model;
    // Read before any listener exists, so it stays the model's original generator even after the
    // user has typed a pattern.
    myDefaultNameGenerator = model.getNameGenerator();
    // Creates every widget field used below, so it must come first.
    $$$setupUI$$$();
    // Binds the quick documentation shortcut, while the template field has focus, to the same help
    // balloon as the [?] link.
    new DumbAwareAction("Help") {
      @Override
      public void actionPerformed(AnActionEvent e) {
        showHint();
      }
    }.registerCustomShortcutSet(KeymapUtil.getActiveKeymapShortcuts("QuickJavaDoc"), myNameTemplate);
    // Set before initSubscriptions runs, so filling in a stored pattern does not trigger a write
    // back to the model.
    myNameTemplate.setText(getNameGeneratorPattern());
    // With no text, the field shows the default generator as grey hint text instead.
    myNameTemplate.getEmptyText().setText(myDefaultNameGenerator.toString());
    myHintLabel.setFont(UIUtil.getLabelFont(UIUtil.FontSize.MINI));
    setupControls();
    updateFromModel();
  }

  private void setupControls() {
    // Subscribes first, then copies the model state into the widgets.
    initSubscriptions();
    updateFromModel();
  }

  private void initSubscriptions() {
    myNameTemplate.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Skips changes made while the UI is being filled from the model, so a refresh is not
        // committed back as a user edit.
        if (!myUpdating) {
          // Clearing the field restores the default generator; any other text, such as
          // "{table}_idx", becomes a new PatternNameGenerator.
          myIndicesModel.setNameGenerator(myNameTemplate.getText().isEmpty()
                                          ? myDefaultNameGenerator
                                          : new BatchIndicesEditorModel.PatternNameGenerator(
                                            myNameTemplate.getText()));
          // Commits on every document change, so each keystroke reaches the model right away.
          myIndicesModel.commit();
        }
      }
    });

    myUniqueBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        if (!myUpdating) {
          ThreeStateCheckBox.State state = myUniqueBox.getState();
          // Maps the three checkbox states to generators: DONT_CARE keeps each index's previous
          // uniqueness, SELECTED forces unique, NOT_SELECTED forces non-unique.
          myIndicesModel.setUniqueGenerator(state == ThreeStateCheckBox.State.DONT_CARE
                                            ? BatchIndicesEditorModel.PREV_UNIQUE_GENERATOR
                                            : (state == ThreeStateCheckBox.State.SELECTED
                                               ? BatchIndicesEditorModel.TRUE_UNIQUE_GENERATOR
                                               : BatchIndicesEditorModel.FALSE_UNIQUE_GENERATOR));
          myIndicesModel.commit();
        }
      }
    });
    // Every model change notification, whatever its source, refreshes the widgets through the
    // inherited fromModelToUi.
    myIndicesModel.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        fromModelToUi();
      }
    }, this);
  }

  @Override
  public @NotNull EditorModelBase getModel() {
    return myIndicesModel;
  }

  private @NotNull String getNameGeneratorPattern() {
    // tryCast gives null for any generator that is not a PatternNameGenerator, which becomes an
    // empty string.
    BatchIndicesEditorModel.PatternNameGenerator generator =
      ObjectUtils.tryCast(myIndicesModel.getNameGenerator(), BatchIndicesEditorModel.PatternNameGenerator.class);
    return generator == null ? "" : generator.getPattern();
  }

  @Override
  protected void updateFromModelImpl() {
    // Leaves the field alone only when the model still holds the default generator and the field
    // is empty, so the placeholder stays visible. After the user types "{table}_x", the model
    // holds a new PatternNameGenerator, the test passes, and the field is set to that pattern.
    if (myIndicesModel.getNameGenerator() != myDefaultNameGenerator || !myNameTemplate.getText().isEmpty()) {
      setValue(myNameTemplate, getNameGeneratorPattern());
    }
    // Passes the model's uniqueness to the checkbox through the inherited setValue.
    setValue(myUniqueBox, myIndicesModel.isUnique());
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myNameTemplate;
  }

  /**
   * Turning the third state off removes the DONT_CARE choice, which is the only state that selects
   * PREV_UNIQUE_GENERATOR.
   */
  public void setUniqueRevertStateEnabled(boolean enabled) {
    myUniqueBox.setThirdStateEnabled(enabled);
  }

  private void createUIComponents() {
    // Built here so it can carry a click handler; $$$setupUI$$$ calls this first because it later
    // sets the link's text and adds it to the layout.
    myHelpLabel = LinkLabel.create("[?]", () -> showHint());
  }

  public void setHintText(@NotNull String text) {
    myHintLabel.setText(text);
  }

  public void showHint() {
    // Shows an information balloon below the template field listing the {table} and {columns}
    // placeholders and the default template; it hides on an outside click or on an action.
    JBPopupFactory.getInstance().createBalloonBuilder(HintUtil.createInformationLabel(
      "Template can contain:" +
      "<ul>" +
      "<li><b>{table}</b> table name;</li>" +
      "<li><b>{columns}</b> concatenated list of columns</li>" +
      "</ul>" +
      "Default: {table}_{columns}_index"))
      .setFillColor(HintUtil.getInformationColor())
      .setHideOnClickOutside(true)
      .setHideOnAction(true)
      .setClickHandler(new ActionListener() {
        @Override
        public void actionPerformed(@NotNull ActionEvent e) {

        }
      }, true)
      .createBalloon()
      .show(RelativePoint.getSouthWestOf(myNameTemplate), Balloon.Position.below);
  }

  /**
   * Builds the form's component tree.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myPanel = new JPanel();
    // Four rows in one column: the label row, the template field, the hint and Unique row, and a
    // spacer at the bottom.
    myPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final Spacer spacer1 = new Spacer();
    // The bottom spacer takes spare height, so the controls stay packed at the top.
    myPanel.add(spacer1,
                new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1,
                                    GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                    null, null, null, 0, false));
    myNameTemplate = new JBTextField();
    myPanel.add(myNameTemplate,
                new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // Row 2 holds the hint label on the left, a stretching spacer, and the Unique checkbox pushed
    // to the right.
    myPanel.add(panel1,
                new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null,
                                    0, false));
    myUniqueBox = new ThreeStateCheckBox();
    myUniqueBox.setText("Unique");
    myUniqueBox.setMnemonic('U');
    myUniqueBox.setDisplayedMnemonicIndex(0);
    // The third state starts enabled, so DONT_CARE is available until setUniqueRevertStateEnabled
    // turns it off.
    myUniqueBox.setThirdStateEnabled(true);
    panel1.add(myUniqueBox,
               new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    final Spacer spacer2 = new Spacer();
    panel1.add(spacer2,
               new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                   GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
    myHintLabel = new JBLabel();
    panel1.add(myHintLabel,
               new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
                                   GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                                   null, null, null, 1, false));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // Row 0 holds the "Name template:" label, the [?] link, and a spacer that takes the rest of
    // the width.
    myPanel.add(panel2,
                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, 3,
                                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null,
                                    0, false));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Name template:");
    jBLabel1.setDisplayedMnemonic('N');
    jBLabel1.setDisplayedMnemonicIndex(0);
    panel2.add(jBLabel1,
               new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                                   GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
    final Spacer spacer3 = new Spacer();
    panel2.add(spacer3,
               new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                   GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
    myHelpLabel.setText("[?]");
    panel2.add(myHelpLabel,
               new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                   GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0,
                                   false));
    // Pressing the N mnemonic on this label moves focus to the template field.
    jBLabel1.setLabelFor(myNameTemplate);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same root panel as getComponent.
    return myPanel;
  }
}
