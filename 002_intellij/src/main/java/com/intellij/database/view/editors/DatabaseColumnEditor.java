/*
 * Builds a Swing form for editing one table column's name, data type, default expression, not-null
 * flag and auto-increment flag, and keeps it in two-way sync with a ColumnEditorModel. The
 * constructor builds the components, puts a comment button beside the default field, applies
 * capability flags, then subscribes to model and field changes and fills the fields from the
 * model. Each user edit is written to the model and committed at once. Refills from the model run
 * under the base class's myUpdating flag, so they are not written back. Subclasses can place one
 * extra component in grid column 3 and add controls to the check box row.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.refactoring.util.RefactoringUIUtil;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ArrayUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

import static com.intellij.database.view.DatabaseDialogsHelper.createLanguageEditorField;
import static com.intellij.openapi.fileTypes.FileTypes.PLAIN_TEXT;
import static com.intellij.util.containers.ContainerUtil.ar;
import static com.intellij.util.containers.ContainerUtil.createMaybeSingletonList;

public class DatabaseColumnEditor extends DatabaseEditorBase {

  /**
   * Grid position used by setCustomComponent. Column 3 is the one column of the 4-column main grid
   * left free by the name, type and default fields. Spanning 2 rows from row 0 covers both the
   * label row and the field row.
   */
  private static final int CUSTOM_COMPONENT_COLUMN = 3;
  private static final int CUSTOM_COMPONENT_ROWS = 2;
  private static final int CUSTOM_COMPONENT_ROW = 0;

  private EditorTextField myNameField;
  private JPanel myMainPanel;
  private EditorTextField myTypeEditor;
  private JCheckBox myNotNullCheckBox;
  private EditorTextField myDefaultField;
  private JPanel myBoxesPanel;
  private JBCheckBox myAutoIncCheckBox;
  private JPanel myCommentHolder;

  private final ColumnEditorModel myColumnModel;
  private final DatabaseEditorCapabilities.ColumnEditorCaps myCaps;

  public DatabaseColumnEditor(@NotNull DatabaseEditorState state,
                              @NotNull ColumnEditorModel model,
                              @NotNull DatabaseEditorCapabilities.ColumnEditorCaps caps) {
    super(state);
    myColumnModel = model;
    myCaps = caps;
    setupUI();

    // This must come after setupUI, because myCommentHolder and myDefaultField exist only from
    // then on. It must also come before applyCaps, which reads this button back as the holder's
    // component 0.
    JButton commentButton = DatabaseObjectCommentEditor.createButton(getContext(), myColumnModel, myDefaultField);
    myCommentHolder.add(commentButton, BorderLayout.CENTER);
    applyCaps();
    setupControls();
  }

  /**
   * "Supported" decides whether a control is shown at all, and "available" decides whether it can
   * be edited. The name, type and default fields always stay visible and are only enabled or
   * disabled.
   */
  protected void applyCaps() {
    myCommentHolder.setVisible(myCaps.getComment().isSupported());
    myCommentHolder.getComponent(0).setEnabled(myCaps.getComment().isAvailable());
    myNameField.setEnabled(myCaps.getRename().isAvailable());
    myTypeEditor.setEnabled(myCaps.getDataType().isAvailable());
    myDefaultField.setEnabled(myCaps.getDefault().isAvailable());
    myNotNullCheckBox.setVisible(myCaps.getNotNull().isSupported());
    myNotNullCheckBox.setEnabled(myCaps.getNotNull().isAvailable());
    myAutoIncCheckBox.setVisible(myCaps.getAutoInc().isSupported());
    myAutoIncCheckBox.setEnabled(myCaps.getAutoInc().isAvailable());
  }

  /**
   * Listeners are attached before the first fill, but they ignore it because updateFromModel sets
   * myUpdating while the fill runs.
   */
  private void setupControls() {
    initSubscriptions();
    updateFromModel();
  }

  /**
   * The constraints are cloned so the caller's object is left unchanged. Fill, anchor and size
   * settings come from the caller, while the position and row span are always overridden.
   */
  protected final void setCustomComponent(@NotNull JComponent component, @NotNull GridConstraints constraints) {
    GridConstraints convertedGridConstraints = (GridConstraints)constraints.clone();
    convertedGridConstraints.setColumn(CUSTOM_COMPONENT_COLUMN);
    convertedGridConstraints.setRow(CUSTOM_COMPONENT_ROW);
    convertedGridConstraints.setRowSpan(CUSTOM_COMPONENT_ROWS);
    myMainPanel.add(component, convertedGridConstraints);
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myMainPanel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myNameField.getFocusTarget();
  }

  /**
   * The three editor text fields come first and the two check boxes after them. Components added
   * through addToBoxesPanel are not part of this array.
   */
  public @NotNull JComponent @NotNull [] getFocusableComponents() {
    return ArrayUtil.mergeArrays(getEditorFocusableComponents(), getOtherFocusableComponents());
  }

  protected @NotNull JComponent @NotNull [] getEditorFocusableComponents() {
    return ar(myNameField.getFocusTarget(), myTypeEditor.getFocusTarget(), myDefaultField.getFocusTarget());
  }

  protected @NotNull JComponent @NotNull [] getOtherFocusableComponents() {
    return ar(myNotNullCheckBox, myAutoIncCheckBox);
  }

  /**
   * Called at the start of setupUI, before any layout. The type and default editors are SQL
   * fragments for the context's dialect and data source. Their namespace list holds the current
   * namespace, or is empty when there is none. This lets the type field parse type syntax and the
   * default field parse expressions.
   */
  protected void createUIComponents() {
    myBoxesPanel = new JPanel();
    // setupUI later replaces this layout with a centered FlowLayout.
    myBoxesPanel.setLayout(new BoxLayout(myBoxesPanel, BoxLayout.X_AXIS));

    SqlPsiFacade facade = SqlPsiFacade.getInstance(getContext().getProject());
    Language language = getContext().getSqlDialect();

    myNameField = new EditorTextField("", getProject(), PLAIN_TEXT);
    myTypeEditor = createLanguageEditorField(
      facade.createTypeElementFragment(language, getContext().getDataSource(), createMaybeSingletonList(getContext().getCurrentNamespace()), "")
    );

    myDefaultField = createLanguageEditorField(
      facade.createExpressionFragment(language, getContext().getDataSource(), createMaybeSingletonList(getContext().getCurrentNamespace()), "")
    );

    myNameField.addSettingsProvider(RefactoringUIUtil.SELECT_ALL_ON_FOCUS);
    myTypeEditor.addSettingsProvider(RefactoringUIUtil.SELECT_ALL_ON_FOCUS);
    myDefaultField.addSettingsProvider(RefactoringUIUtil.SELECT_ALL_ON_FOCUS);
  }

  // Lays out the name, type and default fields with the check box row below them
  private void setupUI() {
    createUIComponents();
    JPanel panel = new JPanel();
    myMainPanel = panel;
    // Row 0 holds the labels and row 1 the fields. Row 2 is the check box row spanning all 4
    // columns, and row 3 holds a spacer that pushes the content up. Column 3 stays empty for
    // setCustomComponent.
    panel.setLayout(new GridLayoutManager(4, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));

    JBLabel nameLabel = new JBLabel();
    nameLabel.setText("Name:");
    // The mnemonic index picks which character is underlined. Here index 1 of "Name:" is the 'a',
    // and the other labels and check boxes follow the same pattern, e.g. index 4 of "Not null" is
    // the 'n'.
    nameLabel.setDisplayedMnemonic('A');
    nameLabel.setDisplayedMnemonicIndex(1);
    panel.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    panel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));

    myNameField.setEnabled(true);
    myNameField.setText("");
    // A Dimension(100, -1) gives a preferred width of 100 and leaves the height to the component.
    panel.add(myNameField, new GridConstraints(1, 0, 1, 1, 8, 1, 7, 0, null, new Dimension(100, -1), null));

    JBLabel typeLabel = new JBLabel();
    typeLabel.setText("Type:");
    typeLabel.setDisplayedMnemonic('Y');
    typeLabel.setDisplayedMnemonicIndex(1);
    panel.add(typeLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));

    myTypeEditor.setText("");
    panel.add(myTypeEditor, new GridConstraints(1, 1, 1, 1, 0, 1, 7, 0, null, new Dimension(100, -1), null));

    myBoxesPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    panel.add(myBoxesPanel, new GridConstraints(2, 0, 1, 4, 4, 0, 3, 3, null, null, null));

    myNotNullCheckBox = new JCheckBox();
    myNotNullCheckBox.setSelected(false);
    myNotNullCheckBox.setText("Not null");
    myNotNullCheckBox.setMnemonic('N');
    myNotNullCheckBox.setDisplayedMnemonicIndex(4);
    myBoxesPanel.add(myNotNullCheckBox);

    myAutoIncCheckBox = new JBCheckBox();
    myAutoIncCheckBox.setText("Auto inc");
    myAutoIncCheckBox.setMnemonic('I');
    myAutoIncCheckBox.setDisplayedMnemonicIndex(5);
    myBoxesPanel.add(myAutoIncCheckBox);

    JBLabel defaultLabel = new JBLabel();
    defaultLabel.setText("Default:");
    defaultLabel.setDisplayedMnemonic('F');
    defaultLabel.setDisplayedMnemonicIndex(2);
    panel.add(defaultLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));

    // The default field is wrapped in a BorderLayout panel so the comment button holder can sit to
    // its east inside the same grid cell.
    JPanel defaultPanel = new JPanel();
    defaultPanel.setLayout(new BorderLayout(0, 0));
    panel.add(defaultPanel, new GridConstraints(1, 2, 1, 1, 0, 1, 7, 0, null, new Dimension(100, -1), null));

    myDefaultField.setText("");
    defaultPanel.add(myDefaultField, BorderLayout.CENTER);

    myCommentHolder = new JPanel();
    myCommentHolder.setLayout(new BorderLayout(0, 0));
    defaultPanel.add(myCommentHolder, BorderLayout.EAST);

    nameLabel.setLabelFor(myNameField);
  }

  public @NotNull ColumnEditorModel getColumnModel() {
    return myColumnModel;
  }

  @Override
  public @NotNull ObjectEditorModel<DeColumn> getModel() {
    return getColumnModel();
  }

  /**
   * A null model default is shown as an empty field. This mirrors the nullize call in the default
   * field's listener, so a null default and an empty field always map to each other.
   */
  @Override
  protected void updateFromModelImpl() {
    setValue(myNameField, myColumnModel.getName());
    setValue(myTypeEditor, myColumnModel.getDataType());
    setValue(myDefaultField, StringUtil.notNullize(myColumnModel.getDefault()));
    setValue(myNotNullCheckBox, myColumnModel.isNotNull());
    setValue(myAutoIncCheckBox, myColumnModel.isAutoInc());
  }

  /**
   * The model listener is registered with this editor as parent disposable, so it is removed when
   * the editor is disposed. Example: typing "INT" in the type field calls setDataType("INT") and
   * commit. If that commit notifies the model listener, updateFromModel runs with myUpdating set.
   * setValue then finds the text already equal and does not set it again.
   */
  private void initSubscriptions() {
    myColumnModel.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        updateFromModel();
      }
    }, this);

    myTypeEditor.addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent e) {
        if (!myUpdating) {
          myColumnModel.setDataType(e.getDocument().getText());
          myColumnModel.commit();
        }
      }
    });

    myNameField.addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent e) {
        if (!myUpdating) {
          myColumnModel.setName(e.getDocument().getText());
          myColumnModel.commit();
        }
      }
    });

    myDefaultField.addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull DocumentEvent e) {
        if (!myUpdating) {
          // Clearing the field stores null rather than an empty string, so the column ends up with
          // no default.
          myColumnModel.setDefault(StringUtil.nullize(e.getDocument().getText()));
          myColumnModel.commit();
        }
      }
    });

    // Item listeners also fire when setSelected is called from code, so the myUpdating check keeps
    // model refills from being committed back.
    myNotNullCheckBox.addItemListener(e -> {
      if (!myUpdating) {
        myColumnModel.setNotNull(myNotNullCheckBox.isSelected());
        myColumnModel.commit();
      }
    });

    myAutoIncCheckBox.addItemListener(e -> {
      if (!myUpdating) {
        myColumnModel.setAutoInc(myAutoIncCheckBox.isSelected());
        myColumnModel.commit();
      }
    });
  }

  /**
   * Added components share the row with the not-null and auto-increment boxes. applyCaps and the
   * focusable-component array do not cover them.
   */
  public void addToBoxesPanel(@NotNull JComponent component) {
    myBoxesPanel.add(component);
  }

  public @NotNull JCheckBox getNotNullCheckBox() {
    return myNotNullCheckBox;
  }

  public @NotNull JCheckBox getAutoIncCheckBox() {
    return myAutoIncCheckBox;
  }

  public @NotNull EditorTextField getTypeEditor() {
    return myTypeEditor;
  }

  public @NotNull EditorTextField getNameEditor() {
    return myNameField;
  }

  public @NotNull EditorTextField getDefaultEditor() {
    return myDefaultField;
  }

  public @NotNull DatabaseEditorCapabilities.ColumnEditorCaps getCaps() {
    return myCaps;
  }
}
