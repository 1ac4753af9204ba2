package com.intellij.database.util;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Helpers over the read-only database object API ({@link DasObject} and its kinds).
 */
public final class DasUtil {
  private DasUtil() {
  }

  public static final String NO_NAME = ModelConsts.NO_NAME;

  /**
   * One shared empty set, used for columns that have no table.
   */
  public static final Set<DasColumn.Attribute> NO_ATTRS = Collections.emptySet();

  /** Plain names are case-insensitive and kept as written; quoted names are exact. */
  public static final Casing CASING_MIXED = Casing.create(Case.MIXED, Case.EXACT);
  public static final Casing CASING_EXACT = Casing.EXACT;

  /** Tells that names are exact whatever the kind. */
  public static final CasingProvider NO_CASING_PROVIDER = (kind, context) -> CASING_EXACT;

  /**
   * Null-tolerant: a null object maps to a null name.
   */
  public static final Function<DasObject, String> TO_NAME = o -> o == null ? null : o.getName();

  /** All children of an object. */
  public static final Function<DasObject, JBIterable<DasObject>> ALL_CHILDREN =
    o -> o == null ? JBIterable.empty() : o.getDbChildren(DasObject.class, ObjectKind.NONE);

  /** Arguments a routine returns values through: OUT and INOUT. */
  public static final Condition<DasArgument> OUTPUT_ARGUMENT = o -> o != null && o.getArgumentDirection().isOut();

  /**
   * A model with no roots and no current namespace. Every kind has CASING_MIXED, so names compared
   * by this model's casing ignore case.
   */
  private static final DasModel EMPTY_MODEL = new DasModel() {
    @NotNull
    @Override
    public JBIterable<? extends DasObject> getModelRoots() {
      return JBIterable.empty();
    }

    @Nullable
    @Override
    public DasNamespace getCurrentRootNamespace() {
      return null;
    }

    @NotNull
    @Override
    public JBTreeTraverser<DasObject> traverser() {
      // A new traverser on each call, walking children of any kind.
      return dasTraverser();
    }

    @NotNull
    @Override
    public JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
      return CASING_MIXED;
    }

    @Override
    public String toString() {
      return "empty model";
    }
  };

  /** A model without objects. */
  @NotNull
  public static DasModel emptyModel() {
    // Always the same shared instance.
    return EMPTY_MODEL;
  }

  /** Walks objects by their children. */
  @NotNull
  public static JBTreeTraverser<DasObject> dasTraverser() {
    // Each call makes a new traverser over all children of any kind.
    return new JBTreeTraverser<>(ALL_CHILDREN);
  }

  /** The object and its parents, up to the root. */
  @NotNull
  public static JBIterable<DasObject> dasParents(@Nullable DasObject object) {
    // the data source above a database element is not one of its parents (qualified names leave it out)
    return JBIterable.generate(object, o -> o.getDbParent() instanceof DatabaseSystem ? null : o.getDbParent());
  }

  @NotNull
  public static <C extends DasObject> JBIterable<C> getDbChildren(@Nullable DasObject object,
                                                                  @NotNull JBTreeTraverser<DasObject> traverser,
                                                                  @NotNull Class<C> clazz,
                                                                  @Nullable ObjectKind kind) {
    // A null object has no children, whatever the traverser.
    if (object == null) return JBIterable.empty();
    JBIterable<DasObject> children = traverser.children(object);
    // A null kind or NONE keeps children of every kind; the class filter applies in either case.
    if (kind != null && kind != ObjectKind.NONE) children = children.filter(byKind(kind));
    return children.filter(clazz);
  }

  @NotNull
  public static <C extends DasObject> JBIterable<C> getDbChildren(@Nullable DasObject object,
                                                                  @NotNull DasModel model,
                                                                  @NotNull Class<C> clazz,
                                                                  @Nullable ObjectKind kind) {
    // The model's traverser decides which objects count as children.
    return getDbChildren(object, model.traverser(), clazz, kind);
  }

  @Nullable
  public static <C extends DasObject> C findChild(@Nullable DasObject parent, @NotNull Class<C> clazz, @NotNull ObjectKind kind, @Nullable String name) {
    // A null parent or name finds nothing. Names match exactly, case included, and the first match
    // is returned.
    if (parent == null || name == null) return null;
    return parent.getDbChildren(clazz, kind).find(byName(name));
  }

  /**
   * Null objects never match, whatever the kind.
   */
  @NotNull
  public static <T extends DasObject> Condition<T> byKind(@NotNull ObjectKind kind) {
    // NONE stands for any kind, as in getDbChildren(clazz, ObjectKind.NONE) for all children.
    return o -> o != null && (kind == ObjectKind.NONE || o.getKind() == kind);
  }

  @NotNull
  public static <T> Condition<T> byClass(@NotNull Class<?> clazz) {
    // Null never matches, since isInstance is false for null.
    return clazz::isInstance;
  }

  /** Objects with exactly the name. */
  @NotNull
  public static <T extends DasObject> Condition<T> byName(@Nullable String name) {
    // A null name matches nothing, not even an object without a name.
    return o -> o != null && name != null && name.equals(o.getName());
  }

  /** Objects with the name as the casing rules of the provider compare names. */
  @NotNull
  public static <T extends DasObject> Condition<T> byName(@Nullable String name, @NotNull CasingProvider provider) {
    // The comparison follows the casing the provider gives for the object's kind.
    return o -> o != null && nameEqual(o, name, provider);
  }

  @NotNull
  public static ObjectKind getKind(@Nullable DasObject object) {
    // A null object has kind NONE, never null.
    return object == null ? ObjectKind.NONE : object.getKind();
  }

  @Contract("null -> null")
  @Nullable
  public static String getName(@Nullable DasObject object) {
    return object == null ? null : object.getName();
  }

  /** The nearest parent (or the object itself when not strict) of the kind. */
  @Nullable
  public static DasObject getParentOfKind(@Nullable DasObject object, @NotNull ObjectKind kind, boolean strict) {
    // When strict is set, the walk starts at the parent, so the object itself is never returned;
    // it ends after the root with null.
    for (DasObject o = object == null ? null : strict ? object.getDbParent() : object; o != null; o = o.getDbParent()) {
      if (o.getKind() == kind) return o;
    }
    return null;
  }

  /** The nearest parent (or the object itself when not strict) of the class. */
  @Nullable
  public static <T> T getParentOfClass(@Nullable DasObject object, @NotNull Class<T> clazz, boolean strict) {
    // The same walk as getParentOfKind, but matching by class.
    for (DasObject o = object == null ? null : strict ? object.getDbParent() : object; o != null; o = o.getDbParent()) {
      if (clazz.isInstance(o)) return clazz.cast(o);
    }
    return null;
  }

  /** The namespace (schema or database) the object lives in, or the object when it is one. */
  @Nullable
  public static DasNamespace getNamespace(@Nullable DasObject object) {
    // Not strict, so a namespace passed in is returned itself.
    return getParentOfClass(object, DasNamespace.class, false);
  }

  /** The schema the object lives in (or is). */
  @Nullable
  public static DasObject getSchemaObject(@Nullable DasObject object) {
    return getParentOfKind(object, ObjectKind.SCHEMA, false);
  }

  /** The database the object lives in (or is). */
  @Nullable
  public static DasObject getCatalogObject(@Nullable DasObject object) {
    return getParentOfKind(object, ObjectKind.DATABASE, false);
  }

  /** The name of the object's schema; "" when it has none. */
  @NotNull
  public static String getSchema(@Nullable DasObject object) {
    // Without a schema the result is an empty string, never null.
    DasObject schema = getSchemaObject(object);
    return schema == null ? "" : schema.getName();
  }

  /** The name of the object's database; "" when it has none. */
  @NotNull
  public static String getCatalog(@Nullable DasObject object) {
    // Without a database the result is an empty string, never null.
    DasObject catalog = getCatalogObject(object);
    return catalog == null ? "" : catalog.getName();
  }

  @NotNull
  public static JBIterable<? extends DasColumn> getColumns(@Nullable DasObject table) {
    // A null table has no columns; this and the next helpers return empty rather than null.
    return table == null ? JBIterable.empty() : table.getDbChildren(DasColumn.class, ObjectKind.COLUMN);
  }

  @NotNull
  public static JBIterable<? extends DasForeignKey> getForeignKeys(@Nullable DasObject table) {
    return table == null ? JBIterable.empty() : table.getDbChildren(DasForeignKey.class, ObjectKind.FOREIGN_KEY);
  }

  @NotNull
  public static JBIterable<? extends DasIndex> getIndices(@Nullable DasObject table) {
    return table == null ? JBIterable.empty() : table.getDbChildren(DasIndex.class, ObjectKind.INDEX);
  }

  @NotNull
  public static JBIterable<? extends DasTableKey> getTableKeys(@Nullable DasObject table) {
    return table == null ? JBIterable.empty() : table.getDbChildren(DasTableKey.class, ObjectKind.KEY);
  }

  @Nullable
  public static DasTableKey getPrimaryKey(@Nullable DasObject table) {
    // The first key marked primary; null when there is none or the table is null.
    return getTableKeys(table).find(DasTableKey::isPrimary);
  }

  /** The tables of all the visible namespaces of the model. */
  @NotNull
  public static JBIterable<? extends DasTable> getTables(@Nullable DasModel model) {
    if (model == null) return JBIterable.empty();
    // Expansion stops at tables, so their children are not walked; everything above tables is
    // walked as the traverser allows.
    return model.traverser().expand(o -> !(o instanceof DasTable)).traverse().filter(DasTable.class);
  }

  /** The arguments of the routine that are not its return value or result. */
  @NotNull
  public static JBIterable<DasArgument> getParameters(@Nullable DasRoutine routine) {
    if (routine == null) return JBIterable.empty();
    // Return and result arguments are dropped, and the rest keep their order.
    return JBIterable.<DasArgument>from(routine.getArguments()).filter(o -> !o.getArgumentDirection().isReturnOrResult());
  }

  @NotNull
  private static Set<DasColumn.Attribute> attrs(@Nullable DasColumn column) {
    // A column without a table has no attributes.
    DasTable table = column == null ? null : column.getTable();
    return table == null ? NO_ATTRS : table.getColumnAttrs(column);
  }

  /**
   * These checks read the attributes the table keeps for each column, so they are false for a null
   * column or one without a table.
   */
  public static boolean isPrimary(@Nullable DasColumn column) {
    return attrs(column).contains(DasColumn.Attribute.PRIMARY_KEY);
  }

  public static boolean isForeign(@Nullable DasColumn column) {
    return attrs(column).contains(DasColumn.Attribute.FOREIGN_KEY);
  }

  public static boolean isIndexed(@Nullable DasColumn column) {
    return attrs(column).contains(DasColumn.Attribute.INDEX);
  }

  public static boolean isAutoGenerated(@Nullable DasColumn column) {
    return attrs(column).contains(DasColumn.Attribute.AUTO_GENERATED);
  }

  public static boolean isComputed(@Nullable DasColumn column) {
    return attrs(column).contains(DasColumn.Attribute.COMPUTED);
  }

  /** Filled by the database: auto-generated or computed. */
  public static boolean isAuto(@Nullable DasColumn column) {
    Set<DasColumn.Attribute> attrs = attrs(column);
    // True when either attribute is set.
    return attrs.contains(DasColumn.Attribute.AUTO_GENERATED) || attrs.contains(DasColumn.Attribute.COMPUTED);
  }

  @SuppressWarnings("deprecation")
  public static boolean containsName(@Nullable String name, @Nullable MultiRef<?> ref) {
    // A null name or reference contains nothing; names match exactly, case included.
    if (name == null || ref == null) return false;
    for (String s : ref.names()) {
      if (name.equals(s)) return true;
    }
    return false;
  }

  /** Names with plain case MIXED are compared ignoring case, others exactly. */
  public static boolean isCaseSensitive(@NotNull Casing casing) {
    // Only the plain case decides, e.g. CASING_MIXED compares ignoring case, while EXACT/EXACT and
    // LOWER/LOWER compare exactly.
    return casing.plain != Case.MIXED;
  }

  public static boolean nameEqual(@Nullable DasObject object, @Nullable String name, @NotNull CasingProvider provider) {
    // A null object or name is never equal.
    if (object == null || name == null) return false;
    // Casing is asked for this object's kind, with the object as context.
    Casing casing = provider.getCasing(object.getKind(), object);
    String objectName = object.getName();
    return isCaseSensitive(casing) ? objectName.equals(name) : objectName.equalsIgnoreCase(name);
  }

  public static boolean nameEqual(@Nullable DasObject object, @Nullable String name, @NotNull Casing casing) {
    // Same as the provider version, but with one fixed casing for every kind.
    if (object == null || name == null) return false;
    String objectName = object.getName();
    return isCaseSensitive(casing) ? objectName.equals(name) : objectName.equalsIgnoreCase(name);
  }

  /** A map of names; names that differ only in case are one key unless case-sensitive. */
  @NotNull
  public static <V> Map<String, V> newCaseAwareMap(boolean caseSensitive) {
    // The case-insensitive map is a TreeMap: putting "id" after "ID" keeps the key "ID" and
    // replaces its value.
    return caseSensitive ? new HashMap<>() : new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  }

  /** A set of names; names that differ only in case are one element unless case-sensitive. */
  @NotNull
  public static Set<String> newCaseAwareSet(boolean caseSensitive) {
    // Case-insensitive: adding "id" after "ID" returns false and keeps "ID".
    return caseSensitive ? new HashSet<>() : new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
  }

  /** Follows synonyms of synonyms to the object they end at; null when a link is missing or the chain loops. */
  @SuppressWarnings("deprecation")
  @Nullable
  public static DasObject resolveFinalTarget(@Nullable DasSynonym synonym) {
    // seen catches loops, e.g. A to B to A gives null instead of spinning.
    Set<DasObject> seen = new HashSet<>();
    DasObject target = synonym;
    while (target instanceof DasSynonym) {
      if (!seen.add(target)) return null;
      // A null target ends the loop and is returned; a null synonym also gives null.
      target = ((DasSynonym)target).resolveTarget();
    }
    return target;
  }

  /** A reference to no objects. */
  @NotNull
  @SuppressWarnings("unchecked")
  public static <T extends DasObject> MultiRef<T> emptyMultiRef() {
    // The unchecked cast holds because an empty list has no elements of any type.
    return (MultiRef<T>)asRef(Collections.<DasObject>emptyList());
  }

  /** A reference to the given (already resolved) objects. */
  @NotNull
  public static <T extends DasObject> MultiRef<T> asRef(@NotNull List<? extends T> objects) {
    // The given list is used directly; names are computed again on every call.
    return new MultiRef<T>() {
      @Override
      public Iterable<String> names() {
        List<String> names = new ArrayList<>(objects.size());
        // A null entry gives a null name rather than failing.
        for (T o : objects) names.add(o == null ? null : o.getName());
        return names;
      }

      @Override
      public Iterable<? extends T> resolveObjects() {
        // Returns the list itself, with null entries as they are.
        return objects;
      }

      @Override
      public int size() {
        return objects.size();
      }

      @Override
      public It<T> iterate() {
        return new ListIt<>(objects.size(), i -> {
          T o = objects.get(i);
          return o == null ? null : o.getName();
        }, objects::get);
      }
    };
  }

  /** A reference to the given (already resolved) objects, as they are at the time of the call. */
  @NotNull
  public static <T extends DasObject> MultiRef<T> asRef(@NotNull Iterable<? extends T> objects) {
    // The items are copied, so later changes to the iterable are not seen.
    List<T> list = new ArrayList<>();
    for (T o : objects) list.add(o);
    return asRef(list);
  }

  /**
   * A reference by the items (as they are at the time of the call): an item that is a String is the name itself;
   * other items are named with the namer and resolved with the resolver.
   */
  @NotNull
  @SuppressWarnings("unchecked")
  public static <T extends DasObject, V> MultiRef<T> asRef(@NotNull Iterable<V> itemsIterable,
                                                          @NotNull Function<?, String> namer,
                                                          @NotNull Function<? super V, ? extends T> resolver) {
    // Other iterables are copied into a list so items can be reached by index.
    List<V> items = itemsIterable instanceof List ? (List<V>)itemsIterable : ContainerUtil.newArrayList(itemsIterable);
    return new MultiRef<T>() {
      private String nameOf(int i) {
        V item = items.get(i);
        // Strings and nulls are names as they stand; the namer never sees them.
        if (item instanceof String || item == null) return (String)item;
        // namer is declared with a wildcard, so it is cast to take V.
        return ((Function<V, String>)namer).fun(item);
      }

      @Override
      public Iterable<String> names() {
        List<String> names = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) names.add(nameOf(i));
        return names;
      }

      @Override
      public Iterable<? extends T> resolveObjects() {
        List<T> objects = new ArrayList<>(items.size());
        // Every item goes to the resolver, Strings included; nothing is cached between calls.
        for (V item : items) objects.add(resolver.fun(item));
        return objects;
      }

      @Override
      public int size() {
        return items.size();
      }

      @Override
      public It<T> iterate() {
        // Names and objects are produced per index as the iteration reaches them.
        return new ListIt<>(items.size(), this::nameOf, i -> resolver.fun(items.get(i)));
      }
    };
  }

  /** The same names, resolved to objects mapped by the function. */
  @NotNull
  @SuppressWarnings("deprecation")
  public static <S extends DasObject, T extends DasObject> MultiRef<T> transform(@NotNull MultiRef<? extends S> ref,
                                                                               @NotNull Function<? super S, ? extends T> mapper) {
    return new MultiRef<T>() {
      @Override
      public Iterable<String> names() {
        // Names pass through unchanged; only resolved objects are mapped.
        return ref.names();
      }

      @Override
      public Iterable<? extends T> resolveObjects() {
        List<T> objects = new ArrayList<>();
        // Null objects stay null and never reach the mapper.
        for (S o : ref.resolveObjects()) objects.add(o == null ? null : mapper.fun(o));
        return objects;
      }

      @Override
      public int size() {
        return ref.size();
      }

      @Override
      public It<T> iterate() {
        // Wraps one iterator of the source, so resolve() maps the object at that iterator's
        // current position.
        It<? extends S> it = ref.iterate();
        return new It<T>() {
          @Nullable
          @Override
          public T resolve() {
            S o = it.resolve();
            return o == null ? null : mapper.fun(o);
          }

          @Override
          public boolean hasNext() {
            return it.hasNext();
          }

          @Override
          public String next() {
            return it.next();
          }
        };
      }
    };
  }

  /**
   * Walks indices 0 to size-1: next() advances and gives the name, and resolve() gives the object
   * at the current index.
   */
  private static final class ListIt<T> implements MultiRef.It<T> {
    private final int mySize;
    private final java.util.function.IntFunction<String> myNamer;
    private final java.util.function.IntFunction<? extends T> myResolver;
    /**
     * Stays -1 until the first next(), so resolve() called before it fails.
     */
    private int myIndex = -1;

    ListIt(int size, java.util.function.IntFunction<String> namer, java.util.function.IntFunction<? extends T> resolver) {
      mySize = size;
      myNamer = namer;
      myResolver = resolver;
    }

    @Nullable
    @Override
    public T resolve() {
      if (myIndex < 0) throw new IllegalStateException("next() was not called");
      // Resolves again on each call; nothing is cached.
      return myResolver.apply(myIndex);
    }

    @Override
    public boolean hasNext() {
      // For example, with size 3 this is true while the index is -1, 0 or 1.
      return myIndex + 1 < mySize;
    }

    @Override
    public String next() {
      if (!hasNext()) throw new NoSuchElementException();
      // Pre-increment, so the first call gives the name at index 0.
      return myNamer.apply(++myIndex);
    }
  }
}
