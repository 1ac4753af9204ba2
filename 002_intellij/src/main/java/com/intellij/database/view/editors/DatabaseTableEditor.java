/*
 * Builds and runs the table editor form, with a name field, a comment field with its button, and a
 * tabbed pane whose tabs come from a list of TabProvider objects (columns, keys, indices and
 * foreign keys by default). The constructor makes the providers, builds the Swing form, applies
 * the capability flags (which decides which tabs are shown), then wires listeners and fills the UI
 * from the TableEditorModel. Edits to the name and comment fields are written into the model and
 * committed at once, and model change events flow back through fromModelToUi. Item editing,
 * active-editor lookup, tab titles and validation are all delegated to the providers in list
 * order.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.ui.TableEditorToolbarsDecorator;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SideBorder;
import com.intellij.ui.TabbedPaneWrapper;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableEditor extends DatabaseEditorBaseEx {
  /**
   * Shared by every instance; there is no top edge, so a tab's content meets the tab strip without
   * a doubled line.
   */
  private static final Border BORDER = IdeBorderFactory.createBorder(SideBorder.LEFT | SideBorder.RIGHT | SideBorder.BOTTOM);

  private JTextField myTableNameField;
  private JLabel myTableNameLabel;
  private JPanel myMainPanel;
  private JComponent myTabsPanel;
  private JPanel myCommentHolder;
  private JPanel myCommentPanel;
  private JLabel myCommentLabel;
  private JBTextField myCommentField;

  private TabbedPaneWrapper myTabs;

  private final DatabaseEditorCapabilities.TableEditorCaps myCaps;
  private final TableEditorModel myTableModel;

  /**
   * Fixed at construction and kept in order; that order sets the tab order and the order in which
   * validate asks the providers.
   */
  private final List<TabProvider> myTabProviders;

  /**
   * Returns false when the component is not currently in the pane, which happens when refillTabs
   * skipped its provider because its tab was disabled.
   */
  private boolean setSelectedTabSafe(@NotNull JComponent comp) {
    int idx = myTabs.indexOfComponent(comp);
    if (idx != -1) myTabs.setSelectedIndex(idx);
    return idx != -1;
  }

  @Nullable
  public DatabaseEditorBaseEx startItemEditing(@NotNull DeObject exported) {
    // Only the first provider that claims the object is used. If its tab is not shown, the result
    // is null and no later provider is tried.
    for (TabProvider provider: myTabProviders) {
      if (!provider.isMyObject(exported)) continue;
      return setSelectedTabSafe(provider.getComponent()) ? provider.startItemEditing(exported) : null;
    }
    return null;
  }

  @NotNull
  public DatabaseEditorBaseEx getActiveEditor() {
    JComponent tab = myTabs.getSelectedComponent();
    DatabaseEditorBaseEx res = null;
    // There is no break, so if more than one provider owns the selected component the last one
    // wins. When no tab matches, or the match has no active editor, the table editor itself is
    // returned.
    for (TabProvider provider: myTabProviders) {
      if (tab == provider.getComponent())res = provider.getActiveEditor();
    }

    return ObjectUtils.chooseNotNull(res, this);
  }

  @NotNull
  public DatabaseEditorCapabilities.TableEditorCaps getCaps() {
    return myCaps;
  }

  public DatabaseTableEditor(@NotNull DatabaseEditorState state,
                             @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                             @NotNull TableEditorModel tableModel) {
    this(state,
         caps,
         tableModel,
         new TableEditorToolbarsDecorator.DefaultToolbarsDecorator());
  }

  public DatabaseTableEditor(@NotNull DatabaseEditorState state,
                             @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                             @NotNull TableEditorModel tableModel,
                             @NotNull TableEditorToolbarsDecorator decorator) {
    // Order matters here. The providers are built before setupUI, so they get this editor before
    // its widgets exist. The comment button must be added before applyCaps, which reads it back as
    // component 0 of the holder. Listeners are attached before the first updateFromModel so that
    // the model listener is in place for later changes.
    super(state);
    myCaps = caps;
    myTableModel = tableModel;
    myTabProviders = getTabProviders(decorator, caps);
    setupUI();

    JButton commentBtn = DatabaseObjectCommentEditor.createButton(getContext(), myTableModel, myTableNameField);
    myCommentHolder.add(commentBtn, BorderLayout.CENTER);

    myTableNameLabel.setLabelFor(myTableNameField);

    applyCaps();
    // Walks the tab pane's component tree but does not descend into JTable subtrees. Each
    // component's own focus cycle and policy are cleared, so the Tab key moves through the whole
    // editor instead of being trapped inside one tab.
    for (JComponent c : UIUtil.uiTraverser(myTabs.getComponent()).expandAndFilter(Conditions.not(Conditions.instanceOf(JTable.class))).filter(JComponent.class)) {
      c.setFocusCycleRoot(false);
      c.setFocusTraversalPolicy(null);
    }
    initSubscriptions();
    updateFromModel();
  }

  /**
   * One tab of the table editor. The outer editor asks it for its component, title and validation,
   * and tells it when to reconfigure from caps and when to refresh from the model.
   */
  public abstract static class TabProvider {
    @NotNull
    public abstract JComponent getComponent();

    @Nullable
    public abstract DatabaseEditorBaseEx startItemEditing(@NotNull DeObject exported);

    @Nullable
    public abstract DatabaseEditorBaseEx getActiveEditor();

    @NotNull
    public abstract String getTabTitle();

    public abstract boolean isMyObject(@NotNull DeObject exported);

    public abstract void updateFromModel();

    public abstract void configure(@NotNull DatabaseEditorCapabilities.TableEditorCaps caps);

    @Nullable
    public ValidationInfo validate() {
      return null;
    }

    /**
     * Enabled by default. Disabled providers are left out by refillTabs and updateTabTitles, but
     * the flag is only read when those methods run.
     */
    private boolean myTabEnabled = true;

    void setTabEnabled(boolean enabled) {
      myTabEnabled = enabled;
    }

    boolean isTabEnabled() {
      return myTabEnabled;
    }
  }

  @NotNull
  protected Border getTabComponentBorder() {
    return BORDER;
  }

  /**
   * The comment row is hidden when comments are not supported at all. The comment button stays
   * visible but is disabled when comments are supported and not available. Providers are
   * configured before refillTabs because configure may change which tabs are enabled.
   */
  protected void applyCaps() {
    myCommentHolder.setVisible(myCaps.getComment().isSupported());
    myCommentHolder.getComponent(0).setEnabled(myCaps.getComment().isAvailable());
    myCommentPanel.setVisible(myCaps.getComment().isSupported());
    myCommentLabel.setVisible(myCaps.getComment().isSupported());
    myTableNameField.setEnabled(myCaps.getRename().isAvailable());

    for (TabProvider provider : myTabProviders) provider.configure(myCaps);

    refillTabs();
  }

  /**
   * Overridable list of tabs. The typed getters below expect one provider of each of the four
   * classes built here.
   */
  @NotNull
  protected List<TabProvider> getTabProviders(@NotNull TableEditorToolbarsDecorator decorator,
                                              @NotNull DatabaseEditorCapabilities.TableEditorCaps caps) {
    return ContainerUtil.list(
      new DatabaseTableColumnsEditor(this, caps, decorator),
      new DatabaseTableKeysEditor(this, caps, decorator),
      new DatabaseTableIndicesEditor(this, caps, decorator),
      new DatabaseTableForeignKeysEditor(this, caps, decorator)
    );
  }

  public void initSubscriptions() {
    myTableNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Skips while the inherited updating flag is set, so values the editor itself writes are
        // not written back. Unlike the comment listener, every text change is set and committed
        // with no comparison.
        if (myUpdating) return;
        myTableModel.setName(myTableNameField.getText());
        myTableModel.commit();
      }
    });
    myCommentField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        if (myUpdating) return;
        // Both values are nullized, so an empty field and a null comment count as equal. Clearing
        // an already empty comment commits nothing, and any non-empty text is stored as typed.
        String newVal = StringUtil.nullize(myCommentField.getText());
        String oldVal = StringUtil.nullize(myTableModel.getComment());
        if (Comparing.equal(oldVal, newVal)) return;
        myTableModel.setComment(newVal);
        myTableModel.commit();
      }
    });

    myTableModel.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        fromModelToUi();
      }
    }, this);
  }

  @Override
  public @NotNull ObjectEditorModel<DeTable> getModel() {
    return getTableModel();
  }

  @Override
  protected void updateFromModelImpl() {
    // The comment is turned into an empty string for display because the field shows no null. The
    // comment listener turns it back into null on the way in.
    setValue(myTableNameField, getTableModel().getName());
    setValue(myCommentField, StringUtil.notNullize(getTableModel().getComment()));

    myTabProviders.forEach(TabProvider :: updateFromModel);

    updateTabTitles();
  }

  protected void updateTabTitles() {
    for (TabProvider provider : myTabProviders) {
      if (!provider.isTabEnabled()) continue;
      // The provider's tab must be in the pane when this runs. Enabled providers are the ones
      // refillTabs added, so the two stay in step only if no enabled flag changes between refills.
      myTabs.setTitleAt(myTabs.indexOfComponent(provider.getComponent()), provider.getTabTitle());
    }
  }

  private void refillTabs() {
    // Rebuilds the tab list from the enabled providers and then reselects the tab that was open
    // before, if it is still present. Otherwise the pane's default selection stands.
    JComponent prevComp = myTabs.getSelectedComponent();
    myTabs.removeAll();
    for (TabProvider provider : myTabProviders) {
      if (!provider.isTabEnabled()) continue;
      JComponent comp = provider.getComponent();
      myTabs.addTab(provider.getTabTitle(), comp);
    }
    int index = myTabs.indexOfComponent(prevComp);
    if (index != -1) {
      myTabs.setSelectedIndex(index);
    }
  }

  @NotNull
  public TableEditorModel getTableModel() {
    return myTableModel;
  }

  @Override
  public @NotNull JComponent getPreferredFocusedComponent() {
    return myTableNameField;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myMainPanel;
  }

  @Nullable
  public ValidationInfo validate() {
    // The name is checked first, so a table with an empty name reports that error before any tab
    // is checked. After that the first non-null result from a provider is returned.
    if (StringUtil.isEmpty(getTableModel().getName())) {
      return new ValidationInfo("'" + getTableModel().getName() + "' is not a valid table name",
                                myTableNameField);
    }

    for (TabProvider provider: myTabProviders) {
      ValidationInfo info = provider.validate();
      if (info != null) return info;
    }

    return null;
  }

  private void createUIComponents() {
    // myTabs must exist before the form is laid out, because setupUI puts myTabsPanel into the
    // grid.
    myTabs = new TabbedPaneWrapper(this);
    myTabsPanel = myTabs.getComponent();
  }

  @NotNull
  public DeTable getTable() {
    return getTableModel().getObject();
  }

  @NotNull
  public JTextField getNameEditor() {
    return myTableNameField;
  }

  @NotNull
  public JTextField getCommentEditor() {
    return myCommentField;
  }

  @NotNull
  public DatabaseTableColumnsEditor getColumnsEditor() {
    return get(DatabaseTableColumnsEditor.class);
  }

  @NotNull
  public DatabaseTableIndicesEditor getIndicesEditor() {
    return get(DatabaseTableIndicesEditor.class);
  }

  @NotNull
  public DatabaseTableKeysEditor getKeysEditor() {
    return get(DatabaseTableKeysEditor.class);
  }

  @NotNull
  public DatabaseTableForeignKeysEditor getForeignKeysEditor() {
    return get(DatabaseTableForeignKeysEditor.class);
  }

  @NotNull
  private <T extends TabProvider> T get(@NotNull Class<T> clazz) {
    // Returns the first provider that is an instance of clazz. It fails an assertion when an
    // overriding getTabProviders left that type out.
    return ObjectUtils.assertNotNull(JBIterable.from(myTabProviders).filter(clazz).first());
  }

  // Builds the form: name and comment labels in the first row, their fields in the second, tabs below.
  private void setupUI() {
    // The grid has three rows and two columns. Row 0 holds the two labels, row 1 holds the name
    // field and the comment panel, and row 2 holds the tab panel spanning both columns.
    createUIComponents();
    JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    mainPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mainPanel.add(myTabsPanel, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null));

    JLabel tableNameLabel = new JLabel();
    myTableNameLabel = tableNameLabel;
    tableNameLabel.setText("Table:");
    // Index 2 of "Table:" is the letter b, so the underlined letter matches the mnemonic key.
    tableNameLabel.setDisplayedMnemonic('B');
    tableNameLabel.setDisplayedMnemonicIndex(2);
    mainPanel.add(tableNameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

    JPanel commentPanel = new JPanel();
    myCommentPanel = commentPanel;
    commentPanel.setLayout(new BorderLayout(0, 0));
    // The comment panel puts the text field in CENTER and the button holder in EAST, so the button
    // sits to the right of the field and the field takes the spare width.
    mainPanel.add(commentPanel, new GridConstraints(1, 1, 1, 1, 0, 3, 7, 0, null, null, null));

    JPanel commentHolder = new JPanel();
    myCommentHolder = commentHolder;
    commentHolder.setLayout(new BorderLayout(0, 0));
    commentPanel.add(commentHolder, BorderLayout.EAST);

    JBTextField commentField = new JBTextField();
    myCommentField = commentField;
    commentPanel.add(commentField, BorderLayout.CENTER);

    JLabel commentLabel = new JLabel();
    myCommentLabel = commentLabel;
    commentLabel.setText("Comment:");
    commentLabel.setDisplayedMnemonic('C');
    commentLabel.setDisplayedMnemonicIndex(0);
    mainPanel.add(commentLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));

    JTextField tableNameField = new JTextField();
    myTableNameField = tableNameField;
    // With zero columns, the field's preferred width does not come from a column count, so the
    // grid's size policy decides it.
    tableNameField.setColumns(0);
    tableNameField.setText("");
    mainPanel.add(tableNameField, new GridConstraints(1, 0, 1, 1, 0, 3, 7, 0, null, null, null));

    tableNameLabel.setLabelFor(tableNameField);
    commentLabel.setLabelFor(commentField);
  }

  /**
   * Gives the same root panel as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
