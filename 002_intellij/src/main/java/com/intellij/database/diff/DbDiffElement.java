/*
 * Presents one database model object, or the data source itself, as a node in the IDE's
 * directory-diff tree, so two schemas can be compared like folders of SQL files. Container nodes
 * expand into child elements read from the data source's model, and every child receives the same
 * DirDiffSettings reference. Leaf content is DDL text generated on demand, and the diff view gets
 * it as a read-only SQL document in the source's dialect. The IGNORE_ORDER and IGNORE_CASE custom
 * settings control DDL sorting and casing as well as displayed names and paths, so settings must
 * be assigned before any of these are requested.
 */
package com.intellij.database.diff;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.diff.DiffContentFactory;
import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.contents.DocumentContent;
import com.intellij.diff.util.DiffUserDataKeys;
import com.intellij.ide.diff.AsyncDiffElement;
import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.SqlFileType;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

public class DbDiffElement extends DiffElement<DasObject> implements AsyncDiffElement {
  /**
   * Keys into DirDiffSettings.customSettings; both must be present and map to a Boolean, because
   * isIgnoreOrder and isIgnoreCase cast and unbox the stored value directly.
   */
  public static final String IGNORE_ORDER = "IGNORE_ORDER";
  public static final String IGNORE_CASE = "IGNORE_CASE";

  private final DbDataSource myDataSource;
  private final DasObject myElement;

  /**
   * Passed by reference to every child built in getChildren, so the whole tree reads one set of
   * options.
   */
  private DirDiffSettings mySettings;

  public DbDiffElement(@NotNull DbDataSource dataSource, @NotNull DasObject element) {
    myDataSource = dataSource;
    myElement = element;
  }

  @NotNull
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @Override
  public String getPresentablePath() {
    // For example, a source named "prod" and a path "public/users" give "prod:/public/users",
    // assuming "/" is the separator.
    return myDataSource.getName() + ":/" + getPath();
  }

  public String getPath() {
    return getPath(getValue());
  }

  @NotNull
  private String getPath(@Nullable DasObject value) {
    if (value == null) return "";
    // Lower-cased when case is ignored, so "Users" and "users" produce matching paths.
    String name = getIdentifierMode().apply(value.getName());
    DasObject parent = value.getDbParent();
    if (value instanceof DbColumn) {
      return getPath(parent) + getSeparator() + name;
    }
    if (value instanceof DbTable) {
      return getPath(parent) + name;
    }
    return name.isEmpty() ? getPath(parent) : name + getSeparator();
  }

  @NotNull
  @Override
  public String getName() {
    return ReadAction.compute(() -> {
      String name = myElement.getName();
      // Unnamed foreign keys, keys and indexes get generic labels so the tree shows no blank
      // entries.
      if (StringUtil.isEmpty(name)) {
        if (myElement instanceof DasForeignKey) {
          name = "foreign key";
        }
        else if (myElement instanceof DasTableKey) {
          // Identity comparison: a key is labelled "primary key" only if it is the same object the
          // table reports as its primary key.
          name = DasUtil.getPrimaryKey(((DasTableKey)myElement).getTable()) == myElement ? "primary key" : "key";
        }
        else if (myElement instanceof DasIndex) {
          boolean unique = ((DasIndex)myElement).isUnique();
          name = unique ? "unique index" : "index";
        }
      }
      return getIdentifierMode().apply(name);
    });
  }

  @Override
  public long getSize() {
    // Generated DDL has no stored size, so -1 is returned here and for the timestamp.
    return -1;
  }

  @Override
  public long getTimeStamp() {
    return -1;
  }

  @Override
  public FileType getFileType() {
    return SqlFileType.INSTANCE;
  }

  @Override
  public boolean isContainer() {
    // Objects that are DasTableChild are leaves; every other object, including the data source, is
    // treated as expandable.
    return !(myElement instanceof DasTableChild);
  }

  @Override
  public DiffElement[] getChildren() {
    DasModel model = myDataSource.getDelegate().getModel();
    // The data source node lists the model roots; any other node asks the model traverser for its
    // direct children.
    List<DiffElement> list = ContainerUtil.map(myElement == myDataSource ? model.getModelRoots() : model.traverser().children(myElement),
                                               (o) -> {
                                                 DbDiffElement element = new DbDiffElement(myDataSource, o);
                                                 element.setSettings(mySettings);
                                                 return element;
                                               });
    // Returns the shared EMPTY_ARRAY instead of allocating a new array when there are no children.
    return list.isEmpty() ? EMPTY_ARRAY : list.toArray(new DiffElement[list.size()]);
  }

  @NotNull
  @Override
  public byte[] getContent() throws IOException {
    // Generated under a read action. Ignoring case yields upper-case keywords and lower-case
    // identifiers, otherwise both use mixed case; ignoring order turns on sorting. The text is
    // encoded with getCharset().
    return ReadAction.compute(() -> new DdlBuilder()
      .sort(isIgnoreOrder())
      .keywordCase(getKeywordMode())
      .identifierCase(Casing.create(getIdentifierMode(), getIdentifierMode()))
      .element(myElement)
      .getStatement()
      .getBytes(getCharset())
    );
  }

  @NotNull
  @Override
  public DiffContent createDiffContent(@Nullable Project project, @NotNull ProgressIndicator indicator)
    throws DiffRequestProducerException, ProcessCanceledException {
    // The DDL is parsed into an in-memory PSI file of the source's SQL dialect so the diff viewer
    // gets language support; "a." only supplies a file name with the SQL extension.
    return ApplicationManager.getApplication().runReadAction(new ThrowableComputable<DiffContent, DiffRequestProducerException>() {
      @Override
      public DiffContent compute() throws DiffRequestProducerException {
        try {
          Project project = myDataSource.getProject();
          Language language = DbSqlUtil.getSqlDialect(myDataSource);
          PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(project);
          PsiFile psiFile = psiFileFactory
            .createFileFromText("a." + getFileType().getDefaultExtension(), language, StringUtil.convertLineSeparators(new String(getContent(), getCharset())), false, true);
          VirtualFile virtualFile = psiFile.getViewProvider().getVirtualFile();
          if (virtualFile instanceof LightVirtualFile) {
            ((LightVirtualFile)virtualFile).setWritable(false);
          }
          Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
          assert document != null;
          DocumentContent content = DiffContentFactory.getInstance().create(project, document, virtualFile);
          content.putUserData(DiffUserDataKeys.LANGUAGE, language);
          return content;
        }
        catch (IOException e) {
          // An IOException from getContent is wrapped as the exception type the diff framework
          // expects.
          throw new DiffRequestProducerException(e);
        }
      }
    });
  }

  @NotNull
  private Case getIdentifierMode() {
    // Identifiers are lowered while keywords are raised when case is ignored, so both sides
    // normalize the same way.
    return isIgnoreCase() ? Case.LOWER : Case.MIXED;
  }

  @NotNull
  private Case getKeywordMode() {
    return isIgnoreCase() ? Case.UPPER : Case.MIXED;
  }

  private boolean isIgnoreOrder() {
    return (boolean)getSettings().customSettings.get(IGNORE_ORDER);
  }

  private boolean isIgnoreCase() {
    return (boolean)getSettings().customSettings.get(IGNORE_CASE);
  }

  @NotNull
  @Override
  public DasObject getValue() {
    return myElement;
  }

  @Override
  public Icon getIcon() {
    return DbPresentation.getIcon(getValue());
  }

  public DirDiffSettings getSettings() {
    return mySettings;
  }

  public void setSettings(DirDiffSettings settings) {
    mySettings = settings;
  }

  public void generateMigrationStatements(DdlBuilder ddl,
                                          DdlBuilder addKeyDdl,
                                          DdlBuilder dropKeyDdl,
                                          DatabaseDialectEx targetDialect) {
    DasObject libraryObject = getValue();
    // The element's own source dialect is used only to name the object kind in the fallback
    // comment below.
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myDataSource);

    Migrator<DasObject> migrator = Migrator.getMigrator(libraryObject);
    if (migrator != null) {
      migrator.script(libraryObject, ddl, addKeyDdl, dropKeyDdl, targetDialect);
    }
    else {
      String operation = targetDialect == null ? "drop" : "create";
      String kindName = dialect.getNameForKind(libraryObject.getKind());
      ddl.plain(String.format("-- todo %s %s: %s", operation, kindName, libraryObject.getName()))
        .newLine();
    }
  }

  @Override
  public boolean isOperationsEnabled() {
    // File operations are disabled, so copyToAsync and deleteAsync throw AssertionError if called.
    return false;
  }

  @NotNull
  @Override
  public Promise<DiffElement> copyToAsync(@NotNull DiffElement container, @Nullable DiffElement target, @NotNull String relativePath) {
    throw new AssertionError();
  }

  @NotNull
  @Override
  public Promise<Void> deleteAsync() {
    throw new AssertionError();
  }

  @Override
  public String toString() {
    // Includes the kind and qualified name so elements can be told apart in logs and the debugger.
    return "DbDiffElement{" +
           "kind=" + myElement.getKind() +
           ", name=" + QNameUtil.getQualifiedName(myElement) +
           '}';
  }
}
