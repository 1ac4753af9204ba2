/*
 * Builds the structure view for SQL files. The factory returns a tree builder whose model wraps
 * the file in a root MyElement. Each MyElement finds its children from the definitions the dialect
 * extracts, or from nested statements and definitions, and labels itself through
 * getPresentableName. The four ClassFilter entries sort elements into DDL, DML, select and other
 * categories. That one classification drives the filter toggles, the fallback icon of each node,
 * and the groups TypeGrouper builds under the file. Filter state lives in PropertiesComponent, and
 * the first filter is switched on when no filter property has been set yet.
 */
package com.intellij.sql;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DbNodeDescriptor;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.ide.util.FileStructureFilter;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.Group;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.SortableTreeElement;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeStructureUtil;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.LocationPresentation;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.PropertyOwner;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlDdlStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoClauseImpl;
import com.intellij.sql.psi.impl.SqlSelectIntoNewTableClauseImpl;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.Conditions.and;
import static com.intellij.openapi.util.Conditions.instanceOf;
import static com.intellij.openapi.util.Conditions.not;
import static com.intellij.openapi.util.Conditions.or;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.isEmptyOrSpaces;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.psi.util.PsiTreeUtil.getPrevSiblingOfType;
import static com.intellij.psi.util.PsiTreeUtil.nextVisibleLeaf;
import static com.intellij.psi.util.PsiTreeUtil.prevVisibleLeaf;
import static com.intellij.sql.psi.impl.SqlImplUtil.getSqlDialectSafe;
import static com.intellij.sql.psi.impl.SqlImplUtil.sqlElements;
import static com.intellij.util.containers.JBIterable.from;
import static com.intellij.util.containers.JBIterable.of;

public class SqlStructureViewBuilderProvider implements PsiStructureViewFactory {
  /**
   * Any SqlDefinition counts as DDL, not only DDL statements, so columns, keys and other nested
   * definitions fall into this category too.
   */
  private static final Condition<PsiElement> DDL_FILTER = instanceOf(SqlDdlStatement.class, SqlDefinition.class);
  private static final Condition<PsiElement> DML_FILTER = instanceOf(SqlDmlStatement.class);
  private static final Condition<PsiElement> SELECT_FILTER = instanceOf(SqlSelectStatement.class);
  /**
   * Matches statements that none of the DDL, DML or select conditions accept.
   */
  private static final Condition<PsiElement> OTHER_FILTER = and(instanceOf(SqlStatement.class),
                                                                not(or(DDL_FILTER, or(DML_FILTER, SELECT_FILTER))));
  /**
   * Label limit used by fromText; with 50, trimLong keeps the first 45 characters, then "...",
   * then the last 5.
   */
  private static final int ITEM_TEXT_LENGTH = 50;
  /**
   * Matches any run of whitespace, newlines included, so multi-line SQL collapses to single spaces
   * in labels.
   */
  private static final Pattern SPACES = Pattern.compile("\\s+");
  /**
   * Order matters here: MyElement takes the first filter that accepts an element and falls back to
   * the last one, and TypeGrouper emits its groups in this order. Each letter forms both the
   * persisted property name and the keyboard shortcut.
   */
  private static final ClassFilter[] FILTERS = {
    new ClassFilter(DDL_FILTER, "D", new ActionPresentationData("DDL statements", "", DatabaseIcons.SqlDdlStatement)),
    new ClassFilter(DML_FILTER, "M", new ActionPresentationData("DML statements", "", DatabaseIcons.SqlDmlStatement)),
    new ClassFilter(SELECT_FILTER, "S", new ActionPresentationData("Select statements", "", DatabaseIcons.SqlSelectStatement)),
    new ClassFilter(OTHER_FILTER, "O", new ActionPresentationData("Other", "", DatabaseIcons.SqlOtherStatement)),
  };
  /**
   * Reuses the comparator and presentation of the built-in alphabetical sorter under its own name;
   * MyElement supplies its label as the alpha sort key.
   */
  private static final Sorter SQL_ALPHA_SORTER = new Sorter() {
    @Override
    @NotNull
    public Comparator getComparator() {
      return ALPHA_SORTER.getComparator();
    }

    @Override
    public boolean isVisible() {
      return true;
    }

    @Override
    @NotNull
    public ActionPresentation getPresentation() {
      return ALPHA_SORTER.getPresentation();
    }

    @Override
    @NotNull
    public String getName() {
      return "SQL_ALPHA_COMPARATOR";
    }
  };

  @Override
  @Nullable
  public StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile psiFile) {
    // Files that are not SqlFile get no builder from this factory.
    if (!(psiFile instanceof SqlFile)) return null;
    // enable the first filter as long as the user has not configured any filter
    if (noFiltersByDefault()) {
      PropertiesComponent properties = PropertiesComponent.getInstance();
      String propertyName = TreeStructureUtil.getPropertyName(FILTERS[0].getPropertyName());
      // The value is written only while it is unset, so an explicit user choice for that filter is
      // never overwritten. Once written, noFiltersByDefault returns false, so this block has no
      // further effect.
      if (!properties.isValueSet(propertyName)) {
        properties.setValue(propertyName, "true");
      }
    }
    return new TreeBasedStructureViewBuilder() {
      @Override
      @NotNull
      public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        // The cast relies on the SqlFile check at the top of the outer method.
        return new MyModel((SqlFile)psiFile, editor);
      }

      @Override
      public boolean isRootNodeShown() {
        // Hiding the file node makes the top-level statements the visible roots of the tree.
        return false;
      }
    };
  }

  /**
   * Returns true only when none of the four filter properties has a value. A stored value of
   * either kind, including "false", counts as configured.
   */
  public static boolean noFiltersByDefault() {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    for (ClassFilter f : FILTERS) {
      String propertyName = TreeStructureUtil.getPropertyName(f.getPropertyName());
      if (properties.isValueSet(propertyName)) return false;
    }
    return true;
  }

  private static class MyModel extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {
    protected MyModel(@NotNull SqlFile psiFile, @Nullable Editor editor) {
      // The root tree element wraps the file itself, and its children are computed by
      // MyElement.getChildrenBase.
      super(psiFile, editor, new MyElement(psiFile));
      //noinspection unchecked
      withSuitableClasses(new Class[]{SqlFile.class, SqlDefinition.class, SqlStatement.class, SqlSelectIntoClauseImpl.class});
    }

    @Override
    public boolean shouldEnterElement(Object element) {
      return false;
    }

    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
      return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
      final Object e = element.getValue();
      // Columns and other typed definitions, plus table keys, never expand. This agrees with
      // getChildrenBase, which returns no children for columns and key definitions.
      return e instanceof SqlTypedDefinition || e instanceof SqlTableKeyDefinition;
    }

    @Override
    @NotNull
    public ClassFilter[] getFilters() {
      return FILTERS;
    }

    @NotNull
    @Override
    public Grouper[] getGroupers() {
      // A new grouper is created on each call; it only groups directly under the file node.
      return new Grouper[]{
        new TypeGrouper(new ActionPresentationData("Group by type", "", DatabaseIcons.SqlGroupByType))};
    }

    @Override
    public Object getCurrentEditorElement() {
      // The code below is a fallback that runs only when the base lookup finds nothing at the
      // caret.
      Object element = super.getCurrentEditorElement();
      if (element != null) {
        return element;
      }

      Editor editor = getEditor();
      if (editor == null) return null;

      final int offset = editor.getCaretModel().getOffset();
      final PsiFile file = getPsiFile();
      PsiElement at = file.getViewProvider().findElementAt(offset, file.getLanguage());
      // A caret at the very end of the file can sit past the last character, so the previous
      // offset is tried as well. At offset 0 there is no second try.
      if (at == null && offset > 0) at = file.getViewProvider().findElementAt(offset - 1, file.getLanguage());
      if (at == null) return null;

      // Prefers the nearest statement sibling before the leaf preceding the caret. If none is
      // acceptable, it tries the next visible leaf after the caret.
      Object prev = findAcceptableElement(getPrevSiblingOfType(prevVisibleLeaf(at), SqlStatement.class));
      if (prev != null) return prev;
      return findAcceptableElement(nextVisibleLeaf(at));
    }

    @NotNull
    @Override
    public Sorter[] getSorters() {
      return new Sorter[]{SQL_ALPHA_SORTER};
    }
  }

  private static class MyElement extends PsiTreeElementBase<PsiElement> implements SortableTreeElement, LocationPresentation {
    private final ClassFilter myFilter;
    /**
     * Wraps each PSI child in a new tree element; getChildrenBase uses this for every branch that
     * returns children.
     */
    static final Function<PsiElement, StructureViewTreeElement> TO_ME = psiElement -> new MyElement(psiElement);

    public MyElement(PsiElement element) {
      super(element);
      // Defaults to the last filter (Other) when no filter accepts the element. Otherwise the
      // first accepting filter in FILTERS order wins, so a definition that is also a statement
      // lands in DDL.
      ClassFilter filter = FILTERS[FILTERS.length - 1];
      for (ClassFilter f : FILTERS) {
        if (f.acceptsElement(element)) {
          filter = f;
          break;
        }
      }
      myFilter = filter;
    }

    @Override
    @NotNull
    public Collection<StructureViewTreeElement> getChildrenBase() {
      PsiElement element = getElement();
      if (element == null) {
        return Collections.emptyList();
      }

      // Columns and key definitions are leaves.
      if (element instanceof SqlColumnDefinition || element instanceof SqlTableKeyDefinition) {
        return Collections.emptyList();
      }
      if (element instanceof SqlSelectIntoNewTableClauseImpl) {
        // A SELECT INTO a new table shows the columns of the created table as its children.
        return from(((SqlSelectIntoNewTableClauseImpl)element).getColumns()).transform(TO_ME).toList();
      }
      if (element instanceof SqlSelectStatement) {
        SqlQueryExpression qe = ((SqlSelectStatement)element).getQueryExpression();
        // A WITH query gets exactly two children, the WITH clause and the main expression. Other
        // selects fall through to the generic logic below.
        if (qe instanceof SqlWithQueryExpression) {
          return of(((SqlWithQueryExpression)qe).getWithClause(), ((SqlWithQueryExpression)qe).getExpression()).transform(TO_ME).toList();
        }
      }
      // Dialect-extracted definitions take priority. Only when there are none, and the element has
      // an AST node, does it fall back to nested statements and definitions.
      List<StructureViewTreeElement> defs = subDefinitions(element).transform(TO_ME).toList();
      if (defs.isEmpty() && element.getNode() != null) {
        List list = subElements(element).flatten(sqlElement -> {
          // A block statement directly inside a definition, such as a routine body, is not shown
          // itself; its definitions and nested statements are lifted to this level instead.
          if (sqlElement instanceof SqlBlockStatementImpl && sqlElement.getParent() instanceof SqlDefinition) {
            return subDefinitions(sqlElement).append(subElements(sqlElement));
          }
          // Any other nested element is shown, followed by the definitions extracted from it as
          // siblings.
          return JBIterable.of(sqlElement).append(subDefinitions(sqlElement));
        }).transform(TO_ME).toList();

        return list;
      }
      return defs;
    }

    @NotNull
    protected JBIterable<SqlElement> subElements(PsiElement element) {
      // Keeps only the statements and definitions that sqlElements yields for the element,
      // excluding the element itself so a node never lists itself as a child.
      return sqlElements(element)
        .filter(Conditions.notEqualTo(element))
        .filter(instanceOf(SqlStatement.class, SqlDefinition.class));
    }

    private static JBIterable<SqlElement> subDefinitions(@NotNull PsiElement element) {
      // Non-SQL PSI elements have no dialect definitions.
      if (!(element instanceof SqlElement)) {
        return JBIterable.empty();
      }
      return getSqlDialectSafe(element).extractDefinitions((SqlElement)element).filter(SqlElement.class);
    }

    @Override
    @NotNull
    public String getAlphaSortKey() {
      // Sorting uses the same label the user sees.
      return getPresentableText();
    }

    @Override
    @NotNull
    public String getPresentableText() {
      PsiElement element = getElement();
      return getPresentableName(element, "");
    }

    @Override
    public boolean isSearchInLocationString() {
      // Lets speed search match the data type shown after the name.
      return true;
    }

    @Override
    public String getLocationString() {
      PsiElement element = getElement();
      if (element == null) return null;
      // Typed objects show their data type specification as the location text. The location prefix
      // of a single space separates it from the name.
      return element instanceof DasTypedObject ? ((DasTypedObject)element).getDataType().getSpecification() : null;
    }

    @Nullable
    @Override
    public Icon getIcon(boolean unused) {
      PsiElement element = getElement();
      // Definitions and database objects use their own icon. Plain statements use the icon of
      // their category filter.
      return element == null ? null :
             element instanceof SqlDefinition || element instanceof DasObject ? element.getIcon(0) :
             myFilter.getPresentation().getIcon();
    }

    @Override
    public String getLocationPrefix() {
      return " ";
    }

    @Override
    public String getLocationSuffix() {
      return "";
    }
  }

  /**
   * Returns emptyName when the computed name is null or empty; getPresentableText passes "" so
   * labels are never null. With a null emptyName the result may be null, as the contract states.
   */
  @Contract("_,null->null")
  public static String getPresentableName(@Nullable PsiElement element, @Nullable String emptyName) {
    String name = getPresentableName(element);
    return isEmpty(name) ? emptyName : name;
  }

  @Nullable
  private static String getPresentableName(@Nullable PsiElement element) {
    if (element == null) return null;
    // A select is labeled with its select and from clauses, each trimmed to 25 characters. For a
    // 30-character clause that gives the first 22 characters, "...", and the last 3, since
    // (int)(30 - 2.5) is 27.
    if  (element instanceof SqlSelectStatement) {
      SqlQueryExpression qe = ((SqlSelectStatement)element).getQueryExpression();
      SqlSelectClause selectClause = qe != null ? qe.getSelectClause() : null;
      SqlTableExpression fromClause = qe != null ? qe.getTableExpression() : null;
      if (selectClause != null && fromClause != null) {
        return trimLong(selectClause.getText(), 25) + ' ' + trimLong(fromClause.getText(), 25);
      }
      // Without both clauses, the label falls back to the trimmed full text.
      return fromText(element);
    }
    if (element instanceof SqlWithClause) {
      // A WITH clause is labeled with the text of its first child only.
      return PsiTreeUtil.firstChild(element).getText();
    }
    if (element instanceof DasRoutine) {
      // Routines are labeled with a prototype rendered by their dialect, using the project's code
      // style and the routine's name written plain.
      DatabaseDialectEx dialect = getSqlDialectSafe(element).getDatabaseDialect();
      DdlBuilder builder = new DdlBuilder().applyCodeStyle(element.getProject()).withDialect(dialect);
      if (element instanceof PsiNamedElement) builder.plain(notNullize(((PsiNamedElement)element).getName()));
      return dialect.sqlDefinePrototype(builder, ((DasRoutine)element), false, true).getStatement();
    }
    if (element instanceof SqlDefinition) {
      SqlDefinition definition = (SqlDefinition)element;
      SqlNameElement namedElement = definition.getNameElement();
      // Unnamed constraints are labeled with their column list, and foreign keys add an arrow to
      // the referenced table and columns. When the column list is empty, the label comes from the
      // first nested definition. Other unnamed definitions reach the next step with a null name
      // and fall back to fromText.
      if (namedElement == null) {
        if (element instanceof DasConstraint) {
          String info = DbNodeDescriptor.multiRef(((DasConstraint)element).getColumnsRef());
          if (info.isEmpty()) {
            SqlDefinition type = PsiTreeUtil.findChildOfType(element, SqlDefinition.class);
            return getPresentableName(type);
          }
          if (element instanceof DasForeignKey) {
            DasForeignKey key = (DasForeignKey)element;
            info += DbNodeDescriptor.arrowToColumns(null, key.getRefTableName(), key.getRefColumns());
          }
          return info;
        }
        else if (element instanceof DasIndex) {
          return DbNodeDescriptor.multiRef(((DasIndex)element).getColumnsRef());
        }
      }
      String name = getPresentableName(namedElement);
      if (isEmptyOrSpaces(name)) return fromText(element);
      // The label is the element text from its start through the end of its name, with whitespace
      // collapsed. For example, "create   table\n t1 (a int)" becomes "create table t1".
      int offset = namedElement.getTextRange().getEndOffset() - element.getTextRange().getStartOffset();
      return removeDuplicateSpaces(element.getText().substring(0, offset));
    }
    if (element instanceof SqlNameElement) {
      String s = ((SqlNameElement)element).getName();
      // A blank name falls back to the element's trimmed text.
      return StringUtil.isEmptyOrSpaces(s) ? fromText(element) : s;
    }
    if (element instanceof DasObject) {
      return ((DasObject)element).getName();
    }
    if (element instanceof SqlBlockStatementImpl) {
      // Block statements get a fixed label instead of their body text.
      return "begin ... end";
    }
    return fromText(element);
  }

  @NotNull
  private static String fromText(@NotNull PsiElement element) {
    return trimLong(element.getText(), ITEM_TEXT_LENGTH);
  }

  @NotNull
  private static String trimLong(String text, int limit) {
    // With a limit of 0 the result is empty and the text is not inspected.
    if (limit == 0) {
      return "";
    }
    // Length is measured after whitespace is collapsed and trimmed, so indentation does not count
    // toward the limit.
    String trim = removeDuplicateSpaces(text).trim();
    return trim.length() > limit ? trim.subSequence(0, (int)(limit*0.9)) + "..." +
                                   trim.subSequence((int)(trim.length()-limit*0.1), trim.length()) :
                                   trim;
  }

  @NotNull
  private static String removeDuplicateSpaces(@Nullable String text) {
    // Null and all-whitespace text both produce an empty string, so callers can trim the result
    // without a null check.
    if (isEmptyOrSpaces(text)) {
      return "";
    }
    return SPACES.matcher(text).replaceAll(" ");
  }

  private static class ClassFilter implements FileStructureFilter, PropertyOwner {
    private final Condition<PsiElement> myFilter;
    private final Shortcut myShortCut;
    private final String myLetter;
    private final ActionPresentationData myPresentation;

    @Override
    @NotNull
    public String getPropertyName() {
      // For example, "SqlStructureView.filterD". The other code wraps this through
      // TreeStructureUtil.getPropertyName before reading or writing PropertiesComponent.
      return "SqlStructureView.filter" + myLetter;
    }

    ClassFilter(Condition<PsiElement> filter, String shortCutLetter, ActionPresentationData presentation) {
      myFilter = filter;
      myPresentation = presentation;
      myLetter = shortCutLetter;
      // Modifier plus the filter letter, for example "meta D" on macOS and "control D" elsewhere.
      myShortCut = KeyboardShortcut.fromString((SystemInfo.isMac ? "meta " : "control ") + shortCutLetter);
    }

    @Override
    public boolean isVisible(TreeElement treeNode) {
      // Nodes of other types are always visible. A MyElement is reported invisible when this
      // filter's condition accepts its PSI element, and isReverted below also returns true.
      return !(treeNode instanceof MyElement) || !acceptsElement(((MyElement)treeNode).getElement());
    }

    protected boolean acceptsElement(PsiElement element) {
      return myFilter.value(element);
    }

    @Override
    public boolean isReverted() {
      return true;
    }

    @NotNull
    @Override
    public ActionPresentation getPresentation() {
      return this.myPresentation;
    }

    @NotNull
    @Override
    public String getName() {
      return myPresentation.getText();
    }

    @NotNull
    @Override
    public String getCheckBoxText() {
      return myPresentation.getText();
    }

    @NotNull
    @Override
    public Shortcut[] getShortcut() {
      return new Shortcut[]{myShortCut};
    }
  }

  private static class TypeGrouper implements Grouper {
    private final ActionPresentationData myPresentation;

    public TypeGrouper(ActionPresentationData presentation) {
      myPresentation = presentation;
    }

    @NotNull
    @Override
    public Collection<Group> group(@NotNull AbstractTreeNode parent, @NotNull Collection<TreeElement> children) {
      Object value = parent.getValue();
      // Groups are built only directly under the file node; everywhere else the grouper returns no
      // groups. Each child there is cast to MyElement, so the cast would fail for any other tree
      // element type.
      if (value instanceof MyElement && ((MyElement)value).getElement() instanceof PsiFile) {
        MultiMap<ClassFilter, TreeElement> map = new MultiMap<>();
        for (TreeElement child : children) {
          // Children are keyed by the category fixed when each MyElement was constructed.
          map.putValue(((MyElement)child).myFilter, child);
        }
        ArrayList<Group> result = new ArrayList<>(map.keySet().size());
        // Iterating FILTERS rather than the map keys keeps the group order fixed as DDL, DML,
        // Select, Other. Categories with no children produce no group.
        for (ClassFilter filter : FILTERS) {
          Collection<TreeElement> elements = map.get(filter);
          if (!elements.isEmpty()) {
            result.add(new Group() {
              @NotNull
              @Override
              public ItemPresentation getPresentation() {
                // Each group takes its label and icon from its filter's presentation.
                return new PresentationData(filter.getName(), "", filter.getPresentation().getIcon(), null);
              }

              @NotNull
              @Override
              public Collection<TreeElement> getChildren() {
                return elements;
              }
            });
          }
        }
        return result;
      }
      return Collections.emptyList();
    }

    @NotNull
    @Override
    public ActionPresentation getPresentation() {
      return this.myPresentation;
    }

    @NotNull
    @Override
    public String getName() {
      return myPresentation.getText();
    }
  }

}
