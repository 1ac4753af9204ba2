/*
 * Builds the database view tree as a model whose nodes are fetched on demand through getChildren
 * on a background invoker, not by index. The root placeholder expands to the facade's data
 * sources. Deeper levels come from getChildrenImpl, which can skip chains of single namespaces and
 * insert per-kind GroupElement nodes. getParentImpl walks the same shape upward, so getTreePath
 * can rebuild a node's path and the two must follow the same view options. Group nodes are cached
 * per data source in getGroup, so repeated expansions hand the tree the same GroupElement
 * instances.
 */
package com.intellij.database.view;

import com.intellij.concurrency.ConcurrentCollectionFactory;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseModelLoader;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.introspection.IntrospectionScope;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespaceOwner;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.WeighedItem;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderEx;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.tree.ChildrenProvider;
import com.intellij.ui.tree.Searchable;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.Invoker;
import com.intellij.util.concurrency.InvokerSupplier;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.tree.AbstractTreeModel;

import icons.DatabaseIcons;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.PatternSyntaxException;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

/**
 * 'Invoker' based model
 */
public class DatabaseStructure extends AbstractTreeModel implements Disposable, InvokerSupplier, Searchable, ChildrenProvider<Object> {
  /**
   * Placeholder root object; getChildElements checks it by identity, so only this exact constant
   * expands to the data sources.
   */
  private static final String ROOT = "<root>";
  /**
   * Background-thread invoker bound to this model; tree machinery runs getChildren on it rather
   * than on the UI thread.
   */
  private final Invoker myInvoker = new Invoker.BackgroundThread(this);
  private final DbPsiFacade myFacade;
  private final DatabaseViewOptions myViewOptions;

  DatabaseStructure(DbPsiFacade facade, DatabaseViewOptions viewOptions) {
    myViewOptions = viewOptions;
    myFacade = facade;
  }

  /**
   * Passing nulls reports the whole structure as changed, so every loaded node is re-queried from
   * getChildren.
   */
  public void refreshAll() {
    treeStructureChanged(null, null, null);
  }

  @Override
  public Object getRoot() {
    return ROOT;
  }

  /**
   * Index-based access is not supported; children are only served as whole lists through
   * getChildren, and getChildCount and getIndexOfChild throw the same way.
   */
  @Override
  public Object getChild(Object parent, int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  public int getChildCount(Object parent) {
    throw new UnsupportedOperationException();
  }

  /**
   * Leaf status comes only from the node's type, so no children are loaded to answer it.
   */
  @Override
  public boolean isLeaf(Object node) {
    return isAlwaysLeafImpl(node);
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  @Override
  public int getIndexOfChild(Object parent, Object child) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void dispose() {
  }

  @Override
  @NotNull
  public Invoker getInvoker() {
    return myInvoker;
  }

  /**
   * Walks getParentImpl from the object up until it returns null, prepending each step, then puts
   * ROOT in front; the promise is already resolved, since the path is computed synchronously.
   */
  @NotNull
  public Promise<TreePath> getTreePath(Object object) {
    LinkedList<Object> result = ContainerUtil.newLinkedList();

    // For a column this may yield column, table, its kind group, schema and data source, depending
    // on the grouping and intermediate-level options.
    for (Object cur = object; cur != null; cur = getParentImpl(cur, myViewOptions, myFacade)) {
      result.addFirst(cur);
    }
    result.addFirst(ROOT);

    return Promise.<TreePath>resolve(new TreePath(ArrayUtil.toObjectArray(result)));
  }

  /**
   * Orders by presentation weight first and breaks ties with a natural name comparison, so with
   * equal weights "t2" sorts before "t10".
   */
  private int compareNodes(@NotNull Object o1, @NotNull Object o2) {
    final int weightDiff = DbPresentation.getWeight(o1, myViewOptions.SORT_POSITIONED) -
                           DbPresentation.getWeight(o2, myViewOptions.SORT_POSITIONED);
    return weightDiff != 0? weightDiff : StringUtil.naturalCompare(getName(o1), getName(o2));
  }

  /**
   * Sorts a fresh copy of the child elements, and for a group node records how many children were
   * found so its label shows that count.
   */
  @NotNull
  public List<Object> getChildren(Object parent) {
    List<Object> children = getChildElements(parent).addAllTo(ContainerUtil.<Object>newArrayList());
    Collections.sort(children, this::compareNodes);
    // Overwrites the size set in getChildrenImpl with the count after all filters, so the grayed
    // number matches what is shown.
    if (parent instanceof GroupElement) ((GroupElement)parent).size = children.size();
    return children;
  }

  private static String getName(@NotNull Object o) {
    return o instanceof DasObject ? DbPresentation.getPresentableName((DasObject)o, true) :
           o instanceof PsiNamedElement ? ((PsiNamedElement)o).getName() :
           null;
  }

  /**
   * Handles the two nodes getChildrenImpl cannot: the placeholder root and the facade both list
   * data sources directly.
   */
  @NotNull
  private JBIterable<?> getChildElements(Object element) {
    if (element == ROOT || element == myFacade) {
      return JBIterable.from(myFacade.getDataSources());
    }
    // An invalidated PSI element yields no children instead of being passed on to getChildrenImpl.
    if (element instanceof PsiElement && !((PsiElement)element).isValid()) {
      return JBIterable.empty();
    }
    return getChildrenImpl(element, myViewOptions, myFacade);
  }

  /**
   * A node is a leaf if its basic element declares no child kinds, or if it is a sequence, a table
   * child, a routine or a synonym; non-DasObject nodes are never leaves here.
   */
  public static boolean isAlwaysLeafImpl(Object o) {
    BasicElement basic = o instanceof DasObject ? DbImplUtil.getMaybeBasicElement((DasObject)o) :
                         null;
    return basic != null && basic.getFamilyKinds().isEmpty() ||
           o instanceof DasObject && (((DasObject)o).getKind() == ObjectKind.SEQUENCE ||
                                      o instanceof DasTableChild ||
                                      o instanceof DasRoutine ||
                                      o instanceof DasSynonym);
  }

  /**
   * True for model objects and for the synthetic kind groups, the two node types this model builds
   * below a data source.
   */
  public static boolean isDatabaseObject(Object element) {
    return element instanceof DasObject ||
           element instanceof GroupElement;
  }

  /**
   * Decides the children of a node in three stages: pick the object whose contents are shown,
   * optionally return kind groups, otherwise return the filtered objects of that object.
   */
  @NotNull
  public static JBIterable<?> getChildrenImpl(@NotNull Object o, @NotNull DatabaseViewOptions viewOptions, @NotNull DbPsiFacade facade) {
    // A group shows its owner's objects; with intermediate levels hidden, a data source or
    // namespace is replaced by the deepest object reached through single namespace children or a
    // single model root.
    Object root0 = o instanceof GroupElement ? ((GroupElement)o).parentElement :
                   o instanceof DbDataSource && !viewOptions.SHOW_INTERMEDIATE ? getTopSingleRoot((DbDataSource)o) :
                   o instanceof DasNamespace && !viewOptions.SHOW_INTERMEDIATE ? getTopSingleRoot((DasObject)o) :
                   o instanceof DasObject ? (DasObject)o : null;

    if (root0 == null) return JBIterable.empty();
    DasObject root = (DasObject)root0;

    DbDataSource dataSource = facade.findDataSource(root);
    if (dataSource == null) return JBIterable.empty();
    ObjectKind kidKind = o instanceof GroupElement ? ((GroupElement)o).childKind : ObjectKind.NONE;
    ObjectKind rootKind = root.getKind();
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(dataSource);
    MetaModel metaModel = dialect.getMetaModel();

    // ROOT-kind objects count as namespaces so the schema grouping option, not the contents
    // option, applies to them.
    boolean isNamespace = rootKind == ObjectKind.ROOT || metaModel.getNamespaces().contains(rootKind);
    // Namespaces follow GROUP_SCHEMA and other objects follow GROUP_CONTENTS.
    boolean groupOption = isNamespace && viewOptions.GROUP_SCHEMA || !isNamespace && viewOptions.GROUP_CONTENTS;
    // kidKind is NONE unless the node is itself a group, so groups are never nested inside groups.
    if (groupOption && kidKind == ObjectKind.NONE) {
      List<GroupElement> groups = ContainerUtil.newSmartList();
      int count = 0;
      for (ObjectKind childKind : getChildKinds(root, metaModel, rootKind)) {
        count++;
        int weight = DbPresentation.getWeight(childKind, count);
        JBIterable<DasObject> kids = getChildObjects(root, childKind);
        // Empty kinds are skipped unless SHOW_EMPTY_GROUPS is on; weight comes from the kind and
        // its position, so the first kind is weighed with 1, the second with 2.
        if (viewOptions.SHOW_EMPTY_GROUPS || !kids.isEmpty()) {
          GroupElement groupElement = getGroup(root, childKind, weight, dialect, dataSource);
          groupElement.size = kids.size();
          groups.add(groupElement);
        }
      }
      // A single group would only add a level, so with one or zero groups the plain children are
      // returned instead.
      if (groups.size() > 1) return JBIterable.from(groups);
    }

    // For a group this lists objects of its kind; otherwise kidKind stays NONE and is passed as
    // is.
    JBIterable<DasObject> children = getChildObjects(root, kidKind);
    // Top-level children of a data source or namespace owner are limited to the local data
    // source's introspection scope when one is set.
    if (root instanceof DbDataSource || root instanceof BasicNamespaceOwner) {
      IntrospectionScope scope = dataSource.getDelegate() instanceof LocalDataSource ?
                                 ((LocalDataSource)dataSource.getDelegate()).getIntrospectionScope() :
                                 null;
      if (scope != null) children = children.filter(child -> DatabaseModelLoader.matches(child, scope));
    }
    // With table details hidden, a table shows only its columns.
    if (!viewOptions.SHOW_TABLE_DETAILS && o instanceof DasTable) {
      children = children.filter(DasUtil.byKind(ObjectKind.COLUMN));
    }
    if (root instanceof DasNamespace) {
      // A user object filter applies inside namespaces; if its pattern does not compile, the
      // children are left unfiltered rather than failing the expansion.
      try {
        Condition<DasObject> condition = DataSourceUiUtil.buildObjectFilter(dataSource);
        children = children.filter(condition);
      }
      catch (PatternSyntaxException ignore) {
      }
    }
    return children;
  }

  /**
   * Reads children from three sources: the basic model root for a data source with a basic model,
   * the model roots filtered by kind for any other model, or the element's own children.
   */
  @NotNull
  private static JBIterable<DasObject> getChildObjects(final DasObject element, ObjectKind kidKind) {
    DasModel model = element instanceof DbDataSource ? ((DbDataSource)element).getModel() : null;
    return model instanceof BasicModel ? ((BasicModel)model).getRoot().getDbChildren(DasObject.class, kidKind) :
           model != null ? model.getModelRoots().filter(DasObject.class).filter(DasUtil.byKind(kidKind)) :
           element.getDbChildren(DasObject.class, kidKind);
  }

  /**
   * Basic elements declare their child kinds directly; otherwise the metamodel's parent-child kind
   * pairs are filtered to those whose parent is parentKind.
   */
  @NotNull
  private static Iterable<ObjectKind> getChildKinds(@NotNull Object element, @NotNull MetaModel mm, @NotNull ObjectKind parentKind) {
    DasModel model = element instanceof DbDataSource ? ((DbDataSource)element).getModel() : null;
    Object delegate = model instanceof BasicModel ? ((BasicModel)model).getRoot() :
                      element instanceof DbElement ? ((DbElement)element).getDelegate() :
                      element;
    if (delegate instanceof BasicElement) {
      return ((BasicElement)delegate).getFamilyKinds();
    }
    return JBIterable.from(mm.getKindCouples()).
      filter(couple -> couple.first == parentKind).
      map(couple -> couple.second);
  }

  /**
   * Returns the local data source's model only when it is an instance of clazz, otherwise null.
   */
  @Nullable
  public static <T extends DasModel> T getModel(DatabaseSystem ds, Class<T> clazz) {
    LocalDataSource dataSource = getLocalDataSource(ds);
    return dataSource == null ? null : ObjectUtils.tryCast(dataSource.getModel(), clazz);
  }

  /**
   * Unwraps DbDataSource delegates recursively until a LocalDataSource is found; anything else
   * gives null.
   */
  @Nullable
  public static LocalDataSource getLocalDataSource(DatabaseSystem ds) {
    if (ds instanceof LocalDataSource) return (LocalDataSource)ds;
    if (ds instanceof DbDataSource) return getLocalDataSource(((DbDataSource)ds).getDelegate());
    return null;
  }

  /**
   * PSI counterpart of getParentImpl: computes the parent on the underlying object, then maps a
   * model parent back to its PSI element through its data source; data sources and invalid
   * elements have no parent.
   */
  @Nullable
  public static PsiElement getParentImpl(@NotNull PsiElement o, DatabaseViewOptions viewOptions) {
    if (!o.isValid() || o instanceof DbDataSource) return null;

    Object delegate = o instanceof DbElement ? ((DbElement)o).getDelegate() :
                      o instanceof GroupElement ? o : null;
    if (delegate == null) return null;
    // The facade is taken from the element's project because this static entry point receives
    // none.
    DbPsiFacade facade = DbPsiFacade.getInstance(o.getProject());

    Object parent = getParentImpl(delegate, viewOptions, facade);

    if (parent instanceof DasObject) {
      DbDataSource dataSource = facade.findDataSource((DasObject)parent);
      return dataSource == null ? null : DbImplUtil.findElement(dataSource, (DasObject)parent);
    }
    else {
      return parent instanceof PsiElement ? (PsiElement)parent : null;
    }
  }

  /**
   * Inverse of getChildrenImpl: starts from the object's model parent, skips namespaces hidden by
   * the single-root rule, then returns the kind group holding the object when grouping would show
   * more than one group.
   */
  @Nullable
  public static Object getParentImpl(@NotNull Object o, DatabaseViewOptions viewOptions, DbPsiFacade facade) {
    DasObject root =
      o instanceof GroupElement ? ((GroupElement)o).parentElement :
      o instanceof DasObject ? ((DasObject)o).getDbParent() :
      null;
    // single namespace root drop
    while (root instanceof DasNamespace) {
      // A namespace is skipped only when intermediate levels are hidden and its grandparent would
      // itself collapse to a deeper single root, matching the replacement done in getChildrenImpl.
      DasObject grandPa = ((DasNamespace)root).getDbParent();
      if (grandPa == null || viewOptions.SHOW_INTERMEDIATE || getTopSingleRoot(grandPa) == grandPa) break;
      root = grandPa;
    }
    if (root == null) return null;
    DbDataSource dataSource = facade.findDataSource(root);
    if (dataSource == null) return JBIterable.<DasObject>empty();
    // Objects of ROOT kind are shown as the data source itself.
    if (root.getKind() == ObjectKind.ROOT) root = dataSource;

    // the object's kind group is the parent when more than one group is visible
    ObjectKind kidKind = o instanceof DasObject ? ((DasObject)o).getKind() : ObjectKind.NONE;
    ObjectKind rootKind = root.getKind();
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(dataSource);
    MetaModel metaModel = dialect.getMetaModel();
    boolean isNamespace = metaModel.getNamespaces().contains(rootKind);
    boolean groupOption = isNamespace && viewOptions.GROUP_SCHEMA || !isNamespace && viewOptions.GROUP_CONTENTS;
    // Groups only contain model objects, so GroupElement inputs never resolve to another group
    // here.
    if (groupOption && kidKind != ObjectKind.NONE) {
      GroupElement result = null;
      int visible = 0;
      int count = 0;
      for (ObjectKind kind : getChildKinds(root, metaModel, rootKind)) {
        count++;
        int weight = DbPresentation.getWeight(kind, count);
        // Counts visible groups as getChildrenImpl would; without SHOW_EMPTY_GROUPS only kinds
        // with at least one object count, and take(1) stops at the first match.
        visible += viewOptions.SHOW_EMPTY_GROUPS ? 1 : getChildObjects(root, kind).take(1).size();
        if (kind == kidKind)
          result = getGroup(root, kidKind, weight, dialect, dataSource);
      }
      // With two or more visible groups and a matching kind, the group is the parent; otherwise
      // the owning object is.
      if (visible > 1 && result != null) return result;
    }

    // A basic model root is never shown as a node, so its data source stands in its place.
    return root instanceof BasicRoot ? dataSource : root;
  }

  /**
   * Returns the sole element, or null for none or for two or more: [a] gives a, [a, b] and [] give
   * null.
   */
  @Nullable
  static <T> T getFirstAndOnly(@NotNull JBIterable<T> element) {
    T first = null;
    for (T t : element) {
      if (first == null) first = t;
      else return null;
    }
    return first;
  }

  /**
   * The single model root of the data source if there is exactly one, else the data source itself.
   */
  @NotNull
  static Object getTopSingleRoot(@NotNull DbDataSource databaseSystem) {
    return ObjectUtils.notNull(getFirstAndOnly(databaseSystem.getDelegate().getModel().getModelRoots()), databaseSystem);
  }

  /**
   * Descends while exactly one namespace child exists, so database with one schema ends at that
   * schema, while two schemas stop the descent at the database.
   */
  @NotNull
  static DasObject getTopSingleRoot(@NotNull DasObject element) {
    DasObject e = element;
    while (true) {
      DasNamespace value = getFirstAndOnly(e.getDbChildren(DasNamespace.class, ObjectKind.NONE));
      if (value == null) return e;
      e = value;
    }
  }

  /**
   * Per-data-source cache of group nodes, keyed by parent object identity in a weak map and then
   * by child kind.
   */
  private static final Key<ConcurrentMap<DasObject, ConcurrentMap<ObjectKind, GroupElement>>> DB_VIEW_GROUP_KEY = Key.create("DB_VIEW_GROUP_KEY");

  /**
   * Returns the cached group for this parent and kind, creating the two map levels on first use
   * with put-if-absent steps so concurrent callers share one map.
   */
  static GroupElement getGroup(@NotNull DasObject parentElement, @NotNull ObjectKind childKind, int weight,
                               @NotNull DatabaseDialectEx dialect, @NotNull DbDataSource dataSource) {
    ConcurrentMap<DasObject, ConcurrentMap<ObjectKind, GroupElement>> map = dataSource.getUserData(DB_VIEW_GROUP_KEY);
    if (map == null) {
      map = ((UserDataHolderEx)dataSource).putUserDataIfAbsent(DB_VIEW_GROUP_KEY, ContainerUtil.createConcurrentWeakMap(ContainerUtil.identityStrategy()));
    }
    ConcurrentMap<ObjectKind, GroupElement> groupMap = map.get(parentElement);
    if (groupMap == null) {
      groupMap = ConcurrencyUtil.cacheOrGet(map, parentElement, ConcurrentCollectionFactory.<ObjectKind, GroupElement>createMap(ContainerUtil.identityStrategy()));
    }
    GroupElement result = groupMap.get(childKind);
    // A missing group, or one with a different weight, leads to a new candidate with a pluralized
    // kind name, stored through cacheOrGet.
    if (result == null || result.weight != weight) {
      String name = StringUtil.pluralize(DbPresentation.getPresentableName(childKind, dialect));
      result = ConcurrencyUtil.cacheOrGet(groupMap, childKind, new GroupElement(dataSource, parentElement, childKind, name, weight));
    }
    return result;
  }

  /**
   * Synthetic PSI node grouping one kind of children under a parent object; it carries its own
   * weight for sorting and a child count for its label.
   */
  public static class GroupElement extends FakePsiElement implements NavigationItem, WeighedItem {
    public final DbDataSource dataSource;
    public final DasObject parentElement;
    public final ObjectKind childKind;
    public final String name;
    final int weight;
    final PresentationData presentation = new PresentationData();
    /**
     * Child count written by getChildrenImpl and getChildren; read only for the label, where zero
     * hides the number.
     */
    int size;

    GroupElement(@NotNull DbDataSource dataSource,
                 @NotNull DasObject parentElement, @NotNull ObjectKind childKind, @NotNull String name, int weight) {
      this.dataSource = dataSource;
      this.childKind = childKind;
      this.parentElement = parentElement;
      this.name = name;
      this.weight = weight;
    }

    @Override
    public String getName() {
      return name;
    }

    /**
     * Rebuilds the shared presentation on each call: group icon, name, and the count in gray when
     * positive.
     */
    @Override
    public ItemPresentation getPresentation() {
      presentation.clear();
      presentation.setIcon(DatabaseIcons.ObjectGroup);
      presentation.addText(getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      if (size > 0) {
        presentation.addText(" " + size, SimpleTextAttributes.GRAYED_SMALL_ATTRIBUTES);
      }
      return presentation;
    }

    @Override
    public int getWeight() {
      return weight;
    }

    @Override
    public void navigate(boolean requestFocus) {
    }

    @Override
    public boolean canNavigate() {
      return false;
    }

    @Override
    public boolean canNavigateToSource() {
      return false;
    }

    @Override
    @Nullable
    public Icon getIcon(boolean open) {
      return DatabaseIcons.ObjectGroup;
    }

    /**
     * Reports the data source as PSI parent, even though the tree parent is parentElement or its
     * replacement.
     */
    @Override
    public PsiElement getParent() {
      return dataSource;
    }

    @Override
    public String toString() {
      return "/" + name + "/";
    }
  }
}
