/*
 * Edits the user parameter patterns of DatabaseSettings as a one-column list table whose row value
 * is the whole pattern object. reset fills the model with clones of the saved patterns, and apply
 * writes clones of the non-blank rows back, so table edits touch settings only on apply. Each row
 * is drawn as one line of text: the RegExp-highlighted pattern padded to the longest pattern, a
 * mode word, then a language scope summary, with a red range when TokenPatternCache reports an
 * error. The row editor edits the pattern, two flags and the scope. Its scope link opens a
 * checkbox tree of languages, and the scope string is converted to a LangSet by stringToLangs and
 * back by langsToScope.
 */
package com.intellij.database.settings;

import com.intellij.database.util.TokenPatternCache;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.EditorColorsUtil;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.MarkupModelEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.NaturalComparator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckboxTreeBase;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EditorTextFieldCellRenderer;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TableUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.table.JBTable;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.table.EditorTextFieldJBTableRowRenderer;
import com.intellij.util.ui.table.JBListTable;
import com.intellij.util.ui.table.JBTableRow;
import com.intellij.util.ui.table.JBTableRowEditor;
import com.intellij.util.ui.table.JBTableRowRenderer;
import com.intellij.util.ui.tree.TreeModelAdapter;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserParametersTable implements ConfigurableUi<DatabaseSettings> {
  /**
   * Text shown for Language.ANY in scope summaries. A summary that is exactly this word is turned
   * into ANY_DISPLAY_NAME_LINK on the editor link.
   */
  private static final String ANY_DISPLAY_NAME = "All";
  private static final String ANY_DISPLAY_NAME_LINK = "All languages";
  /**
   * Token in a stored scope string that stands for Language.ANY.
   */
  private static final String ANY_ID = "*";
  /**
   * Count of spaces put before the pattern in the rendered row text. Every highlight range in
   * customizeEditor is shifted by it.
   */
  private static final int PATTERN_OFFSET = 1;
  private static final Condition<CheckedTreeNode> CHECKED_NODE = CheckedTreeNode::isChecked;
  private final JComponent myComponent;
  private final ListTableModel<DatabaseSettings.ParameterPattern> myTableModel;
  /**
   * Per-row cache of (pattern text, error message), indexed by row. ensureSize keeps it the same
   * length as the model, and an entry is recomputed whenever its pattern text no longer matches.
   */
  private final ArrayList<Pair<String, String>> myPatternErrors = ContainerUtil.newArrayList();
  private final JBTable myTable;
  /**
   * One lexer highlighter shared by all rows. customizeEditor feeds it each row's pattern in turn.
   */
  private final LexerEditorHighlighter myHighlighter = createRegExpHighlighter();
  /**
   * The scope popup currently shown, if any. invokePopup sets it and disposeContextPopup cancels
   * and clears it.
   */
  private JBPopup myPopup;

  public UserParametersTable(Disposable parent) {
    // Overridden so the toolbar's add action inserts a fresh default ParameterPattern.
    myTableModel = new ListTableModel<DatabaseSettings.ParameterPattern>(createColumnInfo()) {
      @Override
      public void addRow() {
        addRow(new DatabaseSettings.ParameterPattern());
      }
    };
    JBTable table = new JBTable(myTableModel);
    InputMap inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // F2 starts editing the focused row.
    inputMap.put(KeyStroke.getKeyStroke("F2"), "startEditing");
    Dimension size = table.getPreferredSize();
    // The visible height is fixed at five rows, whatever the row count.
    size.height = table.getRowHeight()*5;
    table.setPreferredScrollableViewportSize(size);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The background follows the editor color scheme so rows drawn through editor components blend
    // with the table.
    table.setBackground(myHighlighter.getScheme().getDefaultBackground());
    // A single renderer and a single editor instance serve every row. Their state (the bound
    // pattern and LangSet) is therefore reset on each prepareEditor or getText call.
    JBListTable listTable = new JBListTable(table, parent) {
      private EditorTextFieldJBTableRowRenderer renderer = new MyRowRenderer(parent);
      private JBTableRowEditor editor = new MyRowEditor();
      @Override
      protected JBTableRowRenderer getRowRenderer(int row) {
        return renderer;
      }

      @Override
      protected JBTableRowEditor getRowEditor(int row) {
        return editor;
      }
    };
    myTable = listTable.getTable();
    // Removal is enabled only when at least one row is selected and none of the selected rows is
    // predefined. For example, selecting one user row and one predefined row disables it.
    ToolbarDecorator decorator = ToolbarDecorator.createDecorator(listTable.getTable()).setRemoveActionUpdater(e -> {
      int[] rows = listTable.getTable().getSelectedRows();
      for (int row : rows) {
        DatabaseSettings.ParameterPattern item = myTableModel.getItem(row);
        if (item != null && item.predefined) return false;
      }
      return rows.length != 0;
    });
    myComponent = decorator.createPanel();
    // Hiding the settings component closes any open scope popup.
    new UiNotifyConnector(myComponent, new Activatable.Adapter() {
      @Override
      public void hideNotify() {
        disposeContextPopup();
      }
    });
  }

  /**
   * The single column returns the row's pattern object itself, so the renderer and editor always
   * work on the whole row.
   */
  private static <T extends DatabaseSettings.ParameterPattern> ColumnInfo<T, T> createColumnInfo() {
    return new ColumnInfo<T, T>(" ") {
      @Nullable
      @Override
      public T valueOf(T o) {
        return o;
      }
    };
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }

  @Override
  public void reset(@NotNull DatabaseSettings settings) {
    // Any open row editor is closed before the model items it may be bound to are replaced.
    TableUtil.stopEditing(myTable);
    List<DatabaseSettings.ParameterPattern> patterns = settings.getUserPatterns().patterns;
    // The table holds clones, so edits do not reach the settings object until apply, and
    // isModified can compare the two lists.
    List<DatabaseSettings.ParameterPattern> copy = ContainerUtil.newArrayListWithCapacity(patterns.size());
    for (DatabaseSettings.ParameterPattern p : patterns) {
      copy.add(p.clone());
    }
    myTableModel.setItems(copy);
  }

  @Override
  public void apply(@NotNull DatabaseSettings settings) {
    // Any open row editor is closed before the items are read.
    TableUtil.stopEditing(myTable);
    DatabaseSettings.UserPatterns userPatterns = settings.getUserPatterns();
    userPatterns.patterns.clear();
    for (DatabaseSettings.ParameterPattern p : myTableModel.getItems()) {
      // Rows whose pattern is empty or only whitespace are dropped rather than saved.
      if (StringUtil.isEmptyOrSpaces(p.pattern)) continue;
      userPatterns.patterns.add(p.clone());
    }
  }

  @Override
  public boolean isModified(@NotNull DatabaseSettings settings) {
    // Relies on ParameterPattern's own equality for an element-by-element comparison.
    return !Comparing.equal(settings.getUserPatterns().patterns, myTableModel.getItems());
  }

  @NotNull
  static Language getRegExpLanguage() {
    // Falls back to TEXT when no RegExp language is registered. The result supplies the editor
    // field's file type.
    Language regexp = Language.findLanguageByID("RegExp");
    return regexp == null ? StdLanguages.TEXT : regexp;
  }

  @NotNull
  private static LexerEditorHighlighter createRegExpHighlighter() {
    EditorColorsScheme scheme = EditorColorsUtil.getGlobalOrDefaultColorScheme();
    // Falls back to the plain-text language when RegExp is not registered. The highlighter then
    // uses the global or default color scheme.
    Language regExp = ObjectUtils.chooseNotNull(Language.findLanguageByID("RegExp"), FileTypes.PLAIN_TEXT.getLanguage());
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(regExp, null, null);
    return new LexerEditorHighlighter(highlighter, scheme);
  }

  private static Set<Language> newSet() {
    // Tree set ordered by LanguageUtil.LANGUAGE_COMPARATOR, so LangSet's Language sets iterate in
    // a stable order.
    return ContainerUtil.newTreeSet(LanguageUtil.LANGUAGE_COMPARATOR);
  }

  /**
   * Length of the longest pattern among all rows, or 0 for an empty table. It is used to pad each
   * row so the mode words line up.
   */
  private int getMaxPatternLength() {
    int max = 0;
    for (DatabaseSettings.ParameterPattern p : myTableModel.getItems()) {
      max = Math.max(p.pattern.length(), max);
    }
    return max;
  }

  /**
   * Builds the scope summary and appends it to sb. Included and excluded names are each sorted
   * naturally, with ANY shown as All, and each part is cut to its share of chars, never below 15.
   * Example: chars 30, included text 60 chars, excluded 20. restChars is 80, max1 = max(15,
   * 30*60/80 = 22) = 22, and max2 = max(15, 7) = 15. Since 37 < 80, "..." follows.
   */
  private static StringBuilder langsToDisplay(LangSet set, int chars, StringBuilder sb) {
    Set<String> s1 = ContainerUtil.newTreeSet(NaturalComparator.INSTANCE);
    s1.addAll(set.included2);
    for (Language l : set.included) s1.add(l == Language.ANY ? ANY_DISPLAY_NAME : l.getID());
    Set<String> s2 = ContainerUtil.newTreeSet(NaturalComparator.INSTANCE);
    s2.addAll(set.excluded2);
    for (Language l : set.excluded) s2.add(l == Language.ANY ? ANY_DISPLAY_NAME : l.getID());
    String str1 = StringUtil.join(s1, ", ");
    String str2 = StringUtil.join(s2, ", ");
    // An empty included text counts as the three chars of All, so restChars is never zero even
    // when both lists are empty.
    int restChars = (StringUtil.isNotEmpty(str1) ? str1 : ANY_DISPLAY_NAME).length()
             + (StringUtil.isNotEmpty(str2) ? str2.length() : 0);
    int max1 = Math.max(15, chars * str1.length() / restChars);
    int max2 = Math.max(15, chars * str2.length() / restChars);
    sb.append(StringUtil.isNotEmpty(str1) ? StringUtil.first(str1, max1, false) : ANY_DISPLAY_NAME);
    if (StringUtil.isNotEmpty(str2)) sb.append(" excl. ").append(StringUtil.first(str2, max2, false));
    // One ellipsis is appended at the very end when the combined budget is below the combined text
    // length, even if only one of the two parts was cut.
    if (max1 + max2 < str1.length() + str2.length()) sb.append("...");
    return sb;
  }

  @NotNull
  private static String langsToScope(@NotNull LangSet set) {
    Set<String> s1 = ContainerUtil.newTreeSet(NaturalComparator.INSTANCE);
    if (!set.included.contains(Language.ANY)) s1.addAll(set.included2); else set.included2.clear();
    for (Language l : set.included) s1.add(l == Language.ANY ? ANY_ID : l.getID());
    Set<String> s2 = ContainerUtil.newHashSet();
    s2.addAll(set.excluded2);
    for (Language l : set.excluded) s2.add(l == Language.ANY ? ANY_ID : l.getID());
    // Excluded ids are merged into s1 only for ordering. The join mapper uses s2 to decide which
    // items get the "-" prefix.
    s1.addAll(s2);
    if (s1.size() == 1 && ANY_ID.equals(ContainerUtil.getFirstItem(s1))) {
      return ANY_ID;
    }
    return StringUtil.join(s1, item -> s2.contains(item) ? "-" + item : item, ",");
  }

  /**
   * Parses a scope string into set, clearing it first. An empty string means ANY only. Tokens are
   * split on whitespace and commas, a leading "-" marks exclusion, and "*" means ANY. For example,
   * "*,-Foo" with no Foo language registered puts ANY in included and "Foo" in excluded2.
   */
  private static void stringToLangs(String string, LangSet set) {
    set.clear();
    if (string.isEmpty()) {
      set.included.add(Language.ANY);
      return;
    }
    for (String s : string.split("[\\s,]+")) {
      boolean exclude = s.startsWith("-");
      Language language = ANY_ID.equals(s) ? Language.ANY : Language.findLanguageByID(exclude ? s.substring(1) : s);
      // Ids with no registered language, non-file languages, TEXT and DTD are kept as raw strings.
      // These never appear in the popup tree, and updateSets leaves the raw sets alone, so such
      // ids survive popup edits unchanged.
      boolean keepId = language == null || !LanguageUtil.isFileLanguage(language) || !mayHaveInjection(language);
      if (language != Language.ANY && keepId) {
        // Excluded string ids are stored without their "-" prefix. Blank tokens produced by a leading separator
        // are skipped.
        String id = exclude ? s.substring(1) : s;
        if (!id.isEmpty()) (exclude ? set.excluded2 : set.included2).add(id);
      }
      else {
        (exclude ? set.excluded : set.included).add(language);
      }
    }
  }

  static boolean mayHaveInjection(Language language) {
    // False only for plain TEXT and DTD. The result decides which languages get popup tree nodes.
    return language != StdLanguages.TEXT && language != StdLanguages.DTD;
  }

  /**
   * Returns true only when a visible popup was cancelled. MyRowEditor uses this to make a second
   * click on the link just close the popup.
   */
  private boolean disposeContextPopup() {
    if (myPopup != null && myPopup.isVisible()) {
      myPopup.cancel();
      myPopup = null;
      return true;
    }
    return false;
  }

  /**
   * The tree inside the content is the popup's preferred focus. The popup size is remembered under
   * a key built from this class. Closing the popup stops table editing, so the row editor is
   * closed once the scope has been picked.
   */
  private void invokePopup(JComponent sourceComponent, LangSet set, Runnable onChange) {
    JPanel content = createPopupContent(set, onChange);
    JTree tree = UIUtil.uiTraverser(content).filter(JTree.class).first();
    myPopup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(content, tree)
      .setResizable(true)
      .setDimensionServiceKey(null, getClass() + ".Popup", false)
      .createPopup();
    myPopup.setRequestFocus(true);
    myPopup.addListener(new JBPopupListener.Adapter() {
      @Override
      public void onClosed(LightweightWindowEvent event) {
        TableUtil.stopEditing(myTable);
      }
    });
    myPopup.showUnderneathOf(sourceComponent);
  }

  /**
   * Returns the cached message for the row, where null means the pattern is valid. A row outside
   * the table gives the fixed text "Error".
   */
  @Nullable
  private String getPatternError(int row) {
    ensureSize();
    if (row >= 0 && row < myPatternErrors.size()) {
      Pair<String, String> cached = myPatternErrors.get(row);
      DatabaseSettings.ParameterPattern p = myTableModel.getRowValue(row);
      // Recomputed when there is no entry yet or when the row's pattern text changed, for example
      // after typing or after rows shifted.
      if (cached == null || !Comparing.equal(cached.first, p.pattern)) {
        cached = Pair.create(p.pattern, TokenPatternCache.getPatternError(p.pattern));
        myPatternErrors.set(row, cached);
      }
      return cached.second;
    }
    return "Error";
  }

  /**
   * Trims or pads the cache with nulls to the row count. After a row is removed, later entries sit
   * at the wrong index, but getPatternError's text comparison recomputes them.
   */
  private void ensureSize() {
    int needSize = myTableModel.getRowCount();
    int hasSize = myPatternErrors.size();
    myPatternErrors.ensureCapacity(needSize);
    if (hasSize >= needSize) myPatternErrors.subList(needSize, hasSize).clear();
    else {
      for (; hasSize < needSize; hasSize++) {
        myPatternErrors.add(null);
      }
    }
  }

  /**
   * Builds a checkbox tree of file languages that may have injections, each under its base
   * language, or under the root when it has none. The root stands for Language.ANY and is labelled
   * Languages. Node checks come from set, and children inherit a checked parent unless they are
   * explicitly excluded.
   */
  private static JPanel createPopupContent(LangSet set, Runnable onChange) {
    List<Language> languages = ContainerUtil.newArrayList(LanguageUtil.getFileLanguages());
    Iterator<Language> it = languages.iterator();
    while (it.hasNext()) if (!mayHaveInjection(it.next())) it.remove();

    JPanel panel = new JPanel(new BorderLayout());

    MultiMap<Language, Language> hierarchy = MultiMap.createLinkedSet();
    for (Language language : languages) {
      hierarchy.putValue(ObjectUtils.notNull(language.getBaseLanguage(), Language.ANY), language);
    }
    CheckedTreeNode root = new CheckedTreeNode(Language.ANY);
    final CheckboxTree tree =
      new CheckboxTree(new CheckboxTree.CheckboxTreeCellRenderer(true, false) {
        @Override
        public void customizeRenderer(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
          Language o = (Language)((DefaultMutableTreeNode)value).getUserObject();
          getTextRenderer().append(o == Language.ANY ? "Languages" : o.getDisplayName());
        }
      }, root,
                       new CheckboxTreeBase.CheckPolicy(true, true, false, false));

    // Every checkbox toggle passes through valueForPathChanged. The LangSet is rebuilt from the
    // whole tree, then onChange writes the new scope back and relabels the link.
    tree.setModel(new DefaultTreeModel(root) {
      @Override
      public void valueForPathChanged(TreePath path, Object o) {
        super.valueForPathChanged(path, o);
        updateSets(tree, set);
        onChange.run();
      }
    });
    tree.getModel().addTreeModelListener(new TreeModelAdapter() {
      @Override
      public void treeNodesChanged(final TreeModelEvent e) {
        super.treeNodesChanged(e);
      }
    });
    tree.setVisibleRowCount(20);
    tree.setRootVisible(true);

    Map<Language, CheckedTreeNode> nodeMap = ContainerUtil.newHashMap();
    nodeMap.put(Language.ANY, root);
    // Root checked means ANY is explicitly included.
    root.setChecked(set.included.contains(Language.ANY));
    for (Language l : languages) {
      CheckedTreeNode node = new CheckedTreeNode(l);
      node.setChecked(set.included.contains(l));
      nodeMap.put(l, node);
    }
    for (Language parent : hierarchy.keySet()) {
      for (Language child : hierarchy.get(parent)) {
        nodeMap.get(parent).add(nodeMap.get(child));
      }
    }
    for (CheckedTreeNode node : traverser(root).filter(CheckedTreeNode.class)) {
      Language l = (Language)node.getUserObject();
      // Inherits the parent's check unless excluded. This cascades through several levels only
      // because a parent is visited before its children.
      if (!node.isChecked() && !set.excluded.contains(l) && node.getParent() != null && ((CheckedTreeNode)node.getParent()).isChecked()) {
        node.setChecked(true);
      }
    }
    ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(root);
    // Expands the parent path of every checked node, so checked languages are visible when the
    // popup opens.
    for (CheckedTreeNode node : traverser(root).filter(CheckedTreeNode.class).filter(CHECKED_NODE)) {
      tree.expandPath(new TreePath(node.getPath()).getParentPath());
    }

    panel.add(ScrollPaneFactory.createScrollPane(tree));
    return panel;
  }

  /**
   * Records only the nodes whose check differs from their parent's: checked under an unchecked
   * parent goes to included, unchecked under a checked parent goes to excluded. The root is
   * compared against unchecked. Example: root checked and SQL unchecked give included {ANY} and
   * excluded {SQL}.
   */
  private static void updateSets(CheckboxTree tree, LangSet set) {
    set.included.clear();
    set.excluded.clear();
    JBTreeTraverser<TreeNode> traverser = traverser((TreeNode)tree.getModel().getRoot());
    for (CheckedTreeNode node : traverser.filter(CheckedTreeNode.class)) {
      Language l = (Language)node.getUserObject();
      boolean parentChecked = l != Language.ANY && ((CheckedTreeNode)node.getParent()).isChecked();
      if (node.isChecked() != parentChecked) {
        (node.isChecked() ? set.included : set.excluded).add(l);
      }
    }
  }

  private static JBTreeTraverser<TreeNode> traverser(TreeNode root) {
    // Children are produced by index, from 0 to childCount - 1.
    return new JBTreeTraverser<TreeNode>(node -> JBIterable.generate(0, Functions.intIncrement())
      .take(node.getChildCount())
      .transform(index -> node.getChildAt(index)))
      .withRoot(root);
  }

  /**
   * One editor serves all rows. prepareEditor binds p to the row's own model object, and the
   * listeners write straight into it, so edits land in the model as they happen and getValue hands
   * back that same object.
   */
  private class MyRowEditor extends JBTableRowEditor implements HyperlinkListener {
    /**
     * Parsed from p.scope in prepareEditor, and again before each popup opens.
     */
    LangSet myLanguages = new LangSet();
    DatabaseSettings.ParameterPattern p;
    EditorTextField myTextField = new EditorTextField("", ProjectManager.getInstance().getDefaultProject(), getRegExpLanguage().getAssociatedFileType());
    JBCheckBox myScriptsCheckBox = new JBCheckBox("In scripts");
    JBCheckBox myLiteralsCheckBox = new JBCheckBox("In literals");
    HyperlinkLabel myScopeLink = new HyperlinkLabel("", getBackground());
    private MyRowEditor() {
      myTextField.addSettingsProvider(this::customizeSettings);
      setLayout(new BoxLayout(this, 1));
      JPanel p1 = new JPanel();
      JPanel p2 = new JPanel();
      p1.setLayout(new BoxLayout(p1, 0));
      p2.setLayout(new BoxLayout(p2, 0));
      add(Box.createVerticalStrut(5));
      add(p1);
      add(Box.createVerticalStrut(5));
      add(p2);
      add(Box.createVerticalStrut(5));
      add(Box.createVerticalGlue());

      p1.add(Box.createHorizontalStrut(10));
      p1.add(new JBLabel("Pattern:"));
      p1.add(Box.createHorizontalStrut(5));
      p1.add(myTextField);
      p1.add(Box.createHorizontalStrut(5));
      p1.add(Box.createHorizontalGlue());

      p2.add(myScriptsCheckBox);
      p2.add(Box.createHorizontalStrut(5));
      p2.add(myLiteralsCheckBox);
      p2.add(Box.createHorizontalStrut(10));
      p2.add(myScopeLink);
      p2.add(Box.createHorizontalGlue());
      myScopeLink.addHyperlinkListener(this);
      myScopeLink.setAlignmentX(Component.RIGHT_ALIGNMENT);

      myScriptsCheckBox.addActionListener(e -> {
        // The null guards skip events that fire before any row has been bound.
        if (p != null) p.inScripts = myScriptsCheckBox.isSelected();
      });
      myLiteralsCheckBox.addActionListener(e -> {
        if (p != null) p.inLiterals = myLiteralsCheckBox.isSelected();
      });
      myTextField.addDocumentListener(new DocumentListener() {
        @Override
        public void documentChanged(DocumentEvent event) {
          if (p != null) p.pattern = myTextField.getText();
        }
      });
    }

    public void customizeSettings(Editor editor) {
      if (editor != null) {
        // Predefined rows get a "Predefined" tooltip on the editor text. It reads p, so it needs a
        // bound row.
        editor.getContentComponent().setToolTipText(p.predefined ? "Predefined" : "");
      }
    }

    @Override
    public void prepareEditor(JTable table, int row) {
      p = myTableModel.getRowValue(row);
      myTextField.setText(p.pattern);
      // Only the pattern text of a predefined row is locked. Its flags and scope stay editable.
      myTextField.setEnabled(!p.predefined);
      customizeSettings(myTextField.getEditor());
      myScriptsCheckBox.setSelected(p.inScripts);
      myLiteralsCheckBox.setSelected(p.inLiterals);
      stringToLangs(p.scope, myLanguages);
      updateLinkText(myScopeLink);
    }

    @Override
    public JBTableRow getValue() {
      // Every column yields the same bound pattern object.
      return column -> p;
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
      return myTextField.getFocusTarget();
    }

    @Override
    public JComponent[] getFocusableComponents() {
      // Sets the focus order within the editor: pattern field, the two check boxes, then the scope
      // link.
      return new JComponent[] { myTextField.getFocusTarget(), myScriptsCheckBox, myLiteralsCheckBox, myScopeLink};
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
      invokePopup((HyperlinkLabel)event.getSource());
    }

    private void invokePopup(final HyperlinkLabel label) {
      // A click while the popup is open only closes it.
      if (disposeContextPopup()) return;
      // Re-parsed so the popup starts from the row's current scope string.
      stringToLangs(p.scope, myLanguages);
      UserParametersTable.this.invokePopup(label, myLanguages, () -> onPopupChanged(label));
    }

    private void onPopupChanged(HyperlinkLabel label) {
      // Runs on each toggle, so the row's scope string always matches the tree.
      p.scope = langsToScope(myLanguages);
      updateLinkText(label);
    }

    private void updateLinkText(HyperlinkLabel label) {
      String text = langsToDisplay(myLanguages, 30, new StringBuilder()).toString();
      // A summary that is only All is shown as All languages on the link.
      label.setHyperlinkText(ANY_DISPLAY_NAME.equals(text) ? ANY_DISPLAY_NAME_LINK: text);
    }
  }

  /**
   * Draws each row as a single line of editor text, colored in customizeEditor.
   */
  private class MyRowRenderer extends EditorTextFieldJBTableRowRenderer {
    LangSet myLanguages = new LangSet();

    public MyRowRenderer(Disposable parent) {
      super(null, null, parent);
    }

    @Override
    protected String getText(JTable table, int row) {
      // Uses the width of the whole settings panel, not of the table column.
      int width = myComponent.getWidth();
      DatabaseSettings.ParameterPattern p = myTableModel.getRowValue(row);
      StringBuilder sb = new StringBuilder(StringUtil.repeat(" ",  PATTERN_OFFSET)).append(p.pattern);
      // Pads to the longest pattern plus the offset, so the mode words start in one column.
      // Example: for patterns "ab" and "abcde", " ab" gets 4 spaces and " abcde" gets 1, so both
      // mode words start at char 7.
      sb.append(StringUtil.repeatSymbol(' ', getMaxPatternLength() + PATTERN_OFFSET - p.pattern.length()));
      // Each mode word is 11 chars wide, so the scope summaries also line up.
      if (p.inScripts && p.inLiterals) sb.append("everywhere ");
      if (p.inScripts && !p.inLiterals) sb.append("in scripts ");
      else if (!p.inScripts && p.inLiterals) sb.append("in literals");
      else if (!p.inScripts && !p.inLiterals) sb.append("disabled   ");
      sb.append("  ");

      // try to approximate the appropriate length
      int w0 = myComponent.getFontMetrics(myComponent.getFont()).charWidth('m') * sb.length();
      int w1 = width - w0;
      int chars = w1 * sb.length() / w0 - 20;

      stringToLangs(p.scope, myLanguages);
      langsToDisplay(myLanguages, chars, sb);
      // A trailing All is cut, so a row whose scope is every language ends with its mode word.
      return StringUtil.trimEnd(sb.toString(), ANY_DISPLAY_NAME);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
      Component component = super.getTableCellRendererComponent(table, value, selected, focused, row, column);
      ((JComponent)component).setToolTipText(getPatternError(row));
      return component;
    }

    @Override
    protected void customizeEditor(@NotNull EditorEx editor,
                                   JTable table,
                                   Object value,
                                   boolean selected,
                                   int row,
                                   int column) {
      MarkupModelEx mm = editor.getMarkupModel();
      // The editor component is reused from row to row, so the previous row's highlighters are
      // removed first.
      mm.removeAllHighlighters();
      super.customizeEditor(editor, table, value, selected, row, column);
      DatabaseSettings.ParameterPattern p = myTableModel.getRowValue(row);
      // Only the pattern is lexed. Token ranges are shifted by PATTERN_OFFSET to match their place
      // in the row text.
      myHighlighter.setText(p.pattern);
      for (HighlighterIterator it = myHighlighter.createIterator(0); !it.atEnd(); it.advance()) {
        TextAttributes attr = it.getTextAttributes();
        // Selected rows keep the token's font style but take the table's selection colors.
        if (selected) {
          attr = TextAttributes.fromFlyweight(
            attr.getFlyweight().withForeground(table.getSelectionForeground()).withBackground(table.getSelectionBackground()));
        }
        mm.addRangeHighlighter(PATTERN_OFFSET + it.getStart(), PATTERN_OFFSET + it.getEnd(), 3000, attr,
                               HighlighterTargetArea.EXACT_RANGE);
      }
      // Everything after the pattern (padding, mode word and scope) is drawn in the line-comment
      // style.
      mm.addRangeHighlighter(PATTERN_OFFSET + p.pattern.length(), editor.getDocument().getTextLength(), 3000,
                             editor.getColorsScheme().getAttributes(DefaultLanguageHighlighterColors.LINE_COMMENT),
                             HighlighterTargetArea.EXACT_RANGE);
      String error = getPatternError(row);
      if (error != null) {
        // The error range uses layer 5000, above the token highlights at 3000.
        mm.addRangeHighlighter(PATTERN_OFFSET, PATTERN_OFFSET + p.pattern.length(), 5000,
                               editor.getColorsScheme().getAttributes(CodeInsightColors.ERRORS_ATTRIBUTES),
                               HighlighterTargetArea.EXACT_RANGE);
      }
    }

    @Override
    @NotNull
    protected EditorTextFieldCellRenderer.RendererComponent createRendererComponent(@Nullable Project project, @Nullable FileType fileType, boolean inheritFontFromLaF) {
      EditorTextFieldCellRenderer.SimpleRendererComponent component =
        new EditorTextFieldCellRenderer.SimpleRendererComponent(project, fileType, inheritFontFromLaF);
      return component;
    }
  }

  /**
   * Holds the languages of a scope. Languages that appear in the popup tree are kept as Language
   * objects, and all other ids are kept as raw strings in included2 and excluded2 so they survive
   * a round trip unchanged.
   */
  private static class LangSet {
    final Set<Language> included = newSet();
    final Set<Language> excluded = newSet();
    final Set<String> included2 = ContainerUtil.newTreeSet();
    final Set<String> excluded2 = ContainerUtil.newTreeSet();

    public void clear() {
      included.clear();
      excluded.clear();
      included2.clear();
      excluded2.clear();
    }
  }
}
