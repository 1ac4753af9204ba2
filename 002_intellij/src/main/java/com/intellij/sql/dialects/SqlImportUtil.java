/*
 * Builds and edits TreePattern trees that describe which database objects SQL resolution may see,
 * level by level from data source down through databases, schemas and deeper kinds. Patterns are
 * built bottom-up, each level wrapping the groups below it. The inputs can be parallel name and
 * kind lists, a reference's qualifier chain matched against the dialect's single path to the root,
 * or maps from database names to schema names where "*" means any. A file's mapped resolve pattern
 * can be merged over the default imports, and addObjectsByPath inserts names into the groups of a
 * target kind along a path.
 */
package com.intellij.sql.dialects;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlImportUtil {
  /**
   * Object kind that replaces ROOT at the top of every path from getSingleRootPath, so patterns
   * begin at the data-source level.
   */
  public static final ObjectKind DATA_SOURCE = new ObjectKind("DATA SOURCE");
  /**
   * Quoted name used where a data source or database level must exist in a pattern but should
   * match nothing.
   */
  public static final ObjectName NON_MATCHING_NAME = ObjectName.quoted("SOME NON MATCHING NAME");
  public static final ObjectName[] NON_MATCHING_NAMES = ContainerUtil.ar(NON_MATCHING_NAME);

  /**
   * Returns null for a null array and the shared NO_GROUPS when no entry is non-null (an empty
   * array included). Returns the same array when nothing is null, else a compacted copy in order;
   * for example [a, null, b] becomes [a, b].
   */
  private static TreePatternNode.@Nullable Group @Nullable [] removeNulls(TreePatternNode.@Nullable Group @Nullable [] groups) {
    if (groups == null) return null;

    int nonNulls = 0;
    for (TreePatternNode.Group group : groups) {
      if (group != null) nonNulls++;
    }

    if (nonNulls == 0) return TreePatternNode.NO_GROUPS;
    if (nonNulls == groups.length) return groups;
    TreePatternNode.Group[] newGroups = new TreePatternNode.Group[nonNulls];
    int i = 0;
    for (TreePatternNode.Group group : groups) {
      if (group != null) newGroups[i++] = group;
    }
    return newGroups;
  }

  /**
   * names and kinds are parallel, and index 0 is the innermost level: each pass wraps the current
   * children in one group of kinds.get(i), so kinds needs at least names.size() entries. For
   * example, names [t, s] with kinds [TABLE, SCHEMA] yields a SCHEMA group naming s that holds a
   * TABLE group naming t, which holds the tail. A null name becomes a wildcard negative node; any
   * other unexpected type throws AssertionError.
   */
  public static @NotNull TreePattern createPattern(@NotNull List<?> names, @NotNull List<ObjectKind> kinds, TreePatternNode.@Nullable Group @Nullable [] tail) {
    TreePatternNode.Group[] children = ObjectUtils.chooseNotNull(removeNulls(tail), TreePatternNode.NO_GROUPS);

    for (int i = 0; i < names.size(); i++) {
      Object name = names.get(i);
      ObjectKind kind = kinds.get(i);

      TreePatternNode<TreePatternNode.PositiveNaming> p = null;
      TreePatternNode<TreePatternNode.NegativeNaming> n = null;

      if (name == null) {
        n = new TreePatternNode<>(TreePatternNode.NegativeNaming.WILDCARD, children);
      } else {
        TreePatternNode.PositiveNaming naming;
        if (name instanceof ObjectName) {
          naming = new TreePatternNode.PositiveNaming((ObjectName)name);
        } else if (name instanceof ObjectName[]) {
          naming = new TreePatternNode.PositiveNaming((ObjectName[])name);
        } else if (name instanceof Iterable) {
          naming = new TreePatternNode.PositiveNaming(ObjectName.toArray((Iterable<ObjectName>)name));
        } else {
          throw new AssertionError("Unexpected: " + name.getClass().getSimpleName());
        }
        p = new TreePatternNode<>(naming, children);
      }

      // Each group carries either one positive node or the negative wildcard, never both.
      children = new TreePatternNode.Group[]{
        new TreePatternNode.Group(kind, p == null ? null: new TreePatternNode[]{p}, n)};
    }
    return new TreePattern(children);
  }

  /**
   * Takes the first path from kind to the root and gives up with a warning when there is none, it
   * is empty, or a second path exists. The path is copied so its last element, asserted to be
   * ROOT, can be replaced with DATA_SOURCE without touching the meta model's list.
   */
  public static @Nullable List<ObjectKind> getSingleRootPath(@NotNull ObjectKind kind, @NotNull DatabaseDialectEx dialect) {
    JBIterable<List<ObjectKind>> roots = dialect.getMetaModel().getPathsToRoot(kind);
    List<ObjectKind> root = roots.first();
    if (root == null || root.isEmpty() || !roots.skip(1).isEmpty()) {
      Logger.getInstance(dialect.getClass()).warn("To many roots from " + kind);
      return null;
    }
    root = ContainerUtil.newArrayList(root);
    assert !root.isEmpty();
    assert root.get(root.size() - 1) == ObjectKind.ROOT;
    root.set(root.size() - 1, DATA_SOURCE);
    return root;
  }

  /**
   * Pairs the reference and its qualifiers, innermost first, with the kinds of the single root
   * path, marking names quoted when the identifier is not plain. When qualifiers run out the
   * remaining levels get null names and so become wildcards. For example, s.t against a path of
   * four kinds gives names [t, s, null, null].
   */
  public static @Nullable TreePattern createRefPattern(@NotNull SqlReferenceExpression ref, @NotNull DatabaseDialectEx dialect) {
    ObjectKind refKind = ref.getReferenceElementType().getTargetKind();
    List<ObjectKind> kinds = getSingleRootPath(refKind, dialect);
    if (kinds == null) return null;
    List<ObjectName> names = ContainerUtil.newSmartList();
    names.add(new ObjectName(ref.getName(), !ref.isPlainIdentifier()));
    SqlReferenceExpression qual = ObjectUtils.tryCast(ref.getQualifierExpression(), SqlReferenceExpression.class);
    // The loop is bounded by the path length, so qualifiers beyond the path's depth are ignored.
    while (names.size() < kinds.size()) {
      names.add(qual == null ? null : new ObjectName(qual.getName(), !qual.isPlainIdentifier()));
      qual = qual == null ? null : ObjectUtils.tryCast(qual.getQualifierExpression(), SqlReferenceExpression.class);
    }
    return SqlImportUtil.createPattern(names, kinds, null);
  }

  static @NotNull TreePattern createDefaultScopePattern(@Nullable DbDataSource ds, @NotNull SqlLanguageDialectEx language) {
    return language.getDefaultImports(ds);
  }

  /**
   * Looks up the project's resolve mapping for the file returned by getTopLevelFile rather than
   * for the given PSI file.
   */
  static @Nullable TreePattern getResolveScopePattern(@NotNull SqlFile file) {
    SqlResolveMappings mapping = SqlResolveMappings.getInstance(file.getProject());
    VirtualFile vFile = SqlImplUtil.getTopLevelFile(file);
    return mapping.getMapping(vFile);
  }

  /**
   * Merges the two patterns in the order resolvePattern, defaultPattern, so each groups iterable
   * yields the resolve group first and the default group second. Outside accept mode only groups
   * and nodes present in the resolve pattern survive. Where the resolve pattern has no group but
   * the default has one, everything beneath that default group is accepted. Node lists with no
   * non-null entry are dropped, and children are not merged.
   */
  public static TreePattern processResolveScopePattern(TreePattern resolvePattern, TreePattern defaultPattern) {
    return new TreePatternUtils.GroupedGroupFactory() {
      private boolean myAccept = false;
      private TreePatternNode.Group myUnAccept = null;

      @Override
      protected void enterGroups(TreePatternNode.BaseNaming name, ObjectKind kind, Iterable<TreePatternNode.Group> groups) {
        // Once accepting, nested groups do not replace the remembered group, so only the outermost
        // default-only group opens and closes accept mode; kind NONE never toggles it.
        if (myAccept || kind == ObjectKind.NONE) return;
        Iterator<TreePatternNode.Group> it = groups.iterator();
        TreePatternNode.Group first = it.hasNext() ? it.next() : null;
        if (first != null) return;
        TreePatternNode.Group second = it.hasNext() ? it.next() : null;
        if (second == null) return;
        myAccept = true;
        myUnAccept = second;
      }

      @Override
      protected void leaveGroups(TreePatternNode.BaseNaming name, ObjectKind kind, Iterable<TreePatternNode.Group> groups) {
        if (!myAccept || kind == ObjectKind.NONE) return;
        Iterator<TreePatternNode.Group> it = groups.iterator();
        if (it.hasNext()) it.next();
        TreePatternNode.Group second = it.hasNext() ? it.next() : null;
        // The identity check means only leaving the very group that started accept mode ends it,
        // not a nested one.
        if (second != myUnAccept) return;
        myAccept = false;
        myUnAccept = null;
      }

      @Override
      protected boolean checkGroup(TreePatternNode.BaseNaming name, ObjectKind kind, @NotNull Iterable<TreePatternNode.Group> value) {
        Iterator<TreePatternNode.Group> it = value.iterator();
        // Outside accept mode a group or node is kept only when its first entry, from the resolve
        // pattern, is non-null.
        return myAccept || it.hasNext() && it.next() != null;
      }

      @Override
      protected boolean checkNode(TreePatternNode.BaseNaming name, ObjectKind kind, @NotNull Iterable<TreePatternNode<?>> value) {
        Iterator<TreePatternNode<?>> it = value.iterator();
        return myAccept || it.hasNext() && it.next() != null;
      }

      @Override
      public boolean mergeChildren() {
        return false;
      }

      @Override
      public boolean willDestroyEmpty(TreePatternNode.BaseNaming name, ObjectKind kind, Iterable<TreePatternNode<?>> value) {
        return !containsNotNull(value);
      }
    }.merge(Arrays.asList(resolvePattern, defaultPattern));
  }

  /**
   * A null name yields null instead of a group, which removeNulls-style filtering can then drop.
   */
  public static TreePatternNode.@Nullable Group createNodeIfNotNull(@Nullable ObjectName name, @NotNull ObjectKind kind, TreePatternNode.Group @Nullable... groups) {
    return name == null ? null : TreePatternUtils.create(name, kind, groups);
  }
  
  public static TreePatternNode.@NotNull Group createPositiveDatabase(@NotNull ObjectName name, TreePatternNode.Group @Nullable... groups) {
    return TreePatternUtils.create(name, ObjectKind.DATABASE, groups);
  }
  
  /**
   * With useNonMatching a missing name still produces a database group, named NON_MATCHING_NAME so
   * it matches nothing; without it the result is null.
   */
  public static TreePatternNode.@Nullable Group createPositiveDatabase(boolean useNonMatching, @Nullable ObjectName name, TreePatternNode.Group @Nullable... groups) {
    return name == null && !useNonMatching ? null :
           TreePatternUtils.create(ObjectUtils.chooseNotNull(name, NON_MATCHING_NAME), ObjectKind.DATABASE, groups);
  }
  
  /**
   * A null names array falls back to NON_MATCHING_NAMES, so the data-source level is always
   * present.
   */
  public static TreePatternNode.@NotNull Group createDataSources(ObjectName @Nullable [] names, TreePatternNode.Group @Nullable... groups) {
    return TreePatternUtils.create(names == null ? NON_MATCHING_NAMES : names, DATA_SOURCE, groups);
  }

  /**
   * Prefers the unique id and falls back to the display name when the id is null or empty; either
   * is quoted.
   */
  public static @NotNull ObjectName getDataSourceName(@NotNull DatabaseSystem dataSource) {
    String id = dataSource.getUniqueId();
    return ObjectName.quoted(StringUtil.isEmpty(id) ? dataSource.getName() : id);
  }

  /**
   * Collects the source's own name, then each parent reached through SqlDataSource delegates,
   * ordered from the given source outward; a delegate of another type yields just one name, and a
   * null source yields null.
   */
  public static ObjectName @Nullable [] getRealDsNames(@Nullable DbDataSource dataSource) {
    if (dataSource == null) return null;
    if (!(dataSource.getDelegate() instanceof SqlDataSource)) return ContainerUtil.ar(getDataSourceName(dataSource));
    List<ObjectName> res = ContainerUtil.newSmartList();
    do {
      res.add(getDataSourceName(dataSource));
      dataSource = dataSource.getDelegate() instanceof SqlDataSource ? 
                   ((SqlDataSource) dataSource.getDelegate()).getParentDataSource() : null;
    } while (dataSource != null);
    return ObjectName.toArray(res);
  }

  /**
   * Builds from the last kind inward, so kinds[0] is the outermost level, the opposite order from
   * createPattern. Each level is a wildcard except DATA_SOURCE when ds is given; for example
   * [DATA_SOURCE, DATABASE, SCHEMA] gives DATA_SOURCE(ds) > DATABASE(any) > SCHEMA(any).
   */
  public static @NotNull TreePattern createAddPattern(ObjectName@Nullable [] ds, ObjectKind @NotNull [] kinds) {
    TreePatternNode.Group[] children = TreePatternNode.NO_GROUPS;
    for (int i = kinds.length - 1; i >= 0; i--) {
      children = ContainerUtil.ar(kinds[i] == DATA_SOURCE && ds != null ? createDataSources(ds, children) :
                                  TreePatternUtils.create((ObjectName)null, kinds[i], children));
    }
    return new TreePattern(children);
  }
  
  public static @NotNull TreePattern addObjectsByPath(@NotNull TreePattern pattern,
                                                      ObjectName@Nullable [] dsNames,
                                                      @NotNull List<ObjectName> names,
                                                      boolean atBegin,
                                                      ObjectKind @NotNull ... path) {
    // The last element of path is the kind whose groups receive the names.
    ObjectKind targetKind = path[path.length - 1];
    return TreePatternUtils.patternProcessor(pattern, SqlImportUtil.createAddPattern(dsNames, path), (g, parent, parentKind) -> {
      // Subtrees under a negative naming are left untouched.
      if (parent instanceof TreePatternNode.NegativeNaming) return TreePatternUtils.SKIP_PROCESSING;
      if (g.kind != targetKind) return g;
      List<ObjectName> notFound = ContainerUtil.newSmartList(); 
      for (ObjectName name : names) {
        // Only names the group does not already match are added; for example, with names [a, b]
        // and a group that matches a, just b is added.
        if (!g.matchedChildren(name, null, null)) notFound.add(name);
      }
      if (notFound.isEmpty()) return g;
      TreePatternNode.PositiveNaming naming = new TreePatternNode.PositiveNaming(ObjectName.toArray(notFound));
      TreePatternUtils.GroupBuilder builder = TreePatternUtils.GroupBuilder.from(g);
      // The missing names go into one childless positive node, placed first or last among the
      // positives depending on atBegin.
      builder.positives.add(atBegin ? 0 : builder.positives.size(), new TreePatternNode<>(naming, TreePatternNode.NO_GROUPS));
      return builder.build(g.kind);
    });
  }

  public static @Nullable RawConnectionConfig getConnectionConfig(@Nullable DbDataSource ds) {
    return ds == null ? null : ds.getConnectionConfig();
  }

  /**
   * Picks schema-level or database-level grouping from the same database-to-schemas map.
   */
  public static TreePatternNode.@Nullable Group getRootGroup(boolean schemaRoot,
                                                             MultiMap<String, String> databases,
                                                             boolean integrateStar) {
    return schemaRoot ? getSchemaGroup(databases) : getDbGroup(databases, integrateStar);
  }

  public static TreePatternNode.@Nullable Group getSchemaGroup(MultiMap<String, String> databases) {
    // Only the "*" database key applies when schemas are the root level; other keys are ignored.
    if (!databases.containsKey("*")) {
      return null;
    }

    return getSchemaGroups(databases.get("*"));
  }

  public static TreePatternNode.@Nullable Group getSchemaGroups(Collection<String> schemas) {
    // A "*" schema makes a wildcard group even if named schemas are listed; an empty collection
    // gives null, and other schema names are quoted.
    if (schemas.contains("*")) {
      return TreePatternUtils.create((ObjectName)null, ObjectKind.SCHEMA, TreePatternNode.NO_GROUPS);
    }

    if (schemas.isEmpty()) {
      return null;
    }

    return TreePatternUtils.create(JBIterable.from(schemas).transform(ObjectName::quoted).toList(), ObjectKind.SCHEMA, TreePatternNode.NO_GROUPS);
  }

  public static TreePatternNode.@Nullable Group getDbGroup(MultiMap<String, String> databases, boolean integrateStar) {
    // Without integrateStar, a "*" key returns a single wildcard database group and ignores every
    // other entry.
    if (databases.containsKey("*") && !integrateStar) {
      return TreePatternUtils.create((ObjectName)null, ObjectKind.DATABASE, TreePatternNode.NO_GROUPS);
    }

    if (databases.size() == 0) return null;

    List<TreePatternNode.Group> gr = ContainerUtil.newArrayList();
    // With integrateStar a "*" key becomes one more wildcard database group alongside the named
    // ones; the groups are then merged as a union, each keeping its schema subgroup when one
    // exists.
    for (Map.Entry<String, Collection<String>> entry : databases.entrySet()) {
      TreePatternNode.Group sgr = getSchemaGroups(entry.getValue());
      gr.add(TreePatternUtils.create(entry.getKey().equals("*") ? null : ObjectName.quoted(entry.getKey()), ObjectKind.DATABASE, optAr(sgr)));
    }
    return TreePatternUtils.UNION_PROCESSOR.mergeGroups(ObjectKind.DATABASE, gr);
  }

  /**
   * Wraps a possibly null group as an empty or one-element children array.
   */
  public static TreePatternNode.Group[] optAr(TreePatternNode.Group x) {
    return x == null ? TreePatternNode.NO_GROUPS : ContainerUtil.ar(x);
  }
}
