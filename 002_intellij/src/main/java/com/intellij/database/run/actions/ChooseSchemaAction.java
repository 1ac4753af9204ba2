/*
 * Shows the console's current schema or search path as the text of a toolbar button, and on click
 * opens a chain of list popups for picking a database, a single schema, or an ordered multi-entry
 * search path. actionPerformed builds the first step with createInitialStep and wraps it through
 * createPopupForStep, which pairs each step class with its popup class; nested popups come from
 * SimpleListPopup.createPopup through the same factory. Choices end in switchSearchPath, which
 * defers console.switchSchema to the event queue. A saved path lives in a file attribute written
 * by setSelectedSearchPath and read back by scheduleSavedSchemaSwitch, which retries once the
 * database model stops loading.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseStep;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.ui.RowsDnDSupport;
import com.intellij.ui.popup.WizardPopup;
import com.intellij.ui.popup.list.ListPopupImpl;
import com.intellij.ui.popup.list.PopupListElementRenderer;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.EditableModel;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DumbAware keeps the action available while indexes are being built.
 */
public class ChooseSchemaAction extends AlignedIconWithTextAction implements DumbAware {
  @Override
  public void actionPerformed(AnActionEvent e) {
    JdbcConsole console = JdbcConsole.findConsole(e);
    // The popup is anchored to the custom button component kept in the presentation; without a
    // showing button there is nothing to place it under, so the click is ignored.
    JComponent button = (JComponent)e.getPresentation().getClientProperty("customComponent");
    if (button == null || !button.isShowing() || console == null) return;

    // Dialects with no search-path object kind get no popup; update hides the action for the same
    // case.
    ObjectKind kind = DbImplUtil.getDatabaseDialect(console).getSearchPathObjectKind();
    if (kind == null) return;

    ListPopupStep<ObjectPath> step = createInitialStep(console);
    JBPopup popup = createPopupForStep(null, step, null);
    // Keeps the popup at least as wide and tall as the button it drops from.
    popup.setMinimumSize(button.getSize());
    popup.showUnderneathOf(button);
  }

  @Override
  public void update(AnActionEvent e) {
    JdbcConsole console = JdbcConsole.findConsole(e);
    JComponent button = (JComponent)e.getPresentation().getClientProperty("customComponent");
    ObjectKind kind = console == null ? null : DbImplUtil.getDatabaseDialect(console).getSearchPathObjectKind();
    if (kind == null) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    // Prefers the console's live search path; if it is empty or starts with a NONE entry, falls
    // back to the namespaces that scheduleSavedSchemaSwitch stored on the console file, dropping
    // any that ObjectPath.of cannot map.
    List<ObjectPath> schemas = SearchPath.getElements(console.getSearchPath());
    if (schemas.isEmpty() || schemas.get(0).kind == ObjectKind.NONE) {
      schemas = JBIterable.from(DatabaseDataKeys.SEARCH_PATH_KEY.get(console.getLanguageConsole().getFile()))
        .transform(object -> ObjectPath.of(object)).filter(Conditions.notNull()).toList();
    }
    String fullText = !schemas.isEmpty() ? buildText(schemas) : "";
    if (StringUtil.isEmpty(fullText)) {
      // Placeholder built from the lower-cased kind name, so a kind named SCHEMA shows as
      // "<schema>".
      fullText = "<" + Case.LOWER.apply(kind.name()) + ">";
    }
    // Labels longer than 30 characters are cut: a 45-character label keeps its first 30 characters
    // plus an ellipsis, while the untruncated text goes into the description.
    String text = fullText.length() <= 30 ? fullText : fullText.substring(0, 30) + "…";
    boolean visible = StringUtil.isNotEmpty(text);
    String tooltipText = "Switch current schema or user";
    Icon icon = UIUtil.isUnderDarcula() ? AllIcons.General.ComboArrow : AllIcons.General.ComboBoxButtonArrow;

    e.getPresentation().setEnabled(true);
    e.getPresentation().setVisible(visible);
    e.getPresentation().setText(text, false);
    e.getPresentation().setDescription(fullText);
    e.getPresentation().setDisabledIcon(icon);
    e.getPresentation().setIcon(icon);
    // The cast assumes the custom component is an ActionButtonWithText; putting the text on the
    // left leaves the combo arrow icon on the right.
    if (button != null) {
      button.setToolTipText(tooltipText);
      ((ActionButtonWithText)button).setHorizontalTextPosition(SwingConstants.LEFT);
    }
  }

  /**
   * Joins the paths with "; ", merging each run of consecutive entries that share a parent into
   * "parent: a, b". For [db.a, db.b, other.c]: cur=db.a, its neighbour db.b has the same parent,
   * giving "db: a, b" with pos=2; other.c differs, so the next round appends "; " and its display
   * name. Only adjacent entries merge, so a same-parent entry after a break repeats its parent,
   * and one-segment paths always use getDisplayName.
   */
  @NotNull
  private static String buildText(List<ObjectPath> schemas) {
    StringBuilder res = new StringBuilder();
    int pos = 0;
    while (pos < schemas.size()) {
      if (res.length() != 0) {
        res.append("; ");
      }
      ObjectPath cur = schemas.get(pos++);
      // The inner loop keeps comparing against cur, so the run extends as long as each next entry
      // shares cur's parent.
      if (pos < schemas.size() && hasSameParent(cur, schemas.get(pos))) {
        res.append(StringUtil.join(getParentPath(cur), "."));
        res.append(": ").append(cur.getName()).append(", ").append(schemas.get(pos).getName());
        pos++;

        while (pos < schemas.size() && hasSameParent(cur, schemas.get(pos))) {
          res.append(", ").append(schemas.get(pos).getName());
          pos++;
        }
      }
      else {
        res.append(cur.getDisplayName());
      }
    }
    return res.toString();
  }

  @NotNull
  private static List<String> getParentPath(@NotNull ObjectPath path) {
    return path.path.subList(0, path.path.size() - 1);
  }

  /**
   * One-segment paths have no parent and so never group, even with each other.
   */
  private static boolean hasSameParent(@NotNull ObjectPath first, @NotNull ObjectPath second) {
    return first.path.size() > 1 && second.path.size() > 1 && getParentPath(first).equals(getParentPath(second));
  }

  /**
   * Maps each step class to the popup that knows its interaction: search-path editing, database
   * list with schema sub-steps, or a plain list.
   */
  private static WizardPopup createPopupForStep(@Nullable WizardPopup parent,
                                                @NotNull ListPopupStep<ObjectPath> step,
                                                @Nullable ObjectPath parentValue) {
    return step instanceof SearchPathStep ? new SearchPathPopup(parent, (SearchPathStep)step, parentValue) :
           step instanceof DbScStep ? new DbScListPopup(parent, (DbScStep)step, parentValue) :
           new SimpleListPopup(parent, step, parentValue);
  }

  /**
   * A DbScStep comes first when JdbcUrlParserUtil.isDatabaseBounded holds for the target and the
   * dialect's search kind is not DATABASE; otherwise dialects that support search paths get the
   * editable SearchPathStep and the rest get a single-choice list.
   */
  @NotNull
  private static ListPopupStep<ObjectPath> createInitialStep(@NotNull JdbcConsole console) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
    return JdbcUrlParserUtil.isDatabaseBounded(console.getTarget()) && dialect.getSearchPathObjectKind() != ObjectKind.DATABASE ?
           new DbScStep(console) :
           (dialect.supportsSearchPath() ? new SearchPathStep(console) : new SingleScOrDbStep(console));
  }

  /**
   * Reapplies the path saved on the console's file. The dialect's getAutoSwitchPath decides what,
   * if anything, to switch to; the switch runs at once with false as its second argument, unlike
   * the deferred switchSearchPath, and the namespaces are stored under SEARCH_PATH_KEY so update
   * can label the button from them.
   */
  public static void scheduleSavedSchemaSwitch(@NotNull JdbcConsole console) {
    List<DasNamespace> namespaces = getSchemaToSwitchToInner(console);
    if (namespaces == null) return;
    SearchPath path = DbImplUtil.getAutoSwitchPath(DbImplUtil.getDatabaseDialect(console), SearchPath.of(namespaces));
    if (path == null) return;
    console.switchSchema(path, false);
    DatabaseDataKeys.SEARCH_PATH_KEY.set(console.getLanguageConsole().getFile(), namespaces);
  }

  @Nullable
  private static List<DasNamespace> getSchemaToSwitchToInner(@NotNull JdbcConsole console) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
    SearchPath schemaPaths = getSelectedSearchPath(console.getLanguageConsole().getVirtualFile(), dialect);
    if (schemaPaths == null || schemaPaths.getCurrent().kind == ObjectKind.NONE) {
      return null;
    }
    LocalDataSource localDataSource = console.getDataSource();
    if (!localDataSource.isLoading()) {
      List<DasNamespace> namespaces =
        JBIterable.from(SearchPath.getElements(schemaPaths))
          .transform(path -> DatabaseEditorHelper.findNamespace(console.getProject(), localDataSource, path))
          .filter(Conditions.notNull()).toList();

      DasNamespace item = ContainerUtil.getFirstItem(namespaces);
      return item != null && (item.getKind() == ObjectKind.SCHEMA || item.getKind() == ObjectKind.DATABASE) ? namespaces : null;
    }
    // the model is still loading: retry once it changes
    Project project = console.getProject();
    // The listener's lifetime is a child of the console, so it goes away if the console is
    // disposed before the model ever changes.
    Disposable listenerDisposable = Disposer.newDisposable();
    Disposer.register(console, listenerDisposable);
    DbPsiFacade.getInstance(project).addModificationTrackerListener(new ModificationTrackerListener<DbPsiFacade>() {
      @Override
      public void modificationCountChanged(DbPsiFacade source) {
        // Disposing first makes the listener fire once; if the model is still loading on the
        // retry, a fresh listener is registered by the nested call.
        Disposer.dispose(listenerDisposable);
        scheduleSavedSchemaSwitch(console);
      }
    }, listenerDisposable);
    return null;
  }

  public static void setSelectedSearchPath(@NotNull VirtualFile file, @Nullable SearchPath schemaPaths) {
    // Stores the serialized path in the VFS attribute that getSelectedSearchPath and
    // scheduleSavedSchemaSwitch read back.
    DbImplUtil.writeVFSAttributeSafe(file, SELECTED_SEARCH_PATH_ATTR, SearchPath.serialize(schemaPaths));
  }

  @Nullable
  private static SearchPath getSelectedSearchPath(@NotNull VirtualFile file, @NotNull DatabaseDialectEx dialect) {
    String attr = DbImplUtil.readVFSAttributeSafe(file, SELECTED_SEARCH_PATH_ATTR);
    // Deserialization needs the dialect's meta model to rebuild the object kinds of each path.
    return SearchPath.deserializeList(attr, dialect.getMetaModel());
  }

  private static final FileAttribute SELECTED_SEARCH_PATH_ATTR = new FileAttribute("datasource_namespace", 2, true);

  private static JBTreeTraverser<? extends DasObject> traverser(@NotNull DasModel model) {
    // BasicModel offers its own traverser variant, called with true; other models use their
    // default traverser.
    return model instanceof BasicModel ? ((BasicModel)model).traverser(true) : model.traverser();
  }

  private static void switchSearchPath(@NotNull JdbcConsole console, @NotNull SearchPath path) {
    // The switch runs later on the event thread rather than inside the popup callback that
    // triggered it.
    ApplicationManager.getApplication().invokeLater(() -> console.switchSchema(path, true));
  }

  /**
   * Flat list of switchable namespaces where a single pick switches the console immediately.
   */
  private static class SingleScOrDbStep extends BaseStep<ObjectPath> implements ListPopupStep<ObjectPath> {
    private final JdbcConsole myConsole;
    private final List<ObjectPath> myPaths;
    private final ObjectPath myCurrent;

    /**
     * Starts with the current search path entries for which the dialect can produce a
     * set-search-path statement, the first of them becoming the preselected entry. It then adds
     * model objects from a traversal that expands only databases, so top-level objects and the
     * children of databases, under the same filter. Duplicates are removed and the list is sorted,
     * so the current entry is located by indexOf later.
     */
    public SingleScOrDbStep(@NotNull JdbcConsole console) {
      myConsole = console;
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
      LocalDataSource dataSource = console.getDataSource();
      myPaths = ContainerUtil.newArrayList();
      for (ObjectPath path : SearchPath.getElements(console.getSearchPath())) {
        if (dialect.sqlSetSearchPath(SearchPath.of(path)) == null) continue;
        myPaths.add(path);
      }
      myCurrent = ContainerUtil.getFirstItem(myPaths);
      for (DasObject namespace : traverser(dataSource.getModel()).expand(DasUtil.byKind(ObjectKind.DATABASE))) {
        ObjectPath path = ObjectPath.of(namespace);
        if (path == null || dialect.sqlSetSearchPath(SearchPath.of(path)) == null) continue;
        myPaths.add(path);
      }
      ContainerUtil.removeDuplicates(myPaths);
      myPaths.sort(PATH_COMPARATOR);
    }

    /**
     * Used for a database's schemas from DbScStep; the given list is sorted in place.
     */
    public SingleScOrDbStep(@NotNull JdbcConsole console, @NotNull List<ObjectPath> paths, @Nullable ObjectPath current) {
      myConsole = console;
      myPaths = paths;
      myCurrent = current;
      myPaths.sort(PATH_COMPARATOR);
    }

    @NotNull
    @Override
    public String getTextFor(ObjectPath value) {
      return value == null ? "" : value.getName();
    }

    @NotNull
    @Override
    public List<ObjectPath> getValues() {
      return myPaths;
    }

    @Nullable
    @Override
    public String getTitle() {
      return null;
    }

    @Nullable
    @Override
    public PopupStep onChosen(@Nullable ObjectPath selectedValue, boolean finalChoice) {
      if (selectedValue != null) {
        switchSearchPath(myConsole, SearchPath.of(selectedValue));
      }
      return FINAL_CHOICE;
    }

    @Override
    public boolean hasSubstep(ObjectPath selectedValue) {
      return false;
    }

    @Override
    public void canceled() {
    }

    @Override
    public boolean isSelectable(ObjectPath value) {
      return true;
    }

    @Nullable
    @Override
    public Icon getIconFor(ObjectPath aValue) {
      return null;
    }

    @Override
    public ListSeparator getSeparatorAbove(ObjectPath value) {
      return null;
    }

    @Override
    public int getDefaultOptionIndex() {
      // Gives -1, meaning no preselection, when there is no current entry or it is not in the
      // list.
      return myPaths.indexOf(myCurrent);
    }
  }

  /**
   * Editable search path: the values list is the ordered path entries followed by the remaining
   * candidates sorted by name, with a separator above the first entry of each group.
   */
  private static class SearchPathStep extends BaseStep<ObjectPath> implements ListPopupStep<ObjectPath> {
    private static final ListSeparator mySearchPathSeparator = new ListSeparator("Search Path");
    private static final ListSeparator myAvailSeparator = new ListSeparator("Select or Add to Search Path");

    private final JdbcConsole myConsole;
    private final List<ObjectPath> mySearchPath;
    private final List<ObjectPath> myInitialPath;
    private final List<ObjectPath> myRest;

    /**
     * Cached concatenation of mySearchPath and myRest, rebuilt in getValues while myPathsDirty is
     * set; every mutator sets the flag.
     */
    private final List<ObjectPath> myPaths = ContainerUtil.newArrayList();
    private boolean myPathsDirty = true;

    /**
     * Same statement filter as SingleScOrDbStep; candidates already in the path are removed from
     * myRest, and a copy of the starting path is kept for changed and reset.
     */
    public SearchPathStep(@NotNull JdbcConsole console) {
      myConsole = console;
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
      LocalDataSource dataSource = console.getDataSource();
      mySearchPath = ContainerUtil.newArrayList();
      for (ObjectPath path : SearchPath.getElements(console.getSearchPath())) {
        if (dialect.sqlSetSearchPath(SearchPath.of(path)) == null) continue;
        mySearchPath.add(path);
      }
      myRest = ContainerUtil.newArrayList();
      for (DasObject namespace : traverser(dataSource.getModel()).expand(DasUtil.byKind(ObjectKind.DATABASE))) {
        ObjectPath path = ObjectPath.of(namespace);
        if (path == null || dialect.sqlSetSearchPath(SearchPath.of(path)) == null) continue;
        myRest.add(path);
      }
      myRest.removeAll(mySearchPath);
      myInitialPath = ContainerUtil.newArrayList(mySearchPath);
    }

    /**
     * Copies both inputs, so edits never touch the caller's lists.
     */
    public SearchPathStep(@NotNull JdbcConsole console, @NotNull List<ObjectPath> paths, @NotNull List<ObjectPath> searchPath) {
      myConsole = console;
      mySearchPath = ContainerUtil.newArrayList(searchPath);
      myRest = ContainerUtil.newArrayList(paths);
      myRest.removeAll(mySearchPath);
      myInitialPath = ContainerUtil.newArrayList(mySearchPath);
    }

    @NotNull
    @Override
    public String getTextFor(ObjectPath value) {
      return value == null ? "" : value.getName();
    }

    @NotNull
    @Override
    public List<ObjectPath> getValues() {
      if (myPathsDirty) {
        // Only the candidate group is sorted; the path keeps the user's order because its order
        // matters.
        ContainerUtil.sort(myRest, PATH_COMPARATOR);
        myPaths.clear();
        myPaths.addAll(mySearchPath);
        myPaths.addAll(myRest);
      }
      return myPaths;
    }

    @Nullable
    @Override
    public String getTitle() {
      return null;
    }

    @Nullable
    @Override
    public PopupStep onChosen(@Nullable ObjectPath selectedValue, boolean finalChoice) {
      return null;
    }

    @Override
    public boolean hasSubstep(ObjectPath selectedValue) {
      return false;
    }

    @Override
    public void canceled() {
    }

    @Override
    public boolean isSelectable(ObjectPath value) {
      return true;
    }

    @Nullable
    @Override
    public Icon getIconFor(ObjectPath aValue) {
      return null;
    }

    @Override
    public ListSeparator getSeparatorAbove(ObjectPath value) {
      // When a group is empty its first item is null, which no value equals, so that group's
      // separator simply does not appear.
      return Comparing.equal(value, ContainerUtil.getFirstItem(mySearchPath)) ? mySearchPathSeparator :
             Comparing.equal(value, ContainerUtil.getFirstItem(myRest)) ? myAvailSeparator : null;
    }

    @Override
    public int getDefaultOptionIndex() {
      return 0;
    }

    @NotNull
    public JdbcConsole getConsole() {
      return myConsole;
    }

    @NotNull
    public List<ObjectPath> getPathItems() {
      return mySearchPath;
    }

    public boolean changed() {
      // Order-sensitive comparison, so reordering alone counts as a change and shows the Ok/Cancel
      // buttons.
      return !mySearchPath.equals(myInitialPath);
    }

    public void removeFromPath(ObjectPath item) {
      // Does nothing for items not in the path; a removed item rejoins the candidates and takes
      // its sorted place on the next getValues.
      if (!mySearchPath.remove(item)) return;
      myRest.add(item);
      myPathsDirty = true;
    }

    /**
     * idx is an insertion position in the path as it was before the item is taken out. Moving down
     * inside the path shifts it by one: path [a,b,c], moveInPath(a, 2) removes a giving [b,c], idx
     * becomes 1, result [b,a,c]. A candidate is taken from myRest and inserted at idx unchanged,
     * so idx must not exceed the path size.
     */
    public void moveInPath(ObjectPath item, int idx) {
      int prevIdx = mySearchPath.indexOf(item);
      if (prevIdx == idx) return;
      if (prevIdx != -1) {
        mySearchPath.remove(prevIdx);
      }
      else {
        myRest.remove(item);
      }
      if (prevIdx != -1 && idx > prevIdx) {
        idx--;
      }
      mySearchPath.add(idx, item);
      myPathsDirty = true;
    }

    public void reset() {
      // Gathers every current value, restores the starting path, and makes everything else a
      // candidate again, so items added or removed during editing end up in the right group.
      Set<ObjectPath> values = ContainerUtil.newHashSet(getValues());
      mySearchPath.clear();
      mySearchPath.addAll(myInitialPath);
      values.removeAll(mySearchPath);
      myRest.clear();
      myRest.addAll(values);
      myPathsDirty = true;
    }
  }

  /**
   * Lists databases; choosing a row connects to that database, while a database with schemas also
   * offers a schema sub-step through the row's control zone.
   */
  private static class DbScStep extends BaseStep<ObjectPath> implements ListPopupStep<ObjectPath> {
    private final JdbcConsole myConsole;
    private final List<ObjectPath> myPaths;
    private final ObjectPath myCurrent;

    public DbScStep(@NotNull JdbcConsole console) {
      myConsole = console;
      LocalDataSource dataSource = console.getDataSource();
      // The preselected row is the current database itself, or for a two-segment schema path its
      // first segment as a database path.
      ObjectPath cur = SearchPath.getCurrent(console.getSearchPath());
      myPaths = ContainerUtil.newArrayList();
      if (cur != null) {
        if (cur.kind == ObjectKind.DATABASE) {
          myPaths.add(cur);
        }
        else if (cur.kind == ObjectKind.SCHEMA && cur.path.size() == 2) {
          myPaths.add(new ObjectPath(ObjectKind.DATABASE, cur.path.subList(0, 1)));
        }
      }
      myCurrent = ContainerUtil.getFirstItem(myPaths);
      // Expanding nothing visits only top-level model objects, of which only databases are kept.
      for (DasObject namespace : traverser(dataSource.getModel()).expand(Conditions.alwaysFalse())) {
        ObjectPath path = ObjectPath.of(namespace);
        if (path == null || path.kind != ObjectKind.DATABASE) continue;
        myPaths.add(path);
      }
      ContainerUtil.removeDuplicates(myPaths);
      myPaths.sort(PATH_COMPARATOR);
    }

    @Override
    public boolean isAutoSelectionEnabled() {
      return false;
    }

    @NotNull
    @Override
    public String getTextFor(ObjectPath value) {
      return value == null ? "" : value.getName();
    }

    @NotNull
    @Override
    public List<ObjectPath> getValues() {
      return myPaths;
    }

    @Nullable
    @Override
    public String getTitle() {
      return null;
    }

    @Nullable
    @Override
    public PopupStep onChosen(@Nullable ObjectPath selectedValue, boolean finalChoice) {
      // finalChoice is false when the sub-step is requested: the database's schemas become the
      // list, and the console's search path is reduced to two-segment schema entries under the
      // chosen database name. Search-path dialects get an editable step from these; others get a
      // single-choice list, keeping the first remaining entry as current only if it is among the
      // schemas.
      if (!finalChoice && selectedValue != null) {
        DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myConsole);
        List<ObjectPath> paths = ContainerUtil.newArrayList(getSchemas(selectedValue).transform(ObjectPath::of));
        List<ObjectPath> searchPath = ContainerUtil.newArrayList(SearchPath.getElements(myConsole.getSearchPath()));
        // keep only the schemas of the chosen database
        for (Iterator<ObjectPath> it = searchPath.iterator(); it.hasNext(); ) {
          ObjectPath p = it.next();
          if (p.kind == ObjectKind.SCHEMA && p.path.size() == 2 && p.path.get(0).equals(selectedValue.getName())) continue;
          it.remove();
        }
        if (dialect.supportsSearchPath()) {
          return new SearchPathStep(myConsole, paths, searchPath);
        }
        else {
          ObjectPath cur = ContainerUtil.getFirstItem(searchPath);
          if (cur != null && !paths.contains(cur)) {
            cur = null;
          }
          return new SingleScOrDbStep(myConsole, paths, cur);
        }
      }
      else if (selectedValue != null) {
        // A final choice switches the console to the database itself.
        switchSearchPath(myConsole, SearchPath.of(selectedValue));
      }
      return FINAL_CHOICE;
    }

    @Override
    public boolean hasSubstep(ObjectPath selectedValue) {
      // A database shows a sub-step, and DbScListPopup enables its control zone, only when the
      // model holds at least one schema under it.
      return !getSchemas(selectedValue).isEmpty();
    }

    @NotNull
    public JBIterable<? extends DasObject> getSchemas(@Nullable ObjectPath selectedValue) {
      // Expands only the database whose name matches, skipping that node itself, then keeps
      // schema-kind descendants; matching is by name alone, not by full path.
      return selectedValue == null ? JBIterable.empty() :
             traverser(myConsole.getDataSource().getModel())
               .expandAndSkip(object -> object.getKind() == ObjectKind.DATABASE && object.getName().equals(selectedValue.getName()))
               .filter(DasUtil.byKind(ObjectKind.SCHEMA))
               .traverse();
    }

    @Override
    public void canceled() {
    }

    @Override
    public boolean isSelectable(ObjectPath value) {
      return true;
    }

    @Nullable
    @Override
    public Icon getIconFor(ObjectPath aValue) {
      return null;
    }

    @Override
    public ListSeparator getSeparatorAbove(ObjectPath value) {
      return null;
    }

    @Override
    public int getDefaultOptionIndex() {
      return myPaths.indexOf(myCurrent);
    }
  }

  /**
   * Base popup for every step here; sub-popups it opens go back through createPopupForStep so
   * nested steps get their specialised popup class.
   */
  private static class SimpleListPopup extends ListPopupImpl {
    private final ObjectPath myParentValue;

    public SimpleListPopup(@Nullable WizardPopup parent, @NotNull ListPopupStep<ObjectPath> step, @Nullable ObjectPath parentValue) {
      super(parent, step, 15);
      myParentValue = parentValue;
      ListPopupImpl popup = ObjectUtils.tryCast(parent, ListPopupImpl.class);
      if (popup != null) {
        // keep the parent row selected while the mouse moves over this sub-popup
        getList().addMouseMotionListener(new MouseMotionAdapter() {
          @Override
          public void mouseMoved(MouseEvent e) {
            if (!Comparing.equal(popup.getList().getSelectedValue(), myParentValue)) {
              popup.getList().setSelectedValue(myParentValue, false);
            }
          }
        });
      }
    }

    @Override
    protected WizardPopup createPopup(WizardPopup parent, PopupStep step, Object parentValue) {
      // parentValue is passed on only when it is an ObjectPath; other values become null.
      return step instanceof ListPopupStep ? createPopupForStep(parent, (ListPopupStep)step, ObjectUtils.tryCast(parentValue, ObjectPath.class)) :
             super.createPopup(parent, step, parentValue);
    }

    @NotNull
    protected Point getMousePos() {
      Point pt = MouseInfo.getPointerInfo().getLocation();
      SwingUtilities.convertPointFromScreen(pt, getList());
      return pt;
    }

    protected int trimWidth(int width) {
      // Caps the width at the rendered width of a fixed sample string in the list font.
      FontMetrics fm = getList().getFontMetrics(UIUtil.getListFont());
      return Math.min(fm.stringWidth("Long enough schema name123"), width);
    }

    @NotNull
    public ObjectPath getParentValue() {
      return myParentValue;
    }
  }

  private static class DbScListPopup extends SimpleListPopup {
    /**
     * Width in pixels of the right-hand cell zone that opens a database's schema step.
     */
    private static final int ZONE_SIZE = 20;

    public DbScListPopup(@Nullable WizardPopup parent, @NotNull DbScStep step, @Nullable ObjectPath parentValue) {
      super(parent, step, parentValue);
      Dimension sz = new Dimension(0, 0);
      // measure the content with every advertisement text to avoid resizing later
      for (int i = 0; i < 4; i++) {
        updateAdvertisement(i % 2 == 0, i / 2 == 0);
        Dimension pref = getContent().getPreferredSize();
        sz.width = Math.max(sz.width, pref.width);
        sz.height = Math.max(sz.height, pref.height);
      }
      // Adds room for the control zone before capping the width.
      sz.width = trimWidth(sz.width + ZONE_SIZE);
      getContent().setPreferredSize(sz);
      updateAdvertisement(getMousePos());
      getList().addMouseMotionListener(new MouseMotionAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
          updateAdvertisement(e.getPoint());
        }
      });
      Insets padding = UIUtil.getListViewportPadding();
      // Right padding is zero so the control zone sits flush against the list's right edge.
      getList().setBorder(JBUI.Borders.empty(padding.top, padding.left, padding.bottom, 0));
    }

    private void updateAdvertisement(@NotNull Point pt) {
      int idx = getList().locationToIndex(pt);
      // locationToIndex gives -1 when the point is over no row, which falls back to the plain
      // connect text.
      updateAdvertisement(idx != -1 && isInControlZone(idx, pt), idx != -1 && idx == getStep().getDefaultOptionIndex());
    }

    private void updateAdvertisement(boolean ctrl, boolean cur) {
      if (ctrl) {
        setAdText("<html>Configure search path</html>");
      }
      else if (cur) {
        setAdText("<html>Set default search path (Enter)</html>");
      }
      else {
        setAdText("<html>Connect to database (Enter)</html>");
      }
    }

    @Override
    protected boolean handleFinalChoices(MouseEvent e, Object selectedValue, ListPopupStep<Object> listStep) {
      int index = getList().locationToIndex(e.getPoint());
      if (index == -1) return super.handleFinalChoices(e, selectedValue, listStep);
      return !isInControlZone(index, e.getPoint());
    }

    @Override
    public void handleSelect(boolean handleFinalChoices) {
      // A final choice closes any open schema sub-popup first so it does not stay behind once the
      // database is chosen.
      if (handleFinalChoices) {
        disposeChildren();
      }
      super.handleSelect(handleFinalChoices);
    }

    @Override
    public void handleSelect(boolean handleFinalChoices, InputEvent e) {
      if (handleFinalChoices) {
        disposeChildren();
      }
      super.handleSelect(handleFinalChoices, e);
    }

    @Override
    public DbScStep getStep() {
      return (DbScStep)super.getStep();
    }

    @Override
    public JList<ObjectPath> getList() {
      return super.<ObjectPath>getList();
    }

    private boolean isInControlZone(int index, Point pt) {
      // True only when the point lies inside the row, within ZONE_SIZE of its right edge, and the
      // row's database has schemas.
      Rectangle bounds = getList().getCellBounds(index, index);
      ObjectPath val = getList().getModel().getElementAt(index);
      return bounds.contains(pt) && pt.x > bounds.x + bounds.width - ZONE_SIZE && getStep().hasSubstep(val);
    }

    @Override
    protected ListCellRenderer<ObjectPath> getListElementRenderer() {
      // The selected row gets zone highlighting; an unselected row whose value owns the visible
      // child popup is painted with the unfocused selection colour so the link stays visible.
      return new ElementWithControlRenderer<ObjectPath>(this) {
        {
          myNextStepLabel.setPreferredSize(new Dimension(ZONE_SIZE, ZONE_SIZE));
        }

        @Override
        protected void customizeComponent(JList<? extends ObjectPath> list, ObjectPath value, boolean isSelected) {
          super.customizeComponent(list, value, isSelected);
          if (isSelected) {
            highlightZones(list, value);
          }
          else if (DbScListPopup.this.myChild instanceof SimpleListPopup &&
                   DbScListPopup.this.myChild.isVisible() &&
                   ((SimpleListPopup)DbScListPopup.this.myChild).getParentValue() == value) {
            UIUtil.setBackgroundRecursively(myComponent, UIUtil.getListUnfocusedSelectionBackground());
          }
        }

        @Override
        protected boolean isInControlZone(int idx, Point pt) {
          return DbScListPopup.this.isInControlZone(idx, pt);
        }
      };
    }
  }

  private static class SearchPathPopup extends SimpleListPopup {
    /**
     * Built per popup from the current keymap, so the hint shows the user's actual move shortcuts.
     */
    private final String IN_PATH_AD = "<html>Drag to reorder<br>(" +
                                      KeymapUtil.getShortcutsText(CommonShortcuts.MOVE_UP.getShortcuts()) +
                                      " / " +
                                      KeymapUtil.getShortcutsText(CommonShortcuts.MOVE_DOWN.getShortcuts()) +
                                      ")</html>";
    private static final String OUT_PATH_AD = "<html>Replace search path (Enter)<br>&nbsp;</html>";
    private static final String IN_PATH_CTRL_AD = "<html>Remove from search path<br>(Space)</html>";
    private static final String OUT_PATH_CTRL_AD = "<html>Add to search path (Ctrl+click<br>schema name or Space)</html>";
    /**
     * Width in pixels of the add/remove zone at the right end of a row.
     */
    private static final int ZONE_SIZE = 30;

    private final JComponent myButtonsPanel;

    /**
     * Keyboard model: Enter replaces the whole path with the selected row and applies it,
     * Ctrl+Enter applies the current edits, Space toggles the row in or out of the path, and the
     * move shortcuts reorder it.
     */
    public SearchPathPopup(@Nullable WizardPopup parent, @NotNull SearchPathStep step, @Nullable ObjectPath parentValue) {
      super(parent, step, parentValue);
      registerAction("Select schema", KeyEvent.VK_ENTER, 0, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          replaceItem(getSelectedValue(), getStep());
          apply();
        }
      });
      registerAction("Apply schemas", KeyEvent.VK_ENTER, InputEvent.CTRL_MASK, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          apply();
        }
      });
      registerAction("Toggle schema", KeyEvent.VK_SPACE, 0, new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          toggleItem(getSelectedValue());
        }
      });
      new AnAction("Move up") {
        @Override
        public void actionPerformed(AnActionEvent e) {
          moveItem(getSelectedValue(), true);
        }
      }.registerCustomShortcutSet(CommonShortcuts.MOVE_UP, getList());
      new AnAction("Move down") {
        @Override
        public void actionPerformed(AnActionEvent e) {
          moveItem(getSelectedValue(), false);
        }
      }.registerCustomShortcutSet(CommonShortcuts.MOVE_DOWN, getList());

      getList().addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          int listIdx = getList().locationToIndex(e.getPoint());
          if (listIdx == -1) return;
          ObjectPath item = getList().getModel().getElementAt(listIdx);
          if (item == null) return;
          SearchPathStep step = getStep();
          // Ctrl-click or a click in the zone toggles membership; a plain click replaces the path
          // with the clicked item but does not apply it, since isActionClick keeps clicks from
          // choosing.
          boolean ctrl = (e.getModifiers() & InputEvent.CTRL_MASK) != 0 || isInControlZone(listIdx, e.getPoint());
          if (ctrl) {
            toggleItem(item);
          }
          else {
            replaceItem(item, step);
          }
        }
      });
      RowsDnDSupport.install(getList(), new EditableModel() {
        @Override
        public void addRow() {
          throw new UnsupportedOperationException();
        }

        @Override
        public void exchangeRows(int oldIndex, int newIndex) {
          SearchPathStep step = getStep();
          ObjectPath item = step.getValues().get(oldIndex);
          List<ObjectPath> path = step.getPathItems();
          if (newIndex <= path.size()) {
            step.moveInPath(item, newIndex);
          }
          else if (path.indexOf(item) == -1) {
            return;
          }
          else {
            step.removeFromPath(item);
          }
          update(item);
        }

        @Override
        public boolean canExchangeRows(int oldIndex, int newIndex) {
          List<ObjectPath> path = getStep().getPathItems();
          // Allowed when either end is inside the path area, which includes the slot right after
          // its last entry; candidate-to-candidate moves are refused since that group is always
          // sorted.
          return oldIndex <= path.size() || newIndex <= path.size();
        }

        @Override
        public void removeRow(int idx) {
          throw new UnsupportedOperationException();
        }
      });

      Dimension sz = new Dimension(0, 0);
      // measure the content with every advertisement text to avoid resizing later
      for (int i = 0; i < 4; i++) {
        // Same four-pass measurement as DbScListPopup, over the in-path and control-zone flag
        // pairs.
        updateAdvertisement(i % 2 == 0, i / 2 == 0);
        Dimension pref = getContent().getPreferredSize();
        sz.width = Math.max(sz.width, pref.width);
        sz.height = Math.max(sz.height, pref.height);
      }
      int extra = 20;
      // Height grows by 20 for an empty path and again when every value is in the path.
      if (step.getPathItems().isEmpty()) {
        sz.height += extra;
      }
      if (step.getPathItems().size() == step.getValues().size()) {
        sz.height += extra;
      }
      sz.width = trimWidth(sz.width + extra);
      getContent().setPreferredSize(sz);
      updateAdvertisement(getMousePos());
      getList().addMouseMotionListener(new MouseMotionAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
          updateAdvertisement(e.getPoint());
        }
      });
      Insets padding = UIUtil.getListViewportPadding();
      getList().setBorder(JBUI.Borders.empty(padding.top, padding.left, padding.bottom, 0));
      // Ok and Cancel sit under the list and stay hidden until update finds the step changed.
      myButtonsPanel = new JPanel(new GridLayout(1, 2));
      getContent().add(JBUI.Panels.simplePanel().addToCenter(getComponent()).addToBottom(myButtonsPanel), BorderLayout.CENTER);
      final GridConstraints constraints = new GridConstraints();
      myButtonsPanel.add(new JButton(new AbstractAction("Ok") {
        @Override
        public void actionPerformed(ActionEvent e) {
          apply();
        }
      }), constraints);
      constraints.setColumn(1);
      myButtonsPanel.add(new JButton(new AbstractAction("Cancel") {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Cancel only undoes the edits and refreshes the list; the popup stays open.
          SearchPathStep step = getStep();
          step.reset();
          update(null);
        }
      }));
      myButtonsPanel.setVisible(false);
    }

    /**
     * Switches only when the edited path builds to a non-null value different from the console's,
     * then closes this popup and every parent popup, including a database list it was opened from.
     */
    public void apply() {
      SearchPathStep step = getStep();
      JdbcConsole console = step.getConsole();
      SearchPath p = SearchPath.of(step.getPathItems());
      if (p != null && !p.equals(console.getSearchPath())) {
        switchSearchPath(console, p);
      }
      closeOk(null);
      disposeAllParents(null);
    }

    /**
     * Clears the path over a copy, since removeFromPath edits the live list, then puts the item
     * first. Selection moves to whatever now occupies the item's old row: values [a | b,c] with c
     * at row 2 become [c | a,b], so b is selected, letting Enter-driven browsing stay in place.
     */
    public void replaceItem(ObjectPath item, SearchPathStep step) {
      if (item == null) return;
      int idx = step.getValues().indexOf(item);
      for (ObjectPath path : ContainerUtil.newArrayList(step.getPathItems())) {
        step.removeFromPath(path);
      }
      step.moveInPath(item, 0);
      if (idx != -1) {
        item = step.getValues().get(idx);
      }
      update(item);
    }

    @Override
    public JList<ObjectPath> getList() {
      return super.getList();
    }

    @Nullable
    private ObjectPath getSelectedValue() {
      return getList().getSelectedValue();
    }

    private boolean isInControlZone(int index, Point pt) {
      ObjectPath val = getList().getModel().getElementAt(index);
      Collection<ObjectPath> items = getStep().getPathItems();
      // The only remaining path entry has no zone, matching toggleItem's refusal to empty the
      // path.
      if (items.size() < 2 && items.contains(val)) return false;
      Rectangle bounds = getList().getCellBounds(index, index);
      return bounds.contains(pt) && pt.x > bounds.x + bounds.width - ZONE_SIZE;
    }

    private void toggleItem(@Nullable ObjectPath item) {
      if (item == null) return;
      SearchPathStep step = getStep();
      List<ObjectPath> path = step.getPathItems();
      int idx = path.indexOf(item);
      // The last path entry cannot be toggled out, so the path never becomes empty this way.
      if (idx != -1 && path.size() < 2) return;
      if (idx != -1) {
        step.removeFromPath(item);
        // path is the step's live list, so after removal the entry that slid into the old slot is
        // selected, or the new last entry: removing b from [a,b,c] selects c.
        item = idx < path.size() ? path.get(idx) : path.get(path.size() - 1);
      }
      else {
        List<ObjectPath> values = step.getValues();
        idx = values.indexOf(item);
        step.moveInPath(item, path.size());
        values = step.getValues();
        // An added item goes to the end of the path and selection moves one row past its old
        // position: values [a | b,c,d], toggling c at row 2 gives [a,c | b,d] and selects d at row
        // 3.
        item = idx + 1 < values.size() ? values.get(idx + 1) : values.get(values.size() - 1);
      }
      update(item);
    }

    private void moveItem(@Nullable ObjectPath item, boolean up) {
      if (item == null) return;
      SearchPathStep step = getStep();
      List<ObjectPath> path = step.getPathItems();
      int idx = path.indexOf(item);
      if (idx != -1) {
        // Moving the top entry up or the bottom entry down takes it out of the path, unless it is
        // the only entry.
        if (!up && idx + 1 == path.size() || up && idx == 0) {
          if (path.size() < 2) return;
          step.removeFromPath(item);
        }
        else {
          // Down uses idx + 2 because moveInPath subtracts one after removing the item: at idx 0
          // in [a,b,c], index 2 becomes 1, giving [b,a,c].
          step.moveInPath(item, idx + (up ? -1 : 2));
        }
      }
      else {
        // A candidate moved up joins the end of the path; moved down, it is inserted at the front.
        step.moveInPath(item, up ? path.size() : 0);
      }
      update(item);
    }

    @Override
    public SearchPathStep getStep() {
      return (SearchPathStep)super.getStep();
    }

    private void updateAdvertisement(Point pt) {
      int idx = getList().locationToIndex(pt);
      // The in-path flag comes from the row index alone, so rows 0 to size-1 get path hints and
      // later rows get candidate hints.
      updateAdvertisement(idx < getStep().getPathItems().size(), idx != -1 && isInControlZone(idx, pt));
    }

    private void updateAdvertisement(boolean inPath, boolean ctrl) {
      if (!ctrl) {
        setAdText(inPath ? IN_PATH_AD : OUT_PATH_AD);
      }
      else {
        setAdText(inPath ? IN_PATH_CTRL_AD : OUT_PATH_CTRL_AD);
      }
    }

    @Override
    public void cancel(InputEvent e) {
      // A cancel caused by a mouse event first marks the popup OK, also recording it in myOk.
      if (e instanceof MouseEvent) {
        setOk(true);
      }
      super.cancel(e);
    }

    @Override
    public void setOk(boolean ok) {
      myOk = ok;
      super.setOk(ok);
    }

    @Override
    protected boolean isActionClick(MouseEvent e) {
      // Clicks never act as list choices here; the mouse listener in the constructor handles them.
      return false;
    }

    private void update(ObjectPath item) {
      // Rebuilds the list model from the step's values, reselects the given item when there is
      // one, and shows the buttons only while the path differs from where editing started.
      getListModel().updateOriginalList();
      if (item != null) {
        getList().setSelectedValue(item, true);
      }
      getList().validate();
      getList().repaint();
      myButtonsPanel.setVisible(getStep().changed());
    }

    @Override
    protected ListCellRenderer<ObjectPath> getListElementRenderer() {
      // Uses a smaller separator font and shows the zone label only on the selected row, with an
      // add icon for candidates and a remove icon for path entries, in hover variants while the
      // pointer is in the zone. The last path entry gets no remove icon.
      return new ElementWithControlRenderer<ObjectPath>(this) {
        {
          Font font = mySeparatorComponent.getFont();
          mySeparatorComponent.setFont(font.deriveFont(UIUtil.getFontSize(UIUtil.FontSize.MINI)));
          myNextStepLabel.setPreferredSize(new Dimension(ZONE_SIZE, 20));
        }

        @Override
        protected void customizeComponent(JList<? extends ObjectPath> list, ObjectPath value, boolean isSelected) {
          super.customizeComponent(list, value, isSelected);
          myNextStepLabel.setVisible(isSelected);
          SearchPathStep step = SearchPathPopup.this.getStep();
          if (isSelected) {
            boolean ctrl = isControl(list, value);
            Icon add = ctrl ? DatabaseIcons.Add_hover : DatabaseIcons.Add;
            Icon del = ctrl ? AllIcons.Welcome.Project.Remove_hover : AllIcons.Welcome.Project.Remove;
            Collection<ObjectPath> path = step.getPathItems();
            if (path.size() < 2) del = null;
            Icon icon = path.contains(value) ? del : add;
            highlightZones(list, value);
            myNextStepLabel.setIcon(icon);
          }
        }

        @Override
        protected boolean isInControlZone(int idx, Point pt) {
          return SearchPathPopup.this.isInControlZone(idx, pt);
        }
      };
    }
  }

  /**
   * Renderer for rows with a clickable right-hand zone; subclasses define the zone through
   * isInControlZone, and hovering is tracked per row so the zone can be highlighted.
   */
  private abstract static class ElementWithControlRenderer<T> extends PopupListElementRenderer<T> {
    /**
     * Row whose zone is currently under the pointer, or -1; updated on every mouse move.
     */
    private int myControlIndex = -1;
    /**
     * Dimmed highlight mixing the selection colour with the background at ratio 0.2.
     */
    public final Color UNFOCUSED = UIUtil.mix(getSelectionBackground(), getBackground(), 0.2);

    public ElementWithControlRenderer(@NotNull ListPopupImpl popup) {
      super(popup);
      // track the row whose control zone is currently hovered
      popup.getList().addMouseMotionListener(new MouseMotionAdapter() {
        @Override
        public void mouseMoved(MouseEvent e) {
          // Any row index the pointer is over is kept only if the pointer is also in that row's
          // zone, and each move repaints the list so the highlight follows the pointer.
          myControlIndex = popup.getList().locationToIndex(e.getPoint());
          if (myControlIndex != -1 && !isInControlZone(myControlIndex, e.getPoint())) {
            myControlIndex = -1;
          }
          popup.getList().repaint();
        }
      });
      myNextStepLabel.setHorizontalAlignment(SwingConstants.CENTER);
      myNextStepLabel.setOpaque(true);
      ((JComponent)myTextLabel.getParent()).setBorder(
        JBUI.Borders.empty(UIUtil.getListCellVPadding(), 0, UIUtil.getListCellVPadding(), 0));
    }

    /**
     * With the zone hovered, the row body takes the dimmed colour and the zone label the full
     * selection colour; otherwise a zone label with an icon stays dimmed.
     */
    protected void highlightZones(JList<? extends T> list, T value) {
      boolean ctrl = isControl(list, value);
      if (ctrl) {
        UIUtil.setBackgroundRecursively(myComponent, UNFOCUSED);
      }
      if (myNextStepLabel.getIcon() != null) {
        myNextStepLabel.setBackground(ctrl ? getSelectionBackground() : UNFOCUSED);
      }
    }

    protected boolean isControl(JList<? extends T> list, T value) {
      // The size check guards against a stale index after edits shrink the list; values are
      // compared by identity.
      return myControlIndex != -1 && myControlIndex < list.getModel().getSize() && list.getModel().getElementAt(myControlIndex) == value;
    }

    protected abstract boolean isInControlZone(int index, Point pt);

    @Override
    protected Border getDefaultItemComponentBorder() {
      // Padding on the left only, so the zone label reaches the row's right edge.
      return JBUI.Borders.empty(0, UIUtil.getListCellHPadding(), 0, 0);
    }
  }

  /**
   * Natural order on display names, so "s2" sorts before "s10".
   */
  private static final Comparator<ObjectPath> PATH_COMPARATOR = (o1, o2) -> StringUtil.naturalCompare(o1.getDisplayName(), o2.getDisplayName());
}
