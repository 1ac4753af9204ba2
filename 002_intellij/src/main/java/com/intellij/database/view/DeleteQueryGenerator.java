/*
 * Turns a selection of database objects into the ordered DROP and ALTER statements that delete
 * them. The constructor sorts each selected element into an insertion-ordered set per object kind,
 * so output follows selection order within a kind. generateQueries reads those sets and emits
 * statements in a fixed sequence: keys, triggers, rules, operators, types, synonyms and clusters
 * first, then tables and views in a computed order, then sequences and namespaces, then column and
 * index drops, then rewritten Oracle package definitions, and last routines and packages. Members
 * of an Oracle package are removed by editing the package's source text rather than by a drop
 * statement of their own. fillNamespacesToRemove reports the selected databases and schemas as
 * name pairs.
 */
package com.intellij.database.view;

import com.google.common.collect.Iterables;
import com.intellij.database.dataSource.AbstractDataSource;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dbimport.DataImporter;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.PsiObject;
import com.intellij.database.psi.DbClusterImpl;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbCustomType;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbForeignKey;
import com.intellij.database.psi.DbIndex;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbSynonymImpl;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTableChild;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.psi.DbTrigger;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.script.SqlReader;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.TextRanges;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeleteQueryGenerator {
  private final DbDataSource myDataSource;

  private final Set<DbTable> myTables = ContainerUtil.newLinkedHashSet();
  private final Set<DbRoutine> myProcedures = ContainerUtil.newLinkedHashSet();
  private final Set<DbPackage> myPackages = ContainerUtil.newLinkedHashSet();
  /**
   * Oracle package members to cut out of their package's source, keyed by package; the constructor
   * removes the entries of packages that are themselves selected, because those packages are
   * dropped whole.
   */
  private final MultiMap<DbPackage, DbElement> myPackageContent = MultiMap.createLinkedSet();
  private final Set<DbColumn> myColumns = ContainerUtil.newLinkedHashSet();
  private final Set<DbIndex> myIndices = ContainerUtil.newLinkedHashSet();
  private final Set<DbTableKey> myKeys = ContainerUtil.newLinkedHashSet();
  private final Set<DbForeignKey> myForeignKeys = ContainerUtil.newLinkedHashSet();
  private final Set<DbTrigger> myTriggers = ContainerUtil.newLinkedHashSet();
  private final Set<DbTableChild> myRules = ContainerUtil.newLinkedHashSet();
  private final Set<DbElement> myOperators = ContainerUtil.newLinkedHashSet();
  private final Set<DbElement> mySequences = ContainerUtil.newLinkedHashSet();
  private final Set<DbCustomType> myCustomTypes = ContainerUtil.newLinkedHashSet();
  private final Set<DbClusterImpl> myClusters = ContainerUtil.newLinkedHashSet();
  private final Set<DbSynonymImpl> mySynonyms = ContainerUtil.newLinkedHashSet();
  /**
   * Selected databases plus those selected schemas whose parent database is not also selected, so
   * a schema is not dropped separately from a database that takes it along.
   */
  private final Set<DbNamespaceImpl> mySchemasAndDbs = ContainerUtil.newLinkedHashSet();

  /**
   * True when at least one element passes canDeleteElement; an empty iterable gives false.
   */
  public static boolean canDeleteAnything(Iterable<DbElement> elements) {
    return !JBIterable.from(elements).filter(DeleteQueryGenerator::canDeleteElement).isEmpty();
  }

  /**
   * Decides using the dialect of the element's own data source. Elements DataImporter reports as
   * busy are refused, and a member of a package is accepted only for Oracle, whatever its kind.
   * Tables, routines and packages are accepted for every dialect, while each other kind depends on
   * the matching supportsDrop flag of the dialect.
   */
  private static boolean canDeleteElement(@NotNull DbElement e) {
    if (DataImporter.isBusy(e)) return false;

    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(e.getDataSource());
    if (e.getDbParent() instanceof DbPackage) {
      return dialect.getFamilyId().isOracle();
    }
    return (e instanceof DbTable) || (e instanceof DbRoutine) ||
           (e instanceof DbColumn && dialect.supportsDropColumn()) ||
           (e instanceof DbIndex && dialect.supportsDropIndex()) ||
           (e instanceof DbSynonymImpl && dialect.supportsDropSynonym()) ||
           (e instanceof DbTableKey && dialect.supportsDropPrimaryKey()) ||
           (e instanceof DbForeignKey && dialect.supportsDropForeignKey()) ||
           (e instanceof DbTrigger && dialect.supportsDropTrigger()) ||
           (e instanceof DbCustomType && dialect.supportsDropType()) ||
           (e instanceof DbPackage) ||
           (e instanceof DbClusterImpl && dialect.supportsDropCluster()) ||
           (e instanceof DbNamespaceImpl && e.getKind() == ObjectKind.SCHEMA && dialect.supportsDropSchema()) ||
           (e instanceof DbNamespaceImpl && e.getKind() == ObjectKind.DATABASE && dialect.supportsDropDatabase()) ||
           (e.getKind() == ObjectKind.SEQUENCE && dialect.supportsDropSequence()) ||
           (e.getKind() == ObjectKind.RULE && dialect.supportsDropRule()) ||
           (e.getDelegate() instanceof DasOperator);
  }

  public DeleteQueryGenerator(DbDataSource dataSource, Collection<DbElement> elements) {
    myDataSource = dataSource;
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myDataSource);

    JBIterable<DbNamespaceImpl> namespaces = JBIterable.from(elements).filter(DbNamespaceImpl.class);
    // Databases are collected first so the schema filter on the next statement can see them and
    // skip a schema whose parent database is itself selected.
    namespaces.filter(DasUtil.byKind(ObjectKind.DATABASE)).addAllTo(mySchemasAndDbs);
    namespaces.filter(DasUtil.byKind(ObjectKind.SCHEMA))
      .filter(schema -> !mySchemasAndDbs.contains(schema.getDbParent())).addAllTo(mySchemasAndDbs);

    // The chain is ordered and the first match wins: a package member is never classed by its own
    // kind, and sequences and rules are caught by kind before the type checks. Package members are
    // kept only for Oracle, and an element that matches no branch is not stored by this loop.
    for (DbElement e : elements) {
      if (e.getDbParent() instanceof DbPackage) {
        if (dialect.getFamilyId().isOracle()) {
          myPackageContent.putValue((DbPackage)e.getDbParent(), e);
        }
      }
      else if (e.getKind() == ObjectKind.SEQUENCE) {
        mySequences.add(e);
      }
      else if (e instanceof DbTableChild && e.getKind() == ObjectKind.RULE) {
        myRules.add((DbTableChild)e);
      }
      else if (e instanceof DbCustomType) {
        myCustomTypes.add((DbCustomType)e);
      }
      else if (e instanceof DbTable) {
        myTables.add((DbTable)e);
      }
      else if (e instanceof DbRoutine) {
        myProcedures.add((DbRoutine)e);
      }
      else if (e instanceof DbColumn) {
        myColumns.add((DbColumn)e);
      }
      else if (e instanceof DbPackage) {
        myPackages.add((DbPackage)e);
      }
      else if (e instanceof DbClusterImpl) {
        myClusters.add((DbClusterImpl)e);
      }
      else if (e instanceof DbIndex) {
        myIndices.add((DbIndex)e);
      }
      else if (e instanceof DbTableKey) {
        myKeys.add((DbTableKey)e);
      }
      else if (e instanceof DbForeignKey) {
        myForeignKeys.add((DbForeignKey)e);
      }
      else if (e instanceof DbTrigger) {
        myTriggers.add((DbTrigger)e);
      }
      else if (e instanceof DbSynonymImpl) {
        mySynonyms.add((DbSynonymImpl)e);
      }
      else if (e.getDelegate() instanceof DasOperator) {
        myOperators.add(e);
      }
    }
    // if there is a request to delete the whole package, then content from that package will be deleted with the package
    myPackages.forEach(myPackageContent::remove);
  }

  /**
   * Builds every statement and appends warnings to messages. Statements are gathered in separate
   * builders and concatenated in a set order: keyBuilder, whose drops of keys, triggers and
   * similar objects must come before the tables and namespaces in builder, then column and index
   * drops, package rewrites, and finally the routine and package drops in procedureBuilder.
   */
  @NotNull
  public DdlBuilder generateQueries(@NotNull List<String> messages) {
    List<String> result = ContainerUtil.newArrayList();

    Project project = myDataSource.getProject();
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myDataSource);

    // if a deletion order cannot be determined, report the error and generate no queries
    List<DasTable> tablesDeletionOrder;
    // DeleteTableHelper computes the order in which the selected tables are dropped, given whether
    // foreign keys can be dropped. If it throws UnsupportedOperationException, the user gets a
    // notification and an empty builder is returned, so nothing at all is deleted.
    try {
      AbstractDataSource ds = (AbstractDataSource)myDataSource.getDelegate();
      tablesDeletionOrder = DeleteTableHelper.getDeletionOrder(
        ds.getModel(),
        ContainerUtil.map(myTables, table -> ObjectUtils.tryCast(table.getDelegate(), DasTable.class)),
        dialect.supportsDropForeignKey());
    }
    catch (UnsupportedOperationException ex) {
      DataSourceUiUtil.showNotification(
        project,
        "Deletion for dataSource " + myDataSource.getName() + " failed",
        ex.getMessage(), true);

      return DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    }
    // tryCast yields null for a table whose delegate is not a DasTable; remove(Object) drops the
    // first such null entry from the order.
    tablesDeletionOrder.remove(null);

    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    DdlBuilder keyBuilder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    // Foreign keys, keys and triggers of a table that is also being dropped are skipped, because
    // the table drop takes them along; names flagged by QNameUtil.isFakeName are skipped as well.
    if (dialect.supportsDropForeignKey()) {
      for (DbForeignKey key : myForeignKeys) {
        DbTable table = key.getTable();
        if (!myTables.contains(table) && !QNameUtil.isFakeName(key.getName())) {
          dialect.sqlDropForeignKey(keyBuilder, table, key, key.getName()).newStatement();
        }
      }
    }
    if (dialect.supportsDropConstraint()) {
      for (DbTableKey key : myKeys) {
        DbTable table = key.getTable();
        if (!myTables.contains(table) && !QNameUtil.isFakeName(key.getName())) {
          // Primary keys use the dialect's own statement; every other key is dropped as a named
          // constraint. The whole loop runs only when the dialect supports dropping constraints.
          if (key.isPrimary()) {
            dialect.sqlDropPrimaryKey(keyBuilder, key).newStatement();
          }
          else {
            if (!key.isPrimary()) {
              dialect.sqlDropConstraint(keyBuilder, table, key, key.getName()).newStatement();
            }
          }
        }
      }
    }
    if (dialect.supportsDropTrigger()) {
      for (DbTrigger trigger : myTriggers) {
        DbTable table = trigger.getTable();
        if (!myTables.contains(table) && !QNameUtil.isFakeName(trigger.getName())) {
          dialect.sqlDropTrigger(keyBuilder, trigger).newStatement();
        }
      }
    }
    if (dialect.supportsDropRule()) {
      // As with triggers, a rule on a table that is also being dropped needs no statement of its
      // own.
      for (DbTableChild rule : myRules) {
        DbTable table = rule.getTable();
        if (myTables.contains(table)) {
          continue;
        }
        dialect.sqlDropRule(keyBuilder, rule).newStatement();
      }
    }
    if (dialect.supportsDropOperator()) {
      for (DbElement op : myOperators) {
        // The cast is checked again, and an element whose delegate is not a DasOperator is
        // skipped.
        DasOperator operator = ObjectUtils.tryCast(op.getDelegate(), DasOperator.class);
        if (operator == null) continue;
        dialect.sqlDropOperator(keyBuilder, operator).newStatement();
      }
    }
    if (dialect.supportsDropType()) {
      for (DbCustomType type : myCustomTypes) {
        dialect.sqlDropType(keyBuilder, type).newStatement();
      }
    }
    if (dialect.supportsDropSynonym()) {
      for (DbSynonymImpl synonym : mySynonyms) {
        dialect.sqlDropSynonym(keyBuilder, synonym).newStatement();
      }
    }
    if (dialect.supportsDropCluster()) {
      for (DbClusterImpl cluster : myClusters) {
        dialect.sqlDropCluster(keyBuilder, cluster).newStatement();
      }
    }

    // Each dropped table's foreign keys are written to keyBuilder, whose statements come before
    // builder's in the result, so these foreign keys are dropped before any table; with only one
    // selected table this step is skipped. Views and materialized views need their own dialect
    // support, and any other kind, or a view the dialect cannot drop, only adds a message.
    for (DasTable table : tablesDeletionOrder) {
      ObjectKind kind = table.getKind();
      if (kind == ObjectKind.TABLE || kind == ObjectKind.VIRTUAL_TABLE) {
        // drop table FK's
        for (DasForeignKey keyInfo : DasUtil.getForeignKeys(table)) {
          if (dialect.supportsDropForeignKey() && myTables.size() > 1 && !QNameUtil.isFakeName(keyInfo.getName())) {
            dialect.sqlDropForeignKey(keyBuilder, table, keyInfo, keyInfo.getName()).newStatement();
          }
        }
        dialect.sqlDropTable(builder, table, false, false, myDataSource.getModel()).newStatement();
      }
      else if (kind == ObjectKind.VIEW && dialect.supportsDropView()) {
        dialect.sqlDropView(builder, table, false).newStatement();
      }
      else if (kind == ObjectKind.MAT_VIEW && dialect.supportsDropMaterializedView()) {
        dialect.sqlDropMaterializedView(builder, table).newStatement();
      }
      else {
        messages.add("Don't know how to drop " + kind.code() + " `" + table.getName() + "`");
      }
    }

    if (dialect.supportsDropSequence()) {
      for (DbElement seq : mySequences) {
        dialect.sqlDropSequence(builder, seq, false).newStatement();
      }
    }

    // Both schemas and databases are emitted only when the dialect supports dropping schemas; the
    // element's kind picks which statement is used.
    if (dialect.supportsDropSchema()) {
      for (DbNamespaceImpl schema : mySchemasAndDbs) {
        (schema.getKind() == ObjectKind.SCHEMA ? dialect.sqlDropSchema(builder, schema) : dialect.sqlDropDatabase(builder, schema))
          .newStatement();
      }
    }

    // Concatenation order is execution order: constraint-level drops, then tables, views,
    // sequences and namespaces, then column and index drops on the tables that remain.
    result.addAll(keyBuilder.getStatements());
    result.addAll(builder.getStatements());
    // The table order is passed as a set so that column and index work skips tables that are
    // already dropped.
    result.addAll(generateDropColumnsAndIndexQueries(dialect, new LinkedHashSet<>(tablesDeletionOrder)).getStatements());

    // Each package with selected members yields one statement that re-creates the package without
    // those members.
    if (dialect.getFamilyId().isOracle()) {
      for (Map.Entry<DbPackage, Collection<DbElement>> entry : myPackageContent.entrySet()) {
        result.addAll(generateDropContentFromPackages(entry.getKey(), entry.getValue(), messages).getStatements());
      }
    }

    DdlBuilder procedureBuilder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    if (dialect.supportsDropProcedure()) {
      for (DbRoutine p : myProcedures) {
        dialect.sqlDropProcedure(procedureBuilder, p).newStatement();
      }
    }
    if (dialect.supportsDropPackage()) {
      for (DbPackage pkg : myPackages) {
        dialect.sqlDropPackage(procedureBuilder, pkg).newStatement();
      }
    }
    result.addAll(procedureBuilder.getStatements());


    // The collected strings are copied into a fresh builder's statement list, so the caller gets
    // one builder holding every statement in order.
    DdlBuilder resultBuilder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    resultBuilder.getStatements().addAll(result);
    return resultBuilder;
  }

  /**
   * Loads the package's source, parses it read-only, and removes the text of each selected member.
   * Only top-level statements that are DasObjects, such as the specification and body parts, are
   * searched. The ranges found are merged in a TextRanges and cut from last to first so earlier
   * offsets stay valid: with [10,20) and [40,50), cutting 40..50 first leaves 10..20 unchanged.
   * The trimmed text without its final semicolon becomes one plain statement. Any exception leaves
   * the builder empty and adds a message.
   */
  @NotNull
  private DdlBuilder generateDropContentFromPackages(DbPackage pkg, Collection<DbElement> content, @NotNull List<String> msgs) {
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    StringBuilder pkgDef;
    try {
      pkgDef = new StringBuilder();
      DatabaseEditorHelper.loadDefinition(pkg, pkgDef);
      SqlReader reader = SqlPsiFacade.getInstance(pkg.getProject()).createSqlReader();
      SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(pkg.getDataSource());
      SqlFile psi = reader.getReadOnlyPsi(dialect, pkgDef);
      // Expansion stops at each statement, so statements nested inside a package part are not
      // yielded here.
      JBIterable<SqlStatement> packages = SyntaxTraverser.psiTraverser().withRoot(psi)
        .expand(Conditions.not(Conditions.instanceOf(SqlStatement.class)))
        .filter(SqlStatement.class)
        .filter(Conditions.instanceOf(DasObject.class));
      TextRanges dropRanges = new TextRanges();
      for (SqlStatement pkgPartDef : packages) {
        findContentRanges(dialect, pkgPartDef, content, dropRanges, msgs, pkgDef);
      }
      for (TextRange range : JBIterable.once(dropRanges.revIterator())) {
        pkgDef.replace(range.getStartOffset(), range.getEndOffset(), "");
      }
      String res = pkgDef.toString().trim();
      res = StringUtil.trimEnd(res, ";");
      builder.plain(res);
    }
    catch (Exception e) {
      msgs.add("Failed to load definition of package `" + pkg.getName() + "`");
    }
    return builder;
  }

  /**
   * Groups the selected members by kind and name, then for each group finds objects of that kind
   * and name in this statement and narrows them when the counts differ. It is called once per
   * top-level package part, so a member declared in both specification and body is matched in
   * each. A group with fewer matches than selected elements gets a message, and whatever matches
   * remain have their expanded ranges merged into ranges.
   */
  private static void findContentRanges(@NotNull SqlLanguageDialect sqlDialect,
                                        @NotNull SqlStatement defRoot,
                                        @NotNull Collection<DbElement> content,
                                        @NotNull TextRanges ranges,
                                        @NotNull List<String> msgs,
                                        @NotNull CharSequence text) {
    List<List<DbElement>> partition = partitionByNameAndKind(content, (DatabaseDialectEx)sqlDialect.getDatabaseDialect());

    for (List<DbElement> homonyms : partition) {
      Set<PsiObject> found = filterOverloads(findObjectsByNameAndKind(defRoot, homonyms.get(0)), homonyms);
      if (found.size() < homonyms.size()) {
        if (found.isEmpty()) {
          msgs.add("Failed to find `" + homonyms.get(0).getName() + "` definition in package. Not removed.");
        }
        else {
          msgs.add("Failed to find some `" + homonyms.get(0).getName() + "` definitions in package. Not all removed.");
        }
      }
      for (PsiObject object : found) {
        ranges.union(expandedRange(sqlDialect, object, text));
      }
    }
  }

  /**
   * Accepts the matches unchanged when their count equals the selection count. Otherwise only
   * routines are narrowed by signature, and any other kind returns an empty set, so nothing of
   * that name is removed. Example: selecting one of two overloads of function F finds 2 objects
   * for 1 selection, so the routine path decides. homonyms is never empty because each partition
   * list holds at least one element.
   */
  @NotNull
  private static Set<PsiObject> filterOverloads(@NotNull Set<PsiObject> found, @NotNull List<DbElement> homonyms) {
    // first fast possible dummy checks
    if (homonyms.size() == found.size()) return found;
    // check anything possible for routine overloads
    if ((homonyms.get(0).getKind()) == ObjectKind.ROUTINE) return filterRoutineOverloads(found, homonyms);
    // Fallback
    return Collections.emptySet();
  }

  /**
   * Keeps the found objects whose signature matches one of the selected elements and returns them
   * only if their count equals the selection count, else an empty set. Example: with P(a) and
   * P(a,b) selected and P(), P(a), P(a,b) found, the signatures give argument counts 1 and 2, two
   * objects survive, and 2 equals 2. If two found objects had argument count 1, three would
   * survive and nothing would be returned.
   */
  @NotNull
  private static Set<PsiObject> filterRoutineOverloads(@NotNull Set<PsiObject> found, @NotNull List<DbElement> homonyms) {
    Set<Trinity<DasRoutine.Kind, Boolean, Integer>> sigs = ContainerUtil.newHashSet();
    for (DbElement homonym : homonyms) {
      sigs.add(getSig(homonym));
    }
    Set<PsiObject> res = ContainerUtil.newHashSet();
    for (PsiObject object : found) {
      if (sigs.contains(getSig(object))) {
        res.add(object);
      }
    }
    return res.size() == homonyms.size() ? res : Collections.emptySet();
  }

  /**
   * The signature is the routine kind, whether a return argument exists, and the argument count;
   * argument types are not part of it, so overloads with equal counts get equal signatures. The
   * cast requires a routine.
   */
  @NotNull
  private static Trinity<DasRoutine.Kind, Boolean, Integer> getSig(DasObject object) {
    DasRoutine routine = (DasRoutine)object;
    return Trinity.create(routine.getRoutineKind(), routine.getReturnArgument() != null, JBIterable.from(routine.getArguments()).size());
  }

  /**
   * Groups elements into lists of the same kind and name, returned in first-seen order. For each
   * kind, name lookup uses a case-aware map whose sensitivity comes from the casing of the first
   * element of that kind and its parent, so with insensitive casing Foo and FOO share one list.
   * Every returned list holds at least one element.
   */
  private static List<List<DbElement>> partitionByNameAndKind(@NotNull Collection<DbElement> content, @NotNull CasingProvider provider) {
    List<List<DbElement>> res = ContainerUtil.newArrayList();
    Map<ObjectKind, Map<String, List<DbElement>>> partition = ContainerUtil.newHashMap();
    for (DbElement element : content) {
      Map<String, List<DbElement>> byName = partition.get(element.getKind());
      if (byName == null) {
        boolean sensitive = DasUtil.isCaseSensitive(provider.getCasing(element.getKind(), element.getDbParent()));
        partition.put(element.getKind(), byName = DasUtil.<List<DbElement>>newCaseAwareMap(sensitive));
      }
      List<DbElement> homonyms = byName.get(element.getName());
      if (homonyms == null) {
        byName.put(element.getName(), homonyms = ContainerUtil.newSmartList());
        res.add(homonyms);
      }
      homonyms.add(element);
    }
    return res;
  }

  /**
   * Collects the PsiObject nodes under root whose kind and name equal element's, using the casing
   * that element's dialect applies to its kind and parent. The traversal enters root and every
   * non-statement node but does not descend into nested statements, so a nested statement is
   * itself matched while objects declared inside it are not.
   */
  @NotNull
  private static Set<PsiObject> findObjectsByNameAndKind(@NotNull SqlStatement root, @NotNull DbElement element) {
    JBIterable<PsiObject> objects = SyntaxTraverser.psiTraverser().withRoot(root)
      .expand(Conditions.or(Conditions.is(root), Conditions.not(Conditions.instanceOf(SqlStatement.class))))
      .filter(PsiObject.class);
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(element);
    Casing casing = dialect.getCasing(element.getKind(), element.getDbParent());
    Set<PsiObject> res = ContainerUtil.newHashSet();
    for (PsiObject object : objects) {
      if (areEqual(object, element, casing)) {
        res.add(object);
      }
    }
    return res;
  }

  /**
   * Widens a member's range so that removing it leaves no gap. Forward, it walks whitespace leaves
   * until one contains a newline or a non-whitespace token appears, taking that token only if it
   * is a statement separator. Backward, it steps over spaces before start. Example: with the
   * member at offset 5, a newline at 2 and spaces at 3 and 4, ls goes from 4 to 3, stops at the
   * newline at 2 and ends at 3, so the indentation is cut as well.
   */
  @NotNull
  private static TextRange expandedRange(@NotNull SqlLanguageDialect dialect, @NotNull final PsiElement start, @NotNull CharSequence text) {
    // assume no comments inside package body content
    TokenSet ws = LanguageParserDefinitions.INSTANCE.forLanguage(dialect).getWhitespaceTokens();
    TokenSet sep = dialect.getStatementSeparators();
    boolean lineEnd = false;
    PsiElement end = start;
    while (true) {
      PsiElement tmp = PsiTreeUtil.nextLeaf(end);
      if (tmp == null) {
        break;
      }
      IElementType type = tmp.getNode() == null ? null : tmp.getNode().getElementType();
      if (!ws.contains(type)) {
        if (sep.contains(type)) end = tmp;
        break;
      }
      end = tmp;
      if (lineEnd = tmp.getText().contains("\n")) {
        break;
      }
    }
    int ls = start.getTextRange().getStartOffset() - 1;
    // The ls > 0 bound keeps the index inside the text; a space at offset 0 is never included.
    while (ls > 0 && text.charAt(ls) == ' ') {
      ls--;
    }
    ls++;
    int le = end.getTextRange().getEndOffset();
    // If the walk ended on a leaf containing a newline, that leaf is already in the range;
    // otherwise the end moves past the next character, then over trailing spaces and at most one
    // newline, each step bounded by the text length.
    if (!lineEnd) {
      le++;
      while (le < text.length() && text.charAt(le) == ' ') {
        le++;
      }
      if (le < text.length() && text.charAt(le) == '\n') {
        le++;
      }
    }
    return TextRange.create(ls, le);
  }

  /**
   * Objects match when their kinds are equal and their names are equal under the given casing.
   */
  private static boolean areEqual(@NotNull DasObject a, @NotNull DasObject b, @NotNull Casing casing) {
    if (a.getKind() != b.getKind()) return false;
    if (!DasUtil.nameEqual(a, b.getName(), casing)) return false;
    return true;
  }

  private static boolean areRoutinesEqual(@Nullable DasRoutine a, @Nullable DasRoutine b) {
    if (a == null || b == null) return false;
    if (a.getRoutineKind() != b.getRoutineKind()) return false;
    if (!areArgumentsEqual(a.getReturnArgument(), b.getReturnArgument())) return false;
    Iterator<? extends DasArgument> ait = a.getArguments().iterator();
    Iterator<? extends DasArgument> bit = b.getArguments().iterator();
    while (true) {
      boolean aOk = ait.hasNext();
      boolean bOk = bit.hasNext();
      if (!aOk || !bOk) return aOk == bOk;
      if (!areArgumentsEqual(ait.next(), bit.next())) return false;
    }
  }

  private static boolean areArgumentsEqual(@Nullable DasArgument a, @Nullable DasArgument b) {
    if (a == null || b == null) return a == b;
    if (a.getArgumentDirection() != b.getArgumentDirection()) return false;
    if (!Comparing.equal(a.getDataType().getSpecification(), b.getDataType().getSpecification())) return false;
    return true;
  }

  /**
   * Drops selected indexes and columns on tables that are not already dropped, and for each such
   * table first drops foreign keys and indexes that use only columns being dropped. Column names
   * are compared case-insensitively through TreeSets. When every column of a table is selected and
   * the dialect cannot keep an empty table, the table is dropped instead of its columns: a
   * three-column table with all three selected becomes a single table drop.
   */
  private DdlBuilder generateDropColumnsAndIndexQueries(DatabaseDialectEx dialect, Set<DasTable> alreadyDroppedTables) {
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    if (myColumns.isEmpty() && myIndices.isEmpty()) {
      return builder;
    }

    if (dialect.supportsDropIndex()) {
      for (DbIndex index : myIndices) {
        String indexName = index.getName();
        if (QNameUtil.isFakeName(indexName)) continue;
        final DbTable table = (DbTable)index.getParent();
        // An index on a table that is already in the drop order needs no separate statement.
        if (!alreadyDroppedTables.contains(table.getDelegate())) {
          dialect.sqlDropIndex(builder, (DasTable)table.getDelegate(), index, indexName, true).newStatement();
        }
      }
    }

    // Selected columns are grouped by their owning table so each table is handled once.
    Map<DbTable, Set<DbColumn>> classify = ContainerUtil.classify(myColumns.iterator(), column -> column.getTable());
    for (Map.Entry<DbTable, Set<DbColumn>> entry : classify.entrySet()) {
      DbTable table = entry.getKey();
      if (alreadyDroppedTables.contains(table.getDelegate())) continue;
      Set<DbColumn> columns = entry.getValue();
      Set<String> columnNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      for (DbElement c : columns) {
        columnNames.add(c.getName());
      }
      if (dialect.supportsDropForeignKey()) {
        for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
          Set<String> fkCols = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
          Iterables.addAll(fkCols, key.getColumnsRef().names());
          // A foreign key is dropped when all of its columns are among those being dropped, unless
          // it is in the selected foreign-key set, which generateQueries already handles.
          if (columnNames.containsAll(fkCols) && !myForeignKeys.contains(key)) {
            dialect.sqlDropForeignKey(builder, table, key, key.getName()).newStatement();
          }
        }
      }

      // droppedIndices prevents the same index from being emitted twice for a table; indexes in
      // the selected set are skipped because the loop above already dropped them.
      Set<DasIndex> droppedIndices = ContainerUtil.newLinkedHashSet();
      if (dialect.supportsDropIndex()) {
        for (DasIndex index : DasUtil.getIndices(table)) {
          Set<String> indexCols = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
          Iterables.addAll(indexCols, index.getColumnsRef().names());
          if (columnNames.containsAll(indexCols) && !droppedIndices.contains(index) && !myIndices.contains(index)) {
            dialect.sqlDropIndex(builder, table, index, index.getName(), false).newStatement();
            droppedIndices.add(index);
          }
        }
      }

      if (!alreadyDroppedTables.contains(table.getDelegate())) {
        if (Iterables.size(DasUtil.getColumns(table)) == columns.size() && !dialect.supportsEmptyTables()) {
          dialect.sqlDropTable(builder, (DasTable)table.getDelegate(), false, false, myDataSource.getModel()).newStatement();
        }
        else if (dialect.supportsDropColumn()) {
          for (DbElement column : columns) {
            // A column whose delegate is not a DasColumn gets no drop statement.
            if (!(column.getDelegate() instanceof DasColumn)) continue;
            dialect.sqlDropColumn(builder, (DasColumn)column.getDelegate()).newStatement();
          }
        }
      }
    }
    return builder;
  }

  /**
   * Adds one pair per selected namespace. A database gives its quoted name and null; a schema
   * gives the quoted name of its parent database, or a quoted null when the parent is absent or
   * not a database, followed by its own quoted name. Example: schema S under database D gives the
   * pair (D, S).
   */
  public void fillNamespacesToRemove(List<Pair<ObjectName, ObjectName>> toRemove) {
    for (DbNamespaceImpl namespace : mySchemasAndDbs) {
      ObjectKind kind = namespace.getKind();
      if (kind == ObjectKind.DATABASE) {
        toRemove.add(Pair.create(ObjectName.quoted(namespace.getName()), null));
      }
      else if (kind == ObjectKind.SCHEMA) {
        DbElement parent = namespace.getDbParent();
        if (parent != null && parent.getKind() != ObjectKind.DATABASE) {
          parent = null;
        }
        toRemove.add(Pair.create(ObjectName.quoted(parent == null ? null : parent.getName()), ObjectName.quoted(namespace.getName())));
      }
    }
  }
}
