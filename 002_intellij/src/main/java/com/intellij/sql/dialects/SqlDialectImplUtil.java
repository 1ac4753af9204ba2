/*
 * Collects the helpers a SQL dialect uses to load its bundled resources and to work out which
 * database objects a SQL file can see. Help archives, token lists and entity lists are read from
 * the classpath, next to the dialect class or one of its superclasses. Import state is built once
 * per file as a chain: an initial pattern, then one state per USE statement in file order, with
 * each state linked back to the one before it. That chain and the overlay pattern are cached on
 * the file and rebuilt when the file or the database facade changes. Callers pick the state in
 * effect at an element through stub or text-offset ordering, and database objects are matched by
 * tracing their ancestors.
 */
package com.intellij.sql.dialects;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.PsiFileWithStubSupport;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDialectImplUtil {
  public static final Logger LOG = Logger.getInstance("com.intellij.sql.dialects.DialectSupport");

  /**
   * Only static members are used, so the class is never instantiated.
   */
  private SqlDialectImplUtil() {
  }

  @NotNull
  public static String getDialectHelpResource(Class dialectClass, @NonNls String name) throws IOException {
    String resourceName = null;
    InputStream zipIs = null;
    // walk up the dialect hierarchy until a help archive is found
    for (Class c = dialectClass; c != null; c = c.getSuperclass()) {
      String specificResourceName = "help/" + getSqlDialectName(c) + "-help.zip";
      // Classes loaded by the bootstrap loader report a null class loader, so they are skipped
      // rather than dereferenced.
      zipIs = c.getClassLoader() == null ? null : c.getClassLoader().getResourceAsStream(specificResourceName);
      // Once a name is set, it is replaced only when an archive is found, so a failure message
      // names the first and most specific archive that was tried.
      resourceName = zipIs == null && resourceName != null ? resourceName : specificResourceName;
      if (zipIs != null) {
        break;
      }
    }

    if (zipIs == null) throw new IOException(SqlMessages.message("help.file.0.not.found", resourceName));

    String text;
    try {
      // A read failure is logged and rethrown with the entry name added to the message.
      text = loadFileFromZip(zipIs, name);
    }
    catch (IOException e) {
      LOG.warn(e);
      throw new IOException(SqlMessages.message("help.file.0.not.found", name) + "\n" + e.getMessage(), e);
    }
    // A null result means the archive has no entry with this name.
    if (text == null) {
      throw new IOException(SqlMessages.message("help.file.0.not.found", resourceName + "!/" + name));
    }

    return text;
  }

  @Nullable
  public static String loadFileFromZip(InputStream stream, @NonNls String fileName) throws IOException {
    if (stream == null) return null;

    ZipInputStream zip = new ZipInputStream(stream);
    try {
      for (ZipEntry zipEntry = zip.getNextEntry(); zipEntry != null; zipEntry = zip.getNextEntry()) {
        if (zipEntry.getName().equalsIgnoreCase(fileName)) {
          // A reader over the ZipInputStream sees only the bytes of the current entry, decoded
          // with the platform default charset.
          return new String(FileUtil.adaptiveLoadText(new InputStreamReader(zip)));
        }
      }
      return null;
    }
    finally {
      zip.close();
    }
  }

  /**
   * Adds the keyword names from every prototype of every definition to the given set and returns
   * that same set, so calls can be chained.
   */
  public static Set<String> getAllKeywordsFromDefinition(final Collection<SqlFunctionDefinition> definitions,
                                                         final Set<String> keywords) {
    for (SqlFunctionDefinition definition : definitions) {
      for (SqlFunctionDefinition.Prototype prototype : definition.getPrototypes()) {
        getAllKeywordsFromDefinition(prototype, keywords);
      }
    }
    return keywords;
  }

  /**
   * Recurses into nested parameter blocks, so keywords inside optional or repeated groups are
   * found too; all other parameter kinds are ignored.
   */
  public static void getAllKeywordsFromDefinition(final SqlFunctionDefinition.ParameterBlock block, final Set<String> keywords) {
    for (SqlFunctionDefinition.Parameter parameter : block.getParams()) {
      if (parameter instanceof SqlFunctionDefinition.Keyword) {
        keywords.add(((SqlFunctionDefinition.Keyword)parameter).getName());
      }
      else if (parameter instanceof SqlFunctionDefinition.ParameterBlock) {
        getAllKeywordsFromDefinition(((SqlFunctionDefinition.ParameterBlock)parameter), keywords);
      }
    }
  }

  @NotNull
  private static String getSqlDialectName(@NotNull Class<?> dialectClass) {
    String className = dialectClass.getName();
    int endIndex = className.indexOf("Dialect");
    return className.substring(className.lastIndexOf('.') + 1, endIndex > -1 ? endIndex : className.length()).toLowerCase(Locale.ENGLISH);
  }

  @NotNull
  public static Map<String, DasObject> buildEntities(@NotNull ObjectKind kind, String... names) {
    Map<String, DasObject> result = ContainerUtil.newLinkedHashMap();
    for (String name : names) {
      result.put(name, new ReservedEntity(name, kind));
    }
    return result;
  }

  /**
   * A null tracer is passed for a null object or for a NONE or ROOT object, since trace returns
   * null for those.
   */
  public static boolean checkImports(@NotNull SqlImportState checker, DbDataSource dataSource, DasObject object) {
    return checker.isImported(dataSource, trace(object));
  }

  @NotNull
  public static SqlImportState getImportCheckerAt(SqlFile sqlFile, @Nullable PsiElement place) {
    return getNearestImportState(place, buildImports(sqlFile));
  }

  @NotNull
  public static SqlImportState getNearestImportState(PsiElement place, SqlImportState state) {
    if (state.prevState == null) {
      return state;
    }

    // find the nearest stub-backed context; fall back to the place itself
    PsiElement p;
    // Climbs through contexts, skipping DummyHolder wrappers, and stops at the first element or
    // file backed by stubs, so the order can be compared without loading the AST. Reaching a plain
    // PsiFile first means there is no stub anchor, and place itself is used.
    for (p = place; p != null; p = p.getContext()) {
      if (p instanceof DummyHolder) continue;
      if (p instanceof StubBasedPsiElement && ((StubBasedPsiElement)p).getStub() != null) break;
      if (p instanceof PsiFileWithStubSupport && ((PsiFileWithStubSupport)p).getStubTree() != null) break;
      if (p instanceof PsiFile) {
        p = null;
        break;
      }
    }
    if (p == null) p = place;
    // Returns the newest state whose USE statement comes before the anchor; if none does, the loop
    // ends on the initial state.
    while (state.prevState != null) {
      if (placeBefore(state.element, p)) {
        return state;
      }
      state = state.prevState;
    }
    return state;
  }

  /**
   * Returns true when p1 comes before p2 or is missing. With stubs on both sides it compares tree
   * positions; otherwise it compares start offsets, where a missing range counts as 0 and equal
   * offsets give false.
   */
  public static boolean placeBefore(PsiElement p1, PsiElement p2) {
    if (p1 == null || p2 == null) return true;

    if (p1 instanceof StubBasedPsiElement && p2 instanceof StubBasedPsiElement) {
      StubElement s1 = ((StubBasedPsiElement) p1).getStub();
      StubElement s2 = ((StubBasedPsiElement) p2).getStub();

      if (s1 != null && s2 != null) {
        // Ancestors of s1, with s1 itself at index 0.
        ArrayList<StubElement> parents1 = new ArrayList<StubElement>();
        for (StubElement e = s1; e != null; e = e.getParentStub()) {
          parents1.add(e);
        }

        // climb from s2 to the common ancestor, then compare sibling order below it
        for (StubElement e = s2, prevE = null; e != null; prevE = e, e = e.getParentStub()) {
          // s1 is s2 or one of its ancestors, so it counts as before.
          if (e == s1) {
            return true;
          }

          int idx = parents1.indexOf(e);
          if (idx != -1) {
            // prevE == null means s2 itself is an ancestor of s1, which also counts as before.
            if (idx == 0 || prevE == null) return true;

            StubElement prev1 = parents1.get(idx - 1);
            // prev1 and prevE are the children of the common ancestor on the two paths, so
            // whichever appears first among its children decides the order.
            for (Object element : e.getChildrenStubs()) {
              if (element == prev1) return true;
              if (element == prevE) return false;
            }
            throw new AssertionError();
          }
        }
      }
    }

    TextRange r1 = p1.getTextRange();
    TextRange r2 = p2.getTextRange();
    return (r1 == null ? 0 : r1.getStartOffset()) < (r2 == null ? 0 : r2.getStartOffset());
  }

  @Nullable
  public static String getUserName(@Nullable RawConnectionConfig config) {
    LocalDataSource ds = DatabaseStructure.getLocalDataSource((DatabaseSystem)config);
    if (ds == null || !ds.isAuthRequired()) return null;

    String username = StringUtil.nullize(ds.getUsername());
    if (username != null) return username;

    JdbcUrlParser parser = getParsed(config);
    return parser == null ? null : StringUtil.nullize(parser.getParameter("user"));
  }

  @Nullable
  public static JdbcUrlParser getParsed(@Nullable RawConnectionConfig config) {
    if (config == null) return null;
    JdbcUrlParser statefull = JdbcUrlParserUtil.stateful(JdbcUrlParserUtil.select(config));
    if (statefull != null) {
      statefull.setUrlText(config.getUrl());
      return statefull;
    }
    return null;
  }

  @Nullable
  public static String getDatabaseName(@Nullable RawConnectionConfig config) {
    JdbcUrlParser statefull = getParsed(config);
    return statefull != null ? StringUtil.nullize(statefull.getParameter("database")) : null;
  }

  @NotNull
  public static SqlImportState buildImports(SqlFile sqlFile) {
    return CachedValuesManager.getCachedValue(sqlFile, () -> new CachedValueProvider.Result<>(
      calcImports(sqlFile), sqlFile, DbPsiFacade.getInstance(sqlFile.getProject())
    ));
  }

  @Nullable
  public static TreePattern buildOverlayPattern(SqlFile sqlFile) {
    return CachedValuesManager.getCachedValue(sqlFile, () -> new CachedValueProvider.Result<>(
      calcOverlayPattern(sqlFile), sqlFile, DbPsiFacade.getInstance(sqlFile.getProject())
    ));
  }

  @Contract("null,null,null->null")
  public static TreePattern createObjectPattern(@Nullable ObjectName[] dsNames,
                                                @Nullable DasObject object,
                                                @Nullable TreePatternNode.Group... tail) {
    if (object == null && dsNames == null) return null;

    List<ObjectKind> kinds = ContainerUtil.newSmartList();
    List names = ContainerUtil.newSmartList();

    SqlImportState.getPartialTrace(trace(object), kinds, names);

    kinds.add(SqlImportUtil.DATA_SOURCE);
    names.add(dsNames);

    return SqlImportUtil.createPattern(names, kinds, tail);
  }

  protected static TreePattern calcOverlayPattern(SqlFile sqlFile) {
    // Database source files get no overlay. For other files the data source comes from the first
    // DbElement on the editor search path, or else from the one forced for the file, and it may
    // still be null when handed to the dialect.
    if (DbSrcUtils.isDbSrcFile(sqlFile.getVirtualFile())) return null;

    JBIterable<DasNamespace> path = JBIterable.from(DatabaseEditorHelper.getSearchPath(sqlFile)).filter(Conditions.notNull());
    DbDataSource dataSource = JBIterable.from(path).filter(DbElement.class).transform(element -> element.getDataSource()).first();
    if (dataSource == null) {
      dataSource = DbImplUtil.getForcedDataSource(sqlFile);
    }
    return ((SqlLanguageDialectEx)sqlFile.getSqlLanguage()).forcedContextPattern(dataSource, path);
  }

  @NotNull
  protected static SqlImportState calcImports(SqlFile sqlFile) {
    SqlImportState.Shared shared = new SqlImportState.Shared(sqlFile, buildOverlayPattern(sqlFile));
    SqlImportState current = new SqlImportState(null, shared, calcInitialImportState(sqlFile), null);
    SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
    for (SqlUseDatabaseStatement statement : JBIterable.from(sqlFile.getDdl()).filter(SqlUseDatabaseStatement.class)) {
      current = new SqlImportState(statement, shared, language.processImports(statement, current.state), current);
    }

    return current;
  }

  @NotNull
  private static TreePattern calcInitialImportState(@NotNull SqlFile sqlFile) {
    VirtualFile vfile = sqlFile.getVirtualFile();
    if (DbSrcUtils.isDbSrcFile(vfile)) {
      SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
      List<DasNamespace> namespaces = DatabaseEditorHelper.dbSrcSearchPath(sqlFile.getProject(), vfile, true);
      DbNamespaceImpl element = JBIterable.from(namespaces).filter(DbNamespaceImpl.class).first();
      DbDataSource ds = element == null ? null : element.getDataSource();
      return element != null ? language.srcFilePattern(ds, element) : TreePattern.EMPTY;
    }

    TreePattern resolvePattern = SqlImportUtil.getResolveScopePattern(sqlFile);
    if (resolvePattern != null && !TreePatternUtils.isWildcard(resolvePattern.root.getGroup(SqlImportUtil.DATA_SOURCE))) {
      SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
      JBIterable<DbDataSource>
        dataSources = getFilteredDataSources(sqlFile, resolvePattern);
      TreePattern defaultPattern =
        TreePatternUtils.union(dataSources.transform(ds -> SqlImportUtil.createDefaultScopePattern(ds, language)));
      resolvePattern = TreePatternUtils.union(resolvePattern, new TreePattern(SqlImportUtil.createDataSources(null)));
      TreePattern pattern = SqlImportUtil.processResolveScopePattern(resolvePattern, defaultPattern);
      // Each matching data source in turn applies the dialect's implicit imports to the pattern
      // built so far.
      pattern = dataSources.reduce(pattern,
                                   (acc, ds) -> language.applyImplicitImports(SqlImportUtil.getRealDsNames(ds), acc));
      // The dialect's default scope with no data source is always added on top.
      return TreePatternUtils.union(pattern, SqlImportUtil.createDefaultScopePattern(null, language));
    }

    // Passes a null filter on purpose, so every data source of the file is included.
    return getDefaultInitialPattern(sqlFile, null);
  }

  @NotNull
  private static JBIterable<DbDataSource> getFilteredDataSources(@NotNull SqlFile sqlFile, @Nullable TreePattern filter) {
    TreePatternNode.Group group = filter == null ? null : filter.root.getGroup(SqlImportUtil.DATA_SOURCE);
    boolean all = filter == null || TreePatternUtils.isWildcard(group);
    if (!all && group == null) {
      return JBIterable.empty();
    }

    JBIterable<DbDataSource> res = JBIterable.from(SqlImplUtil.getDataSources(sqlFile));
    if (!all) {
      res = res.filter(ds -> group.matchedChildren(SqlImportUtil.getDataSourceName(ds), Casing.EXACT, null));
    }
    return res;
  }

  @NotNull
  public static TreePattern getDefaultInitialPattern(@NotNull SqlFile sqlFile) {
    return getDefaultInitialPattern(sqlFile, SqlImportUtil.getResolveScopePattern(sqlFile));
  }

  @NotNull
  private static TreePattern getDefaultInitialPattern(@NotNull SqlFile sqlFile, @Nullable TreePattern filter) {
    SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
    JBIterable<DbDataSource>
      dataSources = getFilteredDataSources(sqlFile, filter);
    return TreePatternUtils.union(dataSources.transform(ds -> SqlImportUtil.createDefaultScopePattern(ds, language))
                                  .append(SqlImportUtil.createDefaultScopePattern(null, language)));
  }

  public static Set<String> loadSystemVars(SqlLanguageDialect dialect) {
    return loadTokens(dialect, "systemVars.txt");
  }

  /**
   * Class.getFields returns only public fields, including inherited ones. Static fields whose
   * declared type fits fieldC are read with a null receiver, and values that are inaccessible,
   * null or of another class are dropped.
   */
  public static <T> JBIterable<T> staticFields(@NotNull Class<?> clazz, @NotNull Class<T> fieldC) {
    return JBIterable.of(clazz.getFields())
      .filter(f -> Modifier.isStatic(f.getModifiers()) && fieldC.isAssignableFrom(f.getType()))
      .transform(f -> {
        try {
          return f.get(null);
        }
        catch (IllegalAccessException e) {
          return null;
        }
      })
      .filter(Conditions.notNull()).filter(fieldC);
  }

  // each line of simpleEntities.txt is "name:kind" or "name:kind:type"
  public static List<ReservedEntity.Typed> loadEntities(final SqlLanguageDialectEx dialect) {
    List<ReservedEntity.Typed> result = ContainerUtil.newArrayList();
    String invalid = null;
    Map<String, ObjectKind> kindMap = new THashMap<String, ObjectKind>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    for (ObjectKind kind : staticFields(SqlDbElementType.class, ObjectKind.class)) {
      kindMap.put(kind.name(), kind);
    }
    Map<String, SqlType> typeMap = new THashMap<String, SqlType>(CaseInsensitiveStringHashingStrategy.INSTANCE);

    try {
      String tokens;
      tokens = loadDialectResource(dialect.getClass(), "simpleEntities.txt");
      if (StringUtil.isNotEmpty(tokens)) {
        // Lines are split on "\n"; the trims remove any trailing "\r".
        for (String typed : tokens.split("(?m)\\n")) {
          String[] split = typed.split(":");
          String name = split[0].trim();
          ObjectKind objectType = kindMap.get(split[1].trim());
          String typeName = split.length < 3 ? null : split[2].trim();
          SqlType type = null;
          if (typeName != null) {
            type = typeMap.get(typeName);
            if (type == null) {
              typeMap.put(typeName, type = SqlTypeFactory.of(DataTypeFactory.of(typeName), dialect));
            }
            // The check runs only for lines that carry a type. Such a line is skipped if it has
            // more than three parts or an unknown kind, and only the first one skipped is logged
            // after the loop.
            if (split.length != 3 || objectType == null) {
              if (invalid == null) {
                invalid = typed;
              }
              continue;
            }
          }
          result.add(new ReservedEntity.Typed(name, objectType, type));
        }
      }
      if (invalid != null) {
        LOG.error("Invalid entity: `" + invalid + "`");
      }
    }
    catch (IOException e) {
      LOG.error(e);
    }
    return result;
  }

  // the file lists a kind line ("kind:") followed by its entries, each prefixed with " - "
  public static List<ReservedEntity> loadObjects(SqlLanguageDialect dialect, String fileName) {
    InputStream stream = openDialectResource(dialect.getClass(), fileName);
    if (stream == null) return Collections.emptyList();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(stream))) {
      List<ReservedEntity> res = ContainerUtil.newArrayList();
      String cur = r.readLine();
      while (cur != null) {
        cur = StringUtil.trimEnd(cur, ":");
        ObjectKind kind = ObjectKind.ourKinds.get(cur);
        if (kind == null) {
          LOG.error("Unknown kind: " + cur);
        }
        // The first line that is not an entry ends the group and is read as the next header, so a
        // blank line is reported as an unknown kind.
        while ((cur = r.readLine()) != null && cur.startsWith(" - ")) {
          // Entries under an unknown kind are read past but not added.
          if (kind == null) continue;
          cur = StringUtil.trimStart(cur, " - ");
          res.add(new ReservedEntity(cur, kind));
        }
      }
      return res;
    }
    catch (IOException e) {
      LOG.error(e);
      return Collections.emptyList();
    }
  }

  public static Set<String> loadTokens(SqlLanguageDialect dialect, final String fileName) {
    // Tokens are split on any whitespace, including newlines, into a case-insensitive set, so
    // duplicates that differ only in case collapse. A read failure is logged and leaves the set
    // empty.
    Set<String> result = new THashSet<String>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    try {
      String tokens;
      tokens = loadDialectResource(dialect.getClass(), fileName);
      if (StringUtil.isNotEmpty(tokens)) {
        Collections.addAll(result, tokens.split("(?m)\\s+"));
      }
    }
    catch (IOException e) {
      LOG.error(e);
    }
    return result;
  }

  public static String loadDialectResource(Class dialectClass, final String name) throws IOException {
    // A missing resource gives "", which callers treat as having no entries.
    InputStream xmlIs = openDialectResource(dialectClass, name);
    return xmlIs == null ? "" : FileUtil.loadTextAndClose(new InputStreamReader(xmlIs));
  }

  @Nullable
  private static InputStream openDialectResource(Class dialectClass, String name) {
    String dialectName = dialectClass.getName();
    String packageName = dialectName.substring(0, dialectName.lastIndexOf('.') + 1).replace('.', '/');
    String xmlResource = packageName + name;
    return dialectClass.getClassLoader().getResourceAsStream(xmlResource);
  }

  private static class DasObjectTracer extends ObjectTracer<DasObject> {
    private final DasObject myElement;

    public DasObjectTracer(@NotNull DasObject element) {
      myElement = element;
    }

    /**
     * The iterator remembers the last object it returned, so getKind, getName and isQuoted
     * describe that object and are valid only after next().
     */
    public ObjectTraceIt<DasObject> trace() {
      // ROOT ancestors, and the NONE root that mirrors a file's definitions, are left out of the trace.
      return new ObjectTraceIt<DasObject>(DasUtil.dasParents(myElement).filter(o -> o.getKind() != ObjectKind.ROOT && o.getKind() != ObjectKind.NONE).iterator()) {
        private DasObject myCurrent;

        public DasObject next() {
          return this.myCurrent = super.next();
        }

        public ObjectKind getKind() {
          return this.myCurrent.getKind();
        }

        public String getName() {
          return this.myCurrent.getName();
        }

        public boolean isQuoted() {
          return DbSqlUtil.isQuoted(this.myCurrent);
        }

        public String getCorrectName() {
          return this.myCurrent.getName();
        }
      };
    }

    public ObjectKind getKind() {
      return myElement.getKind();
    }

    public String getName() {
      return myElement.getName();
    }

    @Nullable
    public ObjectTracer<DasObject> getParent(int steps) {
      if (steps == 0) return this;

      DasObject parent = myElement;
      for (int i = 0; i < steps && parent != null; i++, parent = parent.getDbParent()) {
      }
      return parent == null ? null : SqlDialectImplUtil.trace(parent);
    }
  }

  /**
   * Describes one object and gives an iterator over its ancestor chain, which import checks and
   * pattern building use to match names and kinds level by level.
   */
  public abstract static class ObjectTracer<T> {
    public abstract ObjectTraceIt<T> trace();

    public abstract ObjectKind getKind();

    public abstract String getName();

    @Nullable
    public abstract ObjectTracer<T> getParent(int idx);

    /**
     * Hands iteration to a JBIterator, while subclasses report the kind, name and quoting of the
     * current item.
     */
    public abstract static class ObjectTraceIt<T> implements Iterator<T> {
      private JBIterator<? extends T> myIt;

      public ObjectTraceIt(Iterator<? extends T> it) {
        myIt = JBIterator.from(it);
      }

      public boolean hasNext() {
        return myIt.hasNext();
      }

      public T next() {
        return myIt.next();
      }

      public void remove() {
        myIt.remove();
      }

      public abstract ObjectKind getKind();
      public abstract String getName();
      public abstract boolean isQuoted();
      public abstract String getCorrectName();
    }
  }

  @Nullable
  public static ObjectTracer<DasObject> trace(@Nullable final DasObject element) {
    return element == null || element.getKind() == ObjectKind.NONE || element.getKind() == ObjectKind.ROOT ? null : new DasObjectTracer(element);
  }

}
