/*
 * Lets the user choose which databases and schemas of a data source to introspect, using a
 * checkbox tree and a text pattern such as db1:sc1,sc2|db2:sc3 that are kept in step. Typing in
 * the field parses the text into a scope and pushes it into the tree. Ticking nodes rebuilds the
 * scope from the tree state and rewrites the text. Two reentrancy flags keep these updates from
 * bouncing back, and a third records which view the user edited last, which decides what getScope
 * hands to saveSettings. The static parse and serialize methods convert between text and scope and
 * honour backslash escapes of the separator characters.
 */
package com.intellij.database.dataSource;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.hint.HintUtil;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.introspection.IntrospectionScope;
import com.intellij.database.introspection.IntrospectionScopes;
import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.ui.OnePixelDivider;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckboxTreeAdapter;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.ui.TextFieldWithAutoCompletionListProvider;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSchemasPanel {
  /**
   * Used as the notification id for every introspection error this panel reports.
   */
  private static final String INTROSPECTION_ERROR = "INTROSPECTION_ERROR";

  private final DataSourceConfigurable myDialog;
  private final MyScopeEditor myScopeEditor;

  /**
   * Loads the saved scope and a copy of the data source model, then calls introspectIfEmpty each
   * time the editor component becomes visible.
   */
  public DataSourceSchemasPanel(final DataSourceConfigurable dialog) {
    myDialog = dialog;
    myScopeEditor = new MyScopeEditor(dialog);
    reset(myDialog.getDataSource());

    new UiNotifyConnector(myScopeEditor.getComponent(), new Activatable() {
      public void showNotify() {
        introspectIfNeeded();
      }

      public void hideNotify() {
      }
    });
  }

  private void introspectIfNeeded() {
    myScopeEditor.introspectIfEmpty();
  }

  public JComponent getComponent() {
    return myScopeEditor.getComponent();
  }

  public void saveSettings(@NotNull LocalDataSource dataSource) {
    dataSource.setIntrospectionScope(myScopeEditor.getScope());
  }

  /**
   * The model always comes from the dialog's current data source, not from source, and tryCast
   * turns a model that is not a BasicModel into null. resetFieldScope runs last and makes the
   * field the authoritative side, so the tree follows the loaded scope.
   */
  public void reset(LocalDataSource source) {
    myScopeEditor.setInitialModel(
      myDialog.getDataSource(),
      tryCopy(ObjectUtils.tryCast(myDialog.getDataSource().getModel(), BasicModel.class))
    );
    myScopeEditor.resetFieldScope(source.getIntrospectionScope());
  }

  private class MyScopeEditor extends DataSourceScopeEditor {
    /**
     * Holds the tree state last turned into a scope, so an unchanged checkbox state skips
     * rebuilding the scope.
     */
    private MultiMap<String, String> myEditorState = MultiMap.empty();
    /**
     * Holds the scope last parsed from the field or written into it.
     */
    private IntrospectionScope myFieldScope = IntrospectionScope.EMPTY_SCOPE;

    private TextFieldWithAutoCompletion<Pair<String, ObjectKind>> myField;
    /**
     * Set while code, not the user, changes the field, so document events fired by that change are
     * ignored.
     */
    private boolean myUpdatingField = false;
    /**
     * Set while setScopes runs, so checkbox events it fires do not change myScopeFromField.
     */
    private boolean myUpdatingTree = false;
    /**
     * Set before each checkbox change and cleared once updateTreeScope has read the tree.
     */
    private boolean myTreeDirty = false;
    /**
     * True after typing or a reset and false after the user ticks a node; getScope returns the
     * scope of the side marked here.
     */
    private boolean myScopeFromField = true;

    public MyScopeEditor(DataSourceConfigurable dialog) {
      super(dialog.getProject());

      myField = new TextFieldWithAutoCompletion<>(dialog.getProject(), new MyCompletion(), false, "");
      // The tooltip names the first QuickJavaDoc shortcut; with none bound, the tooltip is empty
      // and the help action below gets no key.
      final Shortcut[] shortcuts = KeymapUtil.getActiveKeymapShortcuts("QuickJavaDoc").getShortcuts();
      myField.addSettingsProvider(e -> e.getContentComponent()
        .setToolTipText(shortcuts.length == 0 ? "" : KeymapUtil.getShortcutText(shortcuts[0]) + " for help"));

      AnAction help = new AnAction("Help") {
        @Override
        public void actionPerformed(AnActionEvent e) {
          showHint();
        }
      };
      help.registerCustomShortcutSet(new CustomShortcutSet(shortcuts), myField);

      myField.getDocument().addDocumentListener(new DocumentListener() {
        @Override
        public void documentChanged(DocumentEvent e) {
          if (!myUpdatingTree && !myUpdatingField) {
            myScopeFromField = true;
          }
          if (!myUpdatingField) {
            setFieldScope(parse(e.getDocument().getText()), false);
          }
        }
      });

      JComponent southComponent = new JPanel(new BorderLayout());
      southComponent.add(myField, BorderLayout.CENTER);
      southComponent.add(new JBLabel("Pattern: "), BorderLayout.WEST);
      southComponent.setBorder(JBUI.Borders.merge(
        DsUiDefaults.DEFAULT_PANEL_BORDER,
        JBUI.Borders.customLine(OnePixelDivider.BACKGROUND, 1, 0, 0, 0), true));
      getComponent().add(southComponent, BorderLayout.SOUTH);

      ((DataSourceScopeEditorTree)getTree()).addCheckboxTreeListener(new CheckboxTreeAdapter() {
        @Override
        public void beforeNodeStateChanged(@NotNull CheckedTreeNode node) {
          beforeStateChanged();
        }
      });
    }

    /**
     * Shows the pattern syntax in a balloon above the field, which closes on an outside click or
     * any action.
     */
    private void showHint() {
      JBPopupFactory.getInstance().createBalloonBuilder(HintUtil.createInformationLabel(
        "Syntax is <strong>db1:sc1,sc2|db2:sc3</strong><br>\n" +
        "<table cellpadding=0> \n" +
        "<tr><td><strong>@</strong></td><td>&mdash; current database/schema</td></tr>\n" +
        "<tr><td><strong>*</strong></td><td>&mdash; every database/schema</td></tr>\n" +
        "</table>\n" +
        "If only schemas supported, list them after <strong>*</strong><br>\n" +
        "Examples:" +
        "<table cellpadding=0>\n" +
        "<tr><td><strong>*:*</strong></td><td>&mdash; everything</td></tr>\n" +
        "<tr><td><strong>@:*</strong></td><td>&mdash; everything from current database</td></tr>\n" +
        "<tr><td><strong>@:@</strong></td><td>&mdash; current schema</td></tr>\n" +
        "</table>" +
        "<strong>*:dbo|@:@|db1:s1,s2,s3</strong> &mdash; schema <strong>dbo</strong> from all databases,<br> " +
        "current schema and three schemas from <strong>db1</strong> database\n"
      )).setFillColor(HintUtil.getInformationColor())
        .setHideOnClickOutside(true)
        .setHideOnAction(true)
        .setClickHandler(new ActionListener() {
          @Override
          public void actionPerformed(@NotNull ActionEvent e) {

          }
        }, true)
        .createBalloon().show(RelativePoint.getNorthWestOf(myField), Balloon.Position.above);
    }

    @Override
    protected void handleIntrospectionError(@Nullable String msg) {
      // A null message sends the notification with no title or body.
      if (msg == null) {
        myDialog.getController().showErrorNotification(myDialog, INTROSPECTION_ERROR, null);
      }
      else {
        myDialog.getController().showErrorNotification(myDialog, INTROSPECTION_ERROR, "Error", msg);
      }
    }

    @Nullable
    @Override
    protected LocalDataSource getDataSource(boolean withCredentials) {
      // With credentials, the connection copy is returned, and myModel is attached when it is
      // non-null and differs from the dialog's data source model.
      if (!withCredentials) return myDialog.getTempDataSource();
      LocalDataSource dataSource = myDialog.getTempDataSourceForConnection();
      if (myModel != myDialog.getDataSource().getModel() && myModel != null) {
        dataSource.setModel(myModel);
      }
      return dataSource;
    }

    @Override
    protected void onStateChanged() {
      // Rebuilds the scope only when beforeStateChanged has announced a checkbox change.
      if (myTreeDirty) {
        updateTreeScope();
      }
    }

    @NotNull
    @Override
    protected JComponent createNorthPanel() {
      JComponent northPanel = new JPanel(new BorderLayout());
      ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("DbSourceSchemas", createTreeActions(), true);
      toolbar.setTargetComponent(getTree());
      northPanel.add(toolbar.getComponent(), BorderLayout.WEST);
      northPanel.add(getFilteringTree().installSearchField(), BorderLayout.EAST);
      return northPanel;
    }

    @Override
    protected void beforeStateChanged() {
      // Changes made during programmatic updates keep the current authoritative side but still
      // mark the tree dirty.
      if (!myUpdatingTree && !myUpdatingField) {
        myScopeFromField = false;
      }
      myTreeDirty = true;
    }

    @Override
    protected void onSetScopeReady() {
      updateTreeScope();
    }

    /**
     * Example: after typing "@:@" this returns the parsed field scope. After the user ticks a node
     * it returns mySelectedScope, first recomputed from the tree if a change is pending.
     */
    public IntrospectionScope getScope() {
      if (myScopeFromField) return myFieldScope;
      if (myTreeDirty) updateTreeScope();
      return mySelectedScope;
    }

    /**
     * Returns early when the tree state or the resulting scope has not changed. When the tree is
     * authoritative, the scope is written back as text. setFieldScope then skips setTreeScope
     * because myScopeFromField is false, so no loop forms. A scope holding db1 with s1 and s2
     * shows as db1:s1,s2.
     */
    private void updateTreeScope() {
      myTreeDirty = false;
      MultiMap<String, String> state = getEditorState();
      if (state.equals(myEditorState)) return;
      myEditorState = state;
      final IntrospectionScope scope = IntrospectionScopes.scopeOf(state);
      if (scope.equals(mySelectedScope)) return;
      mySelectedScope = scope;
      if (!myScopeFromField) setFieldScope(scope, true);
    }

    private void resetFieldScope(IntrospectionScope scope) {
      myScopeFromField = true;
      setFieldScope(scope, true);
    }

    /**
     * Writing the text fires documentChanged, which does nothing while myUpdatingField is set, and
     * the guard also stops nested calls.
     */
    private void setFieldScope(IntrospectionScope scope, boolean updateText) {
      if (myUpdatingField) return;
      myUpdatingField = true;
      try {
        myFieldScope = scope;
        if (updateText) {
          myField.setText(serialize(scope));
        }
        if (myScopeFromField) {
          setTreeScope(scope);
        }
      }
      finally {
        myUpdatingField = false;
      }
    }

    private void setTreeScope(IntrospectionScope scope) {
      if (myUpdatingTree) return;
      myUpdatingTree = true;
      try {
        // Only setFieldScope calls this, so myUpdatingField is true here and scope is passed as
        // both arguments.
        setScopes(scope, myUpdatingField ? scope : null);
      }
      finally {
        myUpdatingTree = false;
      }
    }

    /**
     * Items pair a name with its kind; "*" and "@" are offered at both database and schema
     * positions.
     */
    private class MyCompletion extends TextFieldWithAutoCompletionListProvider<Pair<String, ObjectKind>> {
      protected MyCompletion() {
        super(null);
      }

      @Nullable
      public String getPrefix(@NotNull String text, int offset) {
        // Example: for "db1:sc" at offset 6, the last unescaped separator is ':' at 3, so the
        // prefix is "sc". With no separator the whole text before offset is returned.
        int last = Math.max(lastIndexOf(text, '|', offset - 1),
                            Math.max(lastIndexOf(text, ':', offset - 1), lastIndexOf(text, ',', offset - 1)));
        return text.substring(Math.max(0, last + 1), offset);
      }

      @Nullable
      @Override
      protected String getTailText(@NotNull Pair<String, ObjectKind> item) {
        // "*" gets "  All " plus the pluralized kind code and "@" gets "  Current " plus the code;
        // other names get no tail.
        return "*".equals(item.first)
               ? "  All " + StringUtil.pluralize(item.second.code())
               : "@".equals(item.first) ? "  Current " + item.second.code() : null;
      }

      @Nullable
      @Override
      protected Icon getIcon(@NotNull Pair<String, ObjectKind> item) {
        return DbPresentation.getIcon(item.second);
      }

      @NotNull
      @Override
      protected String getLookupString(@NotNull Pair<String, ObjectKind> item) {
        return item.first;
      }

      @NotNull
      @Override
      public Collection<Pair<String, ObjectKind>> getItems(String prefix,
                                                           boolean cached,
                                                           CompletionParameters parameters) {
        int offset = parameters.getOffset();
        String text = parameters.getEditor().getDocument().getText();
        int dbPos = lastIndexOf(text, '|', offset - 1);
        int scPos = Math.max(lastIndexOf(text, ':', offset - 1), lastIndexOf(text, ',', offset - 1));
        // The caret is at a database position when no ':' or ',' precedes it, or a '|' comes after
        // the last of them. Example: in "mydb:" at offset 5, scPos is 4 and dbPos is -1, so
        // schemas are listed.
        boolean isDb = scPos == -1 || scPos < dbPos;
        DataSourceScopeEditorTree.MyNode root = getRoot();
        if (isDb) {
          JBIterable<String> dbs = root.getChildKind() == ObjectKind.DATABASE ?
                           JBIterable.from(root.getChildNodes()).transform(o -> getNodeName(o)).filter(Conditions.notNull()) : JBIterable.empty();
          return JBIterable.of("*", "@").append(dbs).transform(given -> Pair.create(given, ObjectKind.DATABASE)).toSet();
        }

        // dbName is the raw text before the separator. When the root lists databases and dbName is
        // "*", "@" or matches no node, the schemas of every database are offered.
        String dbName = text.substring(0, scPos);
        JBIterable<String> schs;
        if (root.getChildKind() == ObjectKind.SCHEMA) {
          schs = JBIterable.from(root.getChildNodes()).transform(o -> getNodeName(o));
        }
        else {
          DataSourceScopeEditorTree.MyNode db = !"*".equals(dbName) && !"@".equals(dbName)
                      ? JBIterable.from(root.getChildNodes()).find(o -> dbName.equals(getNodeName(o)))
                      : null;
          schs = (db == null ? JBIterable.from(root.getChildNodes()).flatten(o -> o.getChildNodes()) : JBIterable.from(db.getChildNodes()))
            .transform(o -> getNodeName(o));
        }
        return JBIterable.of("*", "@").append(schs)
          .transform(given -> Pair.create(given, ObjectKind.SCHEMA)).toSet();
      }

      @NotNull
      @Override
      public LookupElementBuilder createLookupBuilder(@NotNull Pair<String, ObjectKind> item) {
        String text = getLookupString(item);
        // The inserted text is escaped, so the name a:b inserts as a\:b, while matching and
        // display use the raw name.
        return LookupElementBuilder.create(item, escape(text))
          .withLookupString(text)
          .withPresentableText(text)
          .withIcon(getIcon(item))
          .withTailText(getTailText(item), true);
      }
    }
  }

  @Nullable
  private static BasicModel tryCopy(@Nullable BasicModel basicModel) {
    if (basicModel == null) return null;
    BasicModModel modModel = DbSrcModelStorage.createFactory(null, (String)null).createModel(basicModel.getRdbms());
    modModel.modify(BasicModRoot.class, new ModelModifier<BasicModRoot>() {
      Map<String, String> tmp = ContainerUtil.newHashMap();
      @Override
      public void perform(BasicModRoot element) {
        copy(element, basicModel.getRoot());
      }

      void copy(BasicModElement to, BasicElement from) {
        // The single map is reused for every element, so it is cleared before each export.
        tmp.clear();
        from.exportProperties((name, value) -> tmp.put(name, value));
        to.importProperties(tmp);
        copy(to.familyOf(ObjectKind.DATABASE), from.familyOf(ObjectKind.DATABASE));
        copy(to.familyOf(ObjectKind.SCHEMA), from.familyOf(ObjectKind.SCHEMA));
      }

      void copy(ModFamily<?> to, Family<?> from) {
        // A family missing on either side is skipped, so a model whose root has only schemas
        // copies just those schemas.
        if (to == null || from == null) return;
        for (BasicElement element : from) {
          copy(to.createNewOne(), element);
        }
      }
    });
    return modModel;
  }

  /**
   * Row 0 holds the raw separator characters and row 1 their backslash forms; escape maps row 0 to
   * row 1 and unescape the reverse.
   */
  private static final String[][] ESCAPES = {
    {"\\", ":", ",", "|"},
    {"\\\\", "\\:", "\\,", "\\|"}
  };

  private static String escape(String s) {
    return StringUtil.replace(s, ESCAPES[0], ESCAPES[1]);
  }

  private static String unescape(String s) {
    return StringUtil.replace(s, ESCAPES[1], ESCAPES[0]);
  }

  /**
   * Walks the text right to left, one '|' segment at a time. Example "a:x,y|b:z": the first
   * segment is 6..9 with ':' at 7, giving b with {z}. The next is 0..5 with ':' at 1, giving a
   * with {y, x}, since schemas are also collected right to left. Empty text yields an empty scope.
   */
  public static IntrospectionScope parse(String s) {
    List<String> dbs = ContainerUtil.newArrayList();
    List<Set<String>> schs = ContainerUtil.newArrayList();
    for (int dbPos = s.length(), curDbPos; dbPos > 0; dbPos = curDbPos - 1) {
      curDbPos = lastIndexOf(s, '|', dbPos - 1) + 1;
      int dbEnd = lastIndexOf(s, ':', dbPos - 1, curDbPos);
      int dbEnd2 = dbEnd == -1 ? -1 : lastIndexOf(s, ':', dbEnd - 1, curDbPos);
      // Segments without an unescaped ':' or with more than one, such as "abc" or "a:b:c", are
      // dropped.
      if (dbEnd == -1 || dbEnd2 != -1) continue;
      dbs.add(unescape(s.substring(curDbPos, dbEnd)));
      Set<String> ss = ContainerUtil.newLinkedHashSet();
      schs.add(ss);
      for (int schPos = dbPos, curSchPos; schPos > 0; schPos = curSchPos) {
        curSchPos = lastIndexOf(s, ',', schPos - 1, dbEnd);
        String sch = unescape(s.substring(Math.max(dbEnd, curSchPos) + 1, schPos));
        // Empty names, as in "db:" or "db:a,,b", are skipped, so "db:" gives a database with no
        // schemas.
        if (!sch.isEmpty()) {
          ss.add(sch);
        }
      }
    }

    MultiMap<String, String> state = MultiMap.create();
    // Databases were collected from the end, so this reverse loop restores the order of the text.
    for (int i = dbs.size() - 1; i >= 0; i--) {
      state.putValues(dbs.get(i), schs.get(i));
    }
    return IntrospectionScopes.scopeOf(state);
  }

  /**
   * Example: db1 with s1 and s2 and then db2 with no schemas becomes "db1:s1,s2|db2:". An empty
   * scope becomes "".
   */
  public static String serialize(IntrospectionScope scope) {
    StringBuilder res = new StringBuilder();
    for (String db : scope.databases()) {
      if (res.length() != 0) res.append('|');
      res.append(escape(db)).append(':');
      // l marks the end of "db:", so only later schemas get a leading comma.
      int l = res.length();
      for (String sch : scope.schemas(db)) {
        if (res.length() != l) {
          res.append(',');
        }
        res.append(escape(sch));
      }
    }
    return res.toString();
  }

  private static int lastIndexOf(String s, char c, int from) {
    // from may be -1 when the caret is at the start, and the search then returns -1 at once.
    return lastIndexOf(s, c, from, 0);
  }

  /**
   * Scans from `from` down to `to` inclusive and returns the index of c when it is preceded by an
   * even run of backslashes, else -1. Example: in a\:b the ':' at 2 has one backslash and is
   * skipped, while in a\\:b the ':' at 3 is returned. Only backslashes at or after `to` are
   * counted.
   */
  private static int lastIndexOf(String s, char c, int from, int to) {
    while (from >= to) {
      char cur = s.charAt(from);
      from--;
      if (cur != c) continue;
      int pos = from + 1;
      int slashes = 0;
      while (from >= to) {
        cur = s.charAt(from);
        if (cur != '\\') break;
        from--;
        slashes++;
      }
      if (slashes % 2 == 0) return pos;
    }
    return -1;
  }
}
