/*
 * Wraps a database model object (the delegate) as a PSI element, so that IDE features like naming,
 * navigation, quick documentation, icons and name resolution can work on it. Each element keeps
 * its parent and its delegate, and reads most properties from the delegate when the delegate is a
 * DasObject or DasPositioned. The data source is found by walking up the parent chain, and
 * validity, children and the writable check all go through it. Documentation starts as an HTML
 * header built from the parent chain. It can then be extended from a pooled thread, which swaps a
 * "Connecting" placeholder for the loaded text on the UI thread. Equality is by reference.
 */
package com.intellij.database.psi;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.QuickDocUtil;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.extractors.DisplayHtmlValuesExtractor;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseTargetElementEvaluator;
import com.intellij.database.view.DbNodeDescriptor;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.meta.PsiMetaOwner;
import com.intellij.psi.meta.PsiPresentableMetaData;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import gnu.trove.TObjectHashingStrategy;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * D is the model object being wrapped and P is the parent element type; both are fixed at
 * construction.
 */
public class DbElementImpl<D, P extends DbElement> extends FakePsiElement implements DbElement, PsiMetaOwner, PsiPresentableMetaData {
  private static final Logger LOG = Logger.getInstance(DbElementImpl.class);
  /**
   * WEIGHT_BASE and WEIGHT_INC are the base value and step that getWeight uses to order object
   * kinds.
   */
  public static final int WEIGHT_BASE = 10000;
  public static final int WEIGHT_INC = 1000;
  protected final P myParent;
  protected final D myDelegate;

  public DbElementImpl(P parent, D delegate) {
    myParent = parent;
    myDelegate = delegate;
  }

  @Override
  public @Nullable D getDelegate() {
    return myDelegate;
  }

  @Override
  public @Nullable P getDbParent() {
    return myParent;
  }

  @Override
  public @NotNull String getName() {
    // Delegates that are not DasObject get DasUtil.NO_NAME rather than null, so the result stays
    // non-null.
    return myDelegate instanceof DasObject ? ((DasObject)myDelegate).getName() : DasUtil.NO_NAME;
  }

  @Override
  public @NotNull Language getLanguage() {
    return SqlLanguage.INSTANCE;
  }

  public PsiElement getDeclaration() {
    return this;
  }

  public String getName(PsiElement context) {
    return getName();
  }

  public short getPosition() {
    // Delegates that do not implement DasPositioned report position 0.
    return myDelegate instanceof DasPositioned ? ((DasPositioned)myDelegate).getPosition() : 0;
  }

  public @NotNull String getDisplayOrder() {
    return myDelegate instanceof DasPositioned ? ((DasPositioned)myDelegate).getDisplayOrder() : DasUtil.NO_NAME;
  }

  public void init(PsiElement element) {
  }

  public Object @NotNull [] getDependences() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @Override
  public @NotNull Project getProject() {
    // The project comes from the parent, so a parentless element fails the assertNotNull check
    // instead of returning a project.
    return ObjectUtils.assertNotNull(getDbParent()).getProject();
  }

  public @Nullable PsiMetaData getMetaData() {
    return this;
  }

  @Override
  public boolean isWritable() {
    // A PSI delegate decides writability for itself. Otherwise the element is writable unless its
    // data source is backed by a read-only DatabaseConnectionPoint.
    final Object delegate = getDelegate();
    if (delegate instanceof PsiElement) {
      return ((PsiElement)delegate).isWritable();
    }
    final Object forSource = getDataSource().getDelegate();
    return !(forSource instanceof DatabaseConnectionPoint && ((DatabaseConnectionPoint)forSource).isReadOnly());
  }

  @Override
  public String getLocationString() {
    ObjectKind type = getKind();
    // For a real kind, the location is the parent's qualified name followed by the data source
    // name in parentheses.
    return type != ObjectKind.NONE ? QNameUtil.getQualifiedName(getDbParent()) + " (" + getDataSource().getName() + ")" : super.getLocationString();
  }

  @Override
  public PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  public boolean isDirectory() {
    return false;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return DatabaseElementVirtualFileImpl.findFile(this, false);
  }

  public boolean processChildren(PsiElementProcessor<PsiFileSystemItem> processor) {
    return true;
  }

  public void checkSetName(String name) throws IncorrectOperationException {
  }

  @Override
  public @NotNull <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // ObjectKind.NONE means no kind filter, so every child of the requested class is returned.
    JBIterable<C> children = getDataSource().findChildren(this, clazz);
    return kind == ObjectKind.NONE ? children : children.filter(DasUtil.byKind(kind));
  }

  @Override
  public String getText() {
    // The text is the DDL statement generated for this element, not source text.
    return new DdlBuilder().configureFor(this).element(this).getStatement();
  }

  @Override
  public @NotNull ObjectKind getKind() {
    Object delegate = getDelegate();
    if (delegate instanceof DasObject) {
      return ((DasObject)delegate).getKind();
    }
    // Any delegate that is not a DasObject makes this throw. That includes a null delegate, so
    // getWeight, toString and getTypeName fail for such elements too.
    throw new AssertionError(getClass() + ":" + delegate);
  }

  @Override
  public @Nullable Icon getIcon() {
    return getIcon(0);
  }

  public @Nullable Icon getBaseIcon() {
    return DbPresentation.getIcon(getKind());
  }

  public @Nullable Icon getIcon(boolean open) {
    return DbPresentation.getIcon(this);
  }

  public boolean isCaseSensitive() {
    return isCaseSensitive(this);
  }

  @Override
  public @Nullable String getComment() {
    return myDelegate instanceof DasObject ? ((DasObject)myDelegate).getComment() : null;
  }

  @Override
  public PsiFileSystemItem getParent() {
    return getDbParent();
  }

  @Override
  public @NotNull String getTypeName() {
    return DbPresentation.getPresentableName(getKind(), DbImplUtil.getDatabaseDialect(this));
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // Renaming goes first to the matching SQL element, then to a PSI delegate, and otherwise does
    // nothing. It returns this in every case.
    SqlElement sqlElement = DbSqlUtil.getSqlElement(this);
    if (sqlElement instanceof PsiNamedElement) {
      ((PsiNamedElement)sqlElement).setName(name);
    }
    else {
      Object delegate = getDelegate();
      if (delegate instanceof PsiNamedElement) {
        ((PsiNamedElement)delegate).setName(name);
      }
    }
    return this;
  }


  public void acceptChildren(@NotNull PsiElementVisitor visitor) {
    // Children of every kind are visited, because ObjectKind.NONE disables the kind filter.
    for (DbElement child : getDbChildren(DbElement.class, ObjectKind.NONE)) {
      child.accept(visitor);
    }
  }

  public boolean canNavigate() {
    return true;
  }

  public boolean canNavigateToSource() {
    Object original = getDelegate();
    // Delegates that are not Navigatable count as navigable to source.
    return !(original instanceof Navigatable) || ((Navigatable)original).canNavigateToSource();
  }

  @Override
  public void navigate(boolean requestFocus) {
    // The element is first adjusted for navigation. If table data is available it opens that
    // element's virtual file; otherwise it jumps to the source.
    DbElement forEditor = DbNodeDescriptor.adjustForNavigation(this);
    if (DatabaseEditorHelper.isTableDataAvailable(forEditor)) {
      new OpenFileDescriptor(getProject(), forEditor.getVirtualFile()).navigate(requestFocus);
    }
    else {
      DatabaseTargetElementEvaluator.navigateToSource(this, requestFocus);
    }
  }

  @Override
  public @NotNull StringBuilder getDocumentation() {
    return createDocHeaderColored().cast(StringBuilder.class);
  }

  protected @NotNull DdlBuilder.Colored createDocHeaderColored() {
    StringBuilder b = createDocHeaderDefault();

    final DdlBuilder.Colored c = createDocBuilder(b);
    final String comment = getComment();
    // A non-empty comment is added after a line break as an SQL line comment, using comment
    // highlighting.
    if (StringUtil.isNotEmpty(comment)) {
      c.plain("<br>").plain("-- " + comment, DefaultLanguageHighlighterColors.LINE_COMMENT);
    }

    return c;
  }

  protected @NotNull StringBuilder createDocHeaderDefault() {
    StringBuilder b = new StringBuilder(DisplayHtmlValuesExtractor.getHeader());
    DbElement c = this;
    // The loop walks from this element out to its ancestors and inserts each line at position 0.
    // So the outermost ancestor ends up first, and the extractor header ends up after all the name
    // lines. For example, a column in a table in a schema gives schema, then table, then column,
    // then the header. Elements with empty names add no line.
    while (c != null) {
      String name = c.getName();
      if (!StringUtil.isEmpty(name)) {
        b.insert(0, "<b>" + StringUtil.capitalize(c.getTypeName()) + ":</b> " + name + "<br>");
      }
      final Object parent = c.getParent();
      // The walk stops at the first parent that is not a DbElement.
      c = (parent instanceof DbElement) ? (DbElement)parent : null;
    }

    // append documentation link to the object
    appendDocumentationLinks(b);
    return b;
  }

  protected void appendDocumentationLinks(StringBuilder b) {
    Object delegate = getDelegate();
    // Only BasicElement delegates can produce a documentation link, and a null link adds nothing.
    DocumentationLink link = delegate instanceof BasicElement ? DbDocumentationLinks.makeDocumentationLink((BasicElement)delegate) : null;
    if (link != null) {
      b.append("\n<p><b>Documentation page: <tt>").append(link.getHtmlText()).append("</tt></b></p>\n");
    }
  }

  /**
   * Marks where generated documentation begins. After a successful async load, text from this
   * marker up to the placeholder is replaced.
   */
  protected final static String ASYNC_DOC_CUT = "<!-- async-doc-cut -->";

  @FunctionalInterface
  protected interface AsyncDocGetter {
    void get(@NotNull CharOut out, @NotNull ConnectionProvider provider) throws Exception;
  }

  /**
   * Schedule async docstring update (which probably require DB-connection) and append it with placeholder to the current docstring
   */
  protected void scheduleAsyncDocumentationUpdate(
    @NotNull StringBuilder currentDocumentation,
    @NotNull AsyncDocGetter docGetter
  ) {
    // in case of nested doc-settings is turned off, do not even try to establish connection
    if (!DatabaseSettings.getSettings().loadSlowDocumentation) return;

    // Nothing is appended when the element cannot be connected to, so no placeholder is left
    // behind.
    if (!DbImplUtil.canConnectTo(this)) return;

    String progressMessage = "<small>Connecting to database...</small>";
    // The background task later finds this exact placeholder string in the displayed text and
    // replaces it.
    currentDocumentation.append("<br>").append(progressMessage);

    Project project = getProject();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      // whether got actual documentation or not
      Ref<Boolean> noEx = Ref.create(true);

      final CharOut out = CharOut.Util.newSink();
      try {
        // Any failure, including one from opening the connection, is caught below and shown as
        // HTML in place of the docs.
        ConnectionProvider.runWithProvider(this, provider -> docGetter.get(out, provider));
      }
      catch (Exception e) {
        noEx.set(false);
        out.append(DbImplUtil.exceptionToHtml(e, "<b>Connection failed</b>", new StringBuilder()));
        // SQL and IO exceptions are shown only in the popup; other exceptions are also logged as
        // warnings.
        if (!(e instanceof SQLException) && !(e instanceof IOException)) {
          LOG.warn(e);
        }
      }

      // in GUI thread(s) - remove "Connecting" since we got some docs and append them
      UIUtil.invokeLaterIfNeeded(() -> {
        DocumentationComponent component = QuickDocUtil.getActiveDocComponent(project);
        if (component == null) {
          // doc has been closed while loading
          return;
        }

        // Success example: with text "A<cut>B<placeholder>C", the result is "A" + output + "C". On
        // failure, "A<cut>B" is kept and the error follows it. A marker at index 0 is ignored
        // because the check is generatedIdx > 0.
        String prevText = component.getText();
        int generatedIdx = prevText.indexOf(ASYNC_DOC_CUT);
        int progressIdx = prevText.indexOf(progressMessage);
        // A missing placeholder means the popup now shows other or already updated content, so it
        // is left unchanged.
        if (progressIdx < 0) return;
        String newText = prevText.substring(0, generatedIdx > 0 && noEx.get() ? generatedIdx : progressIdx) +
                         out.tryCast(CharSequence.class) +
                         prevText.substring(progressIdx + progressMessage.length());
        // The component is updated only when the text actually changed.
        if (!Comparing.equal(newText, prevText)) {
          component.replaceText(newText, this);
        }
      });
    });
  }

  protected boolean appendDefinition(@NotNull StringBuilder sb) {
    // A stored definition is used first. Otherwise a generated one is used when available,
    // prefixed with a marker line. If generation produces nothing, the method returns false.
    String text = DbImplUtil.loadDefinitionFromStorage(this);
    if (text == null && DatabaseEditorHelper.isDefinitionAvailable(this)) {
      StringBuilder tmp = new StringBuilder();
      DatabaseEditorHelper.generateDefinition(this, tmp);
      if (tmp.length() == 0) return false;
      tmp.insert(0, "-- auto-generated definition\n");
      text = tmp.toString();
    }
    if (text != null) {
      // The definition is turned into highlighted HTML and wrapped in a pre block, and true
      // reports that something was appended.
      sb.append("<br><code><pre>").append(sql2Html(text)).append("</pre></code><br>");
      return true;
    }
    return false;
  }

  protected DdlBuilder.Colored createDocBuilder(StringBuilder b) {
    DdlBuilder.Colored c = new DdlBuilder.Colored(b);
    c.configureFor(this);
    return c;
  }

  protected void checkValid() {
    PsiUtilCore.ensureValid(this);
  }

  @Override
  public boolean isValid() {
    // Validity is decided by the data source, which getDataSource requires to exist.
    return getDataSource().isValidImpl(this);
  }

  @Override
  public @NotNull DbDataSourceImpl getDataSource() {
    // The nearest DbDataSourceImpl in the parent chain is used. If there is none, this throws
    // instead of returning null.
    DbDataSourceImpl dataSource = SyntaxTraverser.psiApi().parents(this).filter(DbDataSourceImpl.class).first();
    if (dataSource != null) {
      return dataSource;
    }
    throw new AssertionError(getTypeName() + ": no datasource");
  }

  @Override
  public int getWeight() {
    // Kinds are ordered by weight: TABLE 10000, MAT_VIEW 11000, VIEW 12000, SEQUENCE 13000,
    // TRIGGER 14000, ROUTINE 16000, PACKAGE 17000. Any other kind gets 10000, the same as a table.
    ObjectKind kind = getKind();
    if (kind == ObjectKind.TABLE) {
      return WEIGHT_BASE;
    }
    else if (kind == ObjectKind.MAT_VIEW) {
      return WEIGHT_BASE + WEIGHT_INC;
    }
    else if (kind == ObjectKind.VIEW) {
      return WEIGHT_BASE + 2 * WEIGHT_INC;
    }
    else if (kind == ObjectKind.SEQUENCE) {
      return WEIGHT_BASE + 3 * WEIGHT_INC;
    }
    else if (kind == ObjectKind.TRIGGER) {
      return WEIGHT_BASE + 4 * WEIGHT_INC;
    }
    else if (kind == ObjectKind.ROUTINE) {
      return WEIGHT_BASE + 6 * WEIGHT_INC;
    }
    else if (kind == ObjectKind.PACKAGE) {
      return WEIGHT_BASE + 7 * WEIGHT_INC;
    }
    else {
      return WEIGHT_BASE;
    }
  }

  /**
   * The SQL is highlighted with this element's project and dialect.
   */
  protected @NotNull String sql2Html(CharSequence text) {
    return DbSqlUtil.sql2Html(getProject(), DbSqlUtil.getSqlDialect(this), text);
  }


  /**
   * Base processor for declaration.
   * Skips {@code lastParent} and passes every other element to {@link PsiScopeProcessor#execute(PsiElement, ResolveState)}
   */
  public static @NotNull Processor<DbElement> newDeclarationProcessor(
    @NotNull PsiScopeProcessor processor,
    @NotNull ResolveState state,
    final PsiElement lastParent
  ) {
    return given -> {
      // lastParent is compared by identity, so only that exact element is skipped.
      if (lastParent == given) return true;
      return processor.execute(given, state);
    };
  }

  /**
   * This is an overridable hook. Subclasses may use place to build a different processor, while
   * the default ignores it.
   */
  public Processor<DbElement> createDeclarationProcessor(
    @NotNull PsiScopeProcessor processor,
    @NotNull ResolveState state,
    final PsiElement lastParent,
    @NotNull PsiElement place
  ) {
    return newDeclarationProcessor(processor, state, lastParent);
  }

  @Override
  public final boolean processDeclarations(
    @NotNull PsiScopeProcessor processor,
    @NotNull ResolveState state,
    final PsiElement lastParent,
    @NotNull PsiElement place
  ) {
    // Subclasses can only adjust processing through createDeclarationProcessor, because this
    // method is final.
    final Processor<DbElement> p = createDeclarationProcessor(processor, state, lastParent, place);
    JBIterable<DbElement> elements = getDbChildren(DbElement.class, ObjectKind.NONE);

    // also take children of the same-named namespaces in parent data sources, skipping duplicates
    if (this instanceof DbNamespaceImpl) {
      // The sequence starts with this element's own data source. So its own namespace is looked up
      // again, and those repeated children are removed by the filter below.
      JBIterable<DbDataSource> parents = getParentDataSources(getDataSource());
      if (!parents.isEmpty()) {
        String name = QNameUtil.getQualifiedName(this);
        // Each data source is searched for a namespace with the same qualified name, and that
        // namespace's children are appended.
        JBIterable<DbElement> children = parents
          .flatten(o -> QNameUtil.findByQName(o.getModel(), name))
          .flatten(o -> o.getDbChildren(DbElement.class, ObjectKind.NONE));
        // The filter keeps the first element for each name and kind pair. Because this element's
        // own children come first, they win over same-named ones from parent data sources, and
        // repeats among its own children are dropped too.
        elements = elements.append(children).filter(new JBIterable.StatefulFilter<DbElement>() {
          Set<DbElement> visited = ContainerUtil.newTroveSet(new TObjectHashingStrategy<DbElement>() {
            @Override
            public int computeHashCode(DbElement object) {
              // The hash and equality below match on name and kind only, never on identity, and a
              // null element hashes to 0.
              return object == null ? 0 : object.getName().hashCode() + 31 * object.getKind().hashCode();
            }

            @Override
            public boolean equals(DbElement o1, DbElement o2) {
              if (o1 == o2) return true;
              if (o1 == null || o2 == null) return false;
              return o1.getName().equals(o2.getName()) && o1.getKind() == o2.getKind();
            }
          });

          @Override
          public boolean value(DbElement e) {
            return visited.add(e);
          }
        });
      }
    }

    // Processing stops as soon as the processor returns false, and that false is returned to the
    // caller.
    return ContainerUtil.process(elements, p);
  }

  private static @NotNull JBIterable<DbDataSource> getParentDataSources(@NotNull DbDataSource dataSource) {
    // A data source without an SqlDataSource delegate has no chain, so the result is empty.
    if (!(dataSource.getDelegate() instanceof SqlDataSource)) return JBIterable.empty();
    // The sequence begins with dataSource itself. It follows getParentDataSource until a delegate
    // is not an SqlDataSource or the link is null.
    return JBIterable.generate(dataSource, o -> {
      SqlDataSource sds = ObjectUtils.tryCast(o.getDelegate(), SqlDataSource.class);
      if (sds == null) return null;
      return sds.getParentDataSource();
    });
  }

  @Override
  public String toString() {
    ObjectKind kind = getKind();
    // Schemas show their qualified name, table children show generated DDL text, and everything
    // else shows its name, each after its kind.
    Object details = kind == ObjectKind.SCHEMA ? QNameUtil.getQualifiedName(this) :
                     this instanceof DbTableChild ? getText() :
                     getName();
    return kind + ":" + details;
  }

  /*
   * Default (reference) equals()/hashCode() implementation.
   */
  @Override
  public final boolean equals(Object o) {
    // These are made final so subclasses cannot change identity-based equality, which hash sets
    // and maps of elements rely on.
    return super.equals(o);
  }

  @Override
  public final int hashCode() {
    return super.hashCode();
  }

  private static boolean isCaseSensitive(DbElement thiz) {
    // Only schema children and columns are checked against the name; every other element is
    // treated as case-insensitive.
    if (thiz instanceof DasSchemaChild || thiz instanceof DasColumn) {
      return DbUtil.isCaseSensitive(thiz.getName(), thiz);
    }
    return false;
  }
}
