/*
 * Represents a database object, or a whole data source for the ROOT kind, as an in-memory virtual
 * file identified by project id, data source id, an escaped dot-separated qualified name, object
 * kind and a source (DDL) flag. Going from file to element, the file finds its data source through
 * DbPsiFacade and asks it for the named element, caching that element weakly against the PSI
 * modification count. The static findFile methods go the other way: they build a path from an
 * element or ObjectPath and ask the database file system for the matching file. Text written
 * through getOutputStream or setContent is kept in memory and returned by contentsToByteArray. The
 * nested presentation provider supplies icons and editor tab titles.
 */
package com.intellij.database.vfs;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.ide.ui.UISettings;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.UniqueVFilePathBuilder;
import com.intellij.openapi.fileEditor.impl.EditorTabTitleProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePathWrapper;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.sql.SqlFileType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.Function;
import com.intellij.util.Functions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class serves both as a virtual file and as a smart pointer to the element it names;
 * getElement resolves the element again on each call through findElement.
 */
@Presentation(provider = DatabaseElementVirtualFileImpl.ElementPresentation.class)
public class DatabaseElementVirtualFileImpl extends VirtualFile implements VirtualFilePathWrapper, SmartPsiElementPointer<DbElement> {
  /**
   * NAMER and findFile(Project, ...) both use this, so segments are escaped the same way whether a
   * path is built from a DasObject or from an ObjectPath.
   */
  public static final Function<String, String> ESCAPER = s -> escape(s);
  /**
   * Maps an object to its escaped name; encodeQName uses it to build the qualified name.
   */
  public static final Function<DasObject, String> NAMER = Functions.compose(DasUtil.TO_NAME, ESCAPER);
  private final String myProjectId;
  private final String myDataSourceId;
  /**
   * Escaped, dot-separated qualified name; getName takes its last segment and findElementInner
   * looks the element up by it.
   */
  private String myName;
  private final ObjectKind myKind;
  /**
   * Starts true; setWritable recomputes it from the data source and publishes an event, while
   * setWritableInner sets it silently.
   */
  private boolean myWritable = true;
  /**
   * True for the DDL view of an object; it forces the SQL file type and adds a " (DDL)" suffix to
   * presentable names.
   */
  private boolean mySource;
  /**
   * Last resolved element, held weakly and paired with the PSI modification count at the time of
   * lookup.
   */
  private Pair<Reference<DbElement>, Long> myCachedPsi;
  private volatile boolean myBusy;
  /**
   * In-memory text of the file, null until set; volatile so that a thread reading it sees the
   * latest text.
   */
  private volatile String myContent;

  protected DatabaseElementVirtualFileImpl(@NotNull String projectId, @NotNull String dataSourceId, @NotNull String name, @NotNull ObjectKind kind, boolean source) {
    myProjectId = projectId;
    myDataSourceId = dataSourceId;
    myName = name;
    myKind = kind;
    mySource = source;
  }

  public boolean isSource() {
    return mySource;
  }

  @Override
  @NotNull
  public Project getProject() {
    // Throws if the project id no longer maps to a project; isValid uses the lenient getProject
    // instead.
    return DatabaseVirtualFileSystem.getDatabaseFileSystem().getProjectOrFail(myProjectId);
  }

  @Override
  @NotNull
  public String getPath() {
    // Built from all five identity fields, the same way the static getPath helpers build paths for
    // lookup.
    return DatabaseVirtualFileSystem.getPath(myProjectId, myDataSourceId, myName, myKind, mySource);
  }

  @Override
  @NotNull
  public String getName() {
    // myName holds the escaped qualified name; the part after the last '.' is the object's own
    // name. Since dots inside a segment are escaped as "&dot;", "a&dot;b" yields the name "a.b".
    return unescape(myName.substring(myName.lastIndexOf('.') + 1));
  }

  @NotNull
  @Override
  public String getNameWithoutExtension() {
    // These files have no extension, so the full name is returned.
    return getName();
  }

  public String getDataSourceId() {
    return myDataSourceId;
  }

  @Nullable
  public DbDataSource findDataSource() {
    return DbPsiFacade.getInstance(getProject()).findDataSource(myDataSourceId);
  }

  @NotNull
  public ObjectKind getObjectKind() {
    return myKind;
  }

  @Nullable
  public DbElement findElement() {
    return findElementInner(findDataSource());
  }

  @Nullable
  private DbElement findElementInner(@Nullable DbDataSource dataSource) {
    // Without a data source nothing can resolve; a ROOT file stands for the data source itself, so
    // it needs no cache or name lookup.
    if (dataSource == null) return null;
    if (myKind == ObjectKind.ROOT) return dataSource;
    // the cached element is reused only while the PSI modification count is unchanged
    long timestamp = DbPsiFacade.getInstance(dataSource.getProject()).getModificationCount();
    Pair<Reference<DbElement>, Long> cachedPsi = myCachedPsi;
    // A changed count or a cleared weak reference both give null and force a fresh lookup; for
    // example, an entry cached at count 5 is ignored once the count is 6.
    DbElement cached = cachedPsi != null && cachedPsi.second == timestamp ? cachedPsi.first.get() : null;
    if (cached != null) return cached;
    // Assumes the facade's data sources are DbDataSourceImpl; any other implementation would throw
    // ClassCastException.
    DbElement found = ((DbDataSourceImpl)dataSource).findElement(myName, myKind);
    // A failed lookup clears the cache instead of keeping an old entry.
    myCachedPsi = found != null ? Pair.create(new WeakReference<>(found), timestamp) : null;
    return found;
  }

  @NotNull
  @Override
  public FileType getFileType() {
    // The order of checks matters: source files are always SQL, data tables keep the default type,
    // and other objects are SQL only when a definition is available, which costs an element
    // lookup.
    if (mySource) {
      return SqlFileType.INSTANCE;
    }
    else if (DbImplUtil.isDataTable(myKind)) {
      return super.getFileType();
    }
    else if (DatabaseEditorHelper.isDefinitionAvailable(findElement())) {
      return SqlFileType.INSTANCE;
    }
    return super.getFileType();
  }

  @NotNull
  @Override
  public DatabaseVirtualFileSystem getFileSystem() {
    return DatabaseVirtualFileSystem.getDatabaseFileSystem();
  }

  /**
   * Renames the file without clearing myCachedPsi and without firing any event.
   */
  public void setName(String name) {
    myName = name;
  }

  @Override
  public boolean isWritable() {
    return myWritable;
  }

  public void setWritable(boolean writable) {
    boolean prev = myWritable;
    // The file becomes writable only when writing is requested and the data source exists and is
    // writable; passing true for a read-only data source leaves it false.
    DbDataSource dataSource = !writable ? null : findDataSource();
    myWritable = dataSource != null && dataSource.isWritable();
    // Events fire only on an actual change, as a before/after pair on the VFS_CHANGES bus.
    if (prev != myWritable) {
      BulkFileListener publisher =
        ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
      List<VFileEvent> events = Collections.singletonList(
        new VFilePropertyChangeEvent(this, this, "writable", prev, myWritable, false));
      publisher.before(events);
      publisher.after(events);
    }
  }

  /**
   * Sets the flag directly, with no data source check and no event.
   */
  public final void setWritableInner(boolean writable) {
    myWritable = writable;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public InputStream getInputStream() {
    return null;
  }

  @NotNull
  @Override
  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    // Only text file types accept writes; binary types throw IOException.
    if (!getFileType().isBinary()) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream() {
        @Override
        public void close() {
          // The bytes become the in-memory content only when the stream is closed, decoded with
          // the file's charset; the file is then reparsed so its PSI reflects the new text.
          myContent = new String(buf, 0, count, DatabaseElementVirtualFileImpl.this.getCharset());
          FileContentUtilCore.reparseFiles(DatabaseElementVirtualFileImpl.this);
        }
      };
      return stream;
    }
    else {
      throw new IOException("Unsupported operation");
    }
  }

  public void setContent(@NotNull String content) {
    myContent = content;
  }

  public String getContent() {
    return myContent;
  }

  public boolean isBusy() {
    return myBusy;
  }

  public void setBusy(boolean busy) {
    myBusy = busy;
  }

  @Override
  public byte @NotNull [] contentsToByteArray() {
    // Encodes with the same charset that getOutputStream uses for decoding, so text written and
    // then read back keeps its characters; null content gives an empty array.
    return myContent != null ? myContent.getBytes(getCharset()) : ArrayUtil.EMPTY_BYTE_ARRAY;
  }

  @Override
  public long getModificationStamp() {
    return 0;
  }

  @Override
  public long getTimeStamp() {
    return 0;
  }

  @Override
  public long getLength() {
    // Reported as 0 even when myContent holds text.
    return 0;
  }

  /**
   * A no-op: the file exists only in memory, so there is nothing to reload.
   */
  @Override
  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
  }

  @Override
  public boolean isValid() {
    // Uses getProject rather than getProjectOrFail, so a missing project yields false instead of
    // an error.
    Project project = DatabaseVirtualFileSystem.getDatabaseFileSystem().getProject(myProjectId);
    if (project == null || project.isDisposed()) return false;
    DbDataSource dataSource = findDataSource();
    if (dataSource == null) return false;
    LocalDataSource localDataSource = DbImplUtil.getMaybeLocalDataSource(dataSource);
    // While a local data source is still loading, its element may not be found yet, so the file
    // counts as valid.
    if (localDataSource != null && localDataSource.isLoading()) return true;
    // Otherwise the file is valid only while the named element resolves.
    return findElementInner(dataSource) != null;
  }

  @Override
  @Nullable
  public DbElement getElement() {
    return findElement();
  }

  @Nullable
  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Override
  public VirtualFile getVirtualFile() {
    return this;
  }

  @Nullable
  @Override
  public Segment getRange() {
    // No text range, since the pointer targets a whole element rather than a span of a file.
    return null;
  }

  @Nullable
  @Override
  public Segment getPsiRange() {
    return null;
  }


  @Nullable
  public static DatabaseElementVirtualFileImpl findFile(@Nullable DbElement element, boolean source) {
    // Null or invalid elements have no file.
    if (element == null || !element.isValid()) return null;
    String path = getPath(element, source);
    DatabaseElementVirtualFileImpl file = (DatabaseElementVirtualFileImpl)DatabaseVirtualFileSystem.getDatabaseFileSystem().findFileByPath(path);
    // In unit tests, the found file must resolve back to the very same element; otherwise an
    // AssertionError with the path is thrown.
    if (ApplicationManager.getApplication().isUnitTestMode() && file != null && file.findElement() != element) {
      throw new AssertionError(path);
    }
    return file;
  }

  @Nullable
  public static DatabaseElementVirtualFileImpl findFile(@Nullable Project project, @Nullable DatabaseSystem dataSource, @Nullable ObjectPath objectPath) {
    if (project == null || dataSource == null) return null;
    // A null ObjectPath targets the ROOT file with an empty name; otherwise the segments are
    // escaped and joined with dots, e.g. ["s", "t.x"] gives "s.t&dot;x".
    String name = objectPath == null ? "" : StringUtil.join(objectPath.path, ESCAPER, ".");
    ObjectKind kind = objectPath == null ? ObjectKind.ROOT : objectPath.kind;
    // Always looks up the non-source file.
    String path = DatabaseVirtualFileSystem.getPath(project, dataSource.getUniqueId(), name, kind, false);
    DatabaseElementVirtualFileImpl file = (DatabaseElementVirtualFileImpl)DatabaseVirtualFileSystem.getDatabaseFileSystem().findFileByPath(path);
    // In unit tests, the found file's data source must unwrap to the same data source that was
    // passed in.
    if (ApplicationManager.getApplication().isUnitTestMode() && file != null) {
      DbDataSource dbDataSource = file.findDataSource();
      if (dbDataSource == null || DbImplUtil.unwrapDS(dbDataSource) != DbImplUtil.unwrapDS(dataSource)) {
        throw new AssertionError(path);
      }
    }
    return file;
  }

  public static String getPath(@NotNull Project project, @NotNull DatabaseSystem dataSource, @NotNull DasObject object, boolean source) {
    // Builds the lookup path from the object's escaped qualified name and its kind.
    return DatabaseVirtualFileSystem.getPath(project, dataSource.getUniqueId(), encodeQName(object), object.getKind(), source);
  }

  private static String getPath(@NotNull DbElement element, boolean source) {
    return getPath(element.getProject(), element.getDataSource(), element, source);
  }

  private static String encodeQName(@NotNull DasObject obj) {
    return QNameUtil.getQualifiedName(obj, NAMER);
  }

  static String[] decodeQName(String name) {
    // Segments are split on unescaped '.' only, because dots inside names were escaped, then each
    // segment is unescaped; for example "s.t&dot;x" gives ["s", "t.x"].
    String[] strings = ArrayUtil.toStringArray(StringUtil.split(name, ".", true, false));
    for (int i = 0, stringsLength = strings.length; i < stringsLength; i++) {
      strings[i] = DatabaseElementVirtualFileImpl.unescape(strings[i]);
    }
    return strings;
  }

  // replaces characters that act as separators in database file paths
  public static String escape(String name) {
    // '&' is escaped too, so a literal "&dot;" in a name stays distinct from an escaped dot:
    // "a&dot;b" becomes "a&amp;dot;b". A null name becomes an empty string.
    return name == null ? "" : StringUtil.replace(name, new String[]{"/", "&", "."}, new String[]{"&eslash;", "&amp;", "&dot;"});
  }

  public static String unescape(String name) {
    // Inverse of escape; a null name becomes an empty string.
    return name == null ? "" : StringUtil.replace(name, new String[]{"&eslash;", "&amp;", "&dot;"}, new String[]{"/", "&", "."});
  }

  public Language getLanguage() {
    // Passes the possibly null data source on to DbSqlUtil to pick the dialect.
    return DbSqlUtil.getSqlDialect(findDataSource());
  }

  @Override
  public String getPresentableName() {
    return adjustPresentableName(getName());
  }

  @Override
  @NotNull
  public String getPresentablePath() {
    // Shows the whole qualified name unescaped, e.g. "s.t&dot;x" becomes "s.t.x".
    return adjustPresentableName(unescape(myName));
  }

  @NotNull
  private String adjustPresentableName(@NotNull String name) {
    DbDataSource dataSource = findDataSource();
    // Adds " (DDL)" for source files and the data source name in brackets for all but ROOT files;
    // e.g. the source file of table t in data source db shows as "t (DDL) [db]".
    return (mySource ? name + " (DDL)" : name) + (dataSource != null && myKind != ObjectKind.ROOT ? " [" + dataSource.getName() + "]" : "");
  }

  @Override
  public boolean enforcePresentableName() {
    return false;
  }

  @Override
  public String toString() {
    return "DB VirtualFile: " + myKind + ", " + getPresentableUrl();
  }


  /**
   * Resolves each file to its element for the icon, and builds tab titles from unique paths.
   */
  public static class ElementPresentation extends PresentationProvider<DatabaseElementVirtualFileImpl> implements EditorTabTitleProvider {
    @Override
    public Icon getIcon(DatabaseElementVirtualFileImpl o) {
      DbElement element = o.findElement();
      // No icon when the element no longer resolves.
      return element == null ? null : element.getIcon();
    }

    @Nullable
    @Override
    public String getEditorTabTitle(Project project, VirtualFile file) {
      // Gives titles only to database element files; any other file gets null.
      if (!(file instanceof DatabaseElementVirtualFileImpl)) return null;
      return getEditorTabTitleImpl(project, file);
    }
  }

  @Nullable
  public static String getEditorTabTitleImpl(Project project, VirtualFile file) {
    UISettings uiSettings = UISettings.getInstance();
    // No title in dumb mode. Otherwise the path is made unique across all files when tabs are
    // hidden, or only among open editors when tabs are shown.
    if (DumbService.isDumb(project)) return null;
    return uiSettings.getEditorTabPlacement() == UISettings.TABS_NONE
           ? UniqueVFilePathBuilder.getInstance().getUniqueVirtualFilePath(project, file)
           : UniqueVFilePathBuilder.getInstance().getUniqueVirtualFilePathWithinOpenedFileEditors(project, file);
  }
}
