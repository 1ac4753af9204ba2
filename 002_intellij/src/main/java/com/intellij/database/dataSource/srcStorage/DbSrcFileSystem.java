/*
 * Exposes stored database object sources as a virtual file system with paths shaped like
 * /projectId/dataSourceId/kind/name/.../kind/name, where files end in .sql or .orig.sql. Every
 * query goes through processPath, which splits a path and calls exactly one ItemProcessor callback
 * chosen by depth and suffix: root, unknown project, project, data source, folder or file. Each
 * operation supplies its own processor, and getPath builds paths in the other direction, escaping
 * names so they parse back to the same object. Structural changes throw IOException, and only
 * getOutputStream writes content. Project and data source listeners mark cached folders dirty so
 * the VFS picks up changes.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.DataSourceListener;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.project.impl.ProjectManagerImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.NewVirtualFile;
import com.intellij.openapi.vfs.newvfs.NewVirtualFileSystem;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.openapi.vfs.newvfs.VfsImplUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.messages.MessageBusConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.dataSource.srcStorage.DbSrcFileSystem.ItemType.*;

/**
 * Attributes, listings and content are recomputed from DbSrcStorageManager on each call through
 * processPath rather than held in fields here.
 */
public class DbSrcFileSystem extends NewVirtualFileSystem {

  private static final Logger LOG = Logger.getInstance(DbSrcFileSystem.class);

  /**
   * Looks the file system up by PROTOCOL in the VirtualFileManager and casts it, so it needs this
   * class to be registered under that protocol.
   */
  public static DbSrcFileSystem getInstance() {
    return (DbSrcFileSystem)VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
  }

  /**
   * Subscribes on the application message bus so that opening or closing a project marks that
   * project's top folder dirty. The application-level storage is handled as a pseudo-project with
   * a null Project, registered once on the first real project opening.
   */
  public DbSrcFileSystem() {
    Application app = ApplicationManager.getApplication();
    MessageBusConnection connection = app.getMessageBus().connect();
    connection.subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
      // Guards the application pass so it runs once until the application's Disposer callback
      // clears it again.
      private volatile boolean appRegistered;
      @Override
      public void projectOpened(@Nullable Project project) {
        if (!appRegistered && project != null) {
          appRegistered = true;
          // The nested call sees the flag already set, so it does not recurse further; it
          // refreshes the "app" folder and attaches the listener to the global storage.
          projectOpened(null); // app is a separate "project"
          Disposer.register(app, () -> {
            appRegistered = false;
            projectClosed(null);
          });
        }

        // Runs for the real project, and also for null inside the nested application call.
        refreshProjectStorage(project);

        if (project == null) {
          // Passing app or project as the disposable ties each listener's lifetime to its owner.
          DataSourceStorage.getStorage().addDataSourceListener(new MyDataSourceUpdater(null), app);
        }
        else {
          DataSourceStorage.getProjectStorage(project).addDataSourceListener(new MyDataSourceUpdater(project), project);
        }
      }

      @Override
      public void projectClosed(@Nullable Project project) {
        refreshProjectStorage(project);
      }

      // findCachedFileByPath returns a pair; the first element is preferred and the second is the
      // fallback. The mark is recursive only when the first element was found, and nothing happens
      // if neither is cached.
      public void refreshProjectStorage(@Nullable Project project) {
        Pair<NewVirtualFile, NewVirtualFile> cached = VfsImplUtil.findCachedFileByPath(DbSrcFileSystem.this, getPath(project, null, null, FOLDER));
        NewVirtualFile vfile = ObjectUtils.chooseNotNull(cached.first, cached.second);
        if (vfile != null) {
          VfsUtil.markDirty(cached.first != null, false, vfile);
        }
      }
    });
  }

  /**
   * Resolves the first path segment as a project location hash; null means no open project
   * matches, which processPath reports through processOutOfDate.
   */
  private static Project getProject(String projectId) {
    return ((ProjectManagerImpl)ProjectManager.getInstance()).findOpenProjectByHash(projectId);
  }

  /**
   * FOLDER names carry no suffix, SRC names end in .sql, and ORIG names end in .orig.sql.
   */
  public enum ItemType {FOLDER, SRC, ORIG}

  @NotNull
  public static String getPath(@Nullable Project project, @Nullable String dsId, @Nullable DbSrcPath object, @Nullable ItemType type) {
    StringBuilder builder = new StringBuilder();
    builder.append("/").append(DbSrcUtils.getProjectId(project));
    if (dsId != null) {
      builder.append("/").append(dsId);
      if (object != null) {
        // Writes every level except the last as kind/name; the last level comes from getKind and
        // getName below so that it can carry the disambiguator and suffix.
        for (int size = object.size() - 1, i = 0; i < size; i++) {
          builder.append("/").append(escapeGroup(object.kind(i))).append("/").append(escapeName(object.name(i)));
        }
        builder.append("/").append(escapeGroup(object.getKind())).append("/");
        appendName(builder, object, ObjectUtils.chooseNotNull(type, FOLDER));
      }
    }
    return builder.toString();
  }

  /**
   * Because escapeName replaces every '@' inside the name, the '@' added here is the first raw '@'
   * in the segment, which is the one processPath splits on.
   */
  private static StringBuilder appendName(@NotNull StringBuilder builder, @NotNull DbSrcPath object, @NotNull ItemType type) {
    builder.append(escapeName(object.getName()));
    String d = object.getDisambiguator();
    if (d != null) {
      builder.append("@").append(escapeName(d));
    }
    if (type != FOLDER) {
      if (type == ORIG) {
        builder.append(".orig");
      }
      builder.append(".sql");
    }
    return builder;
  }

  @NotNull
  @Override
  public String getProtocol() {
    return PROTOCOL;
  }

  @Nullable
  @Override
  public VirtualFile findFileByPath(@NotNull @NonNls String path) {
    return VfsImplUtil.findFileByPath(this, path);
  }

  /**
   * Turns a path into a readable form using the platform separator, the project name or
   * "Application", and the data source's name when it can be found. Root and unknown-project paths
   * reach the default null callbacks, so the raw path is returned for them.
   */
  @NotNull
  @Override
  public String extractPresentableUrl(@NotNull String path) {
    StringBuilder res = processPath(path, new ItemProcessor<StringBuilder>() {
      @Override
      public StringBuilder processProject(@Nullable Project project) {
        return new StringBuilder(project == null ? "Application" : project.getName());
      }

      @Override
      public StringBuilder processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        LocalDataSource source = DbSrcUtils.findDataSource(project, dataSourceId);
        return processProject(project).append(File.separator).append(source == null ? dataSourceId : source.getName());
      }

      @Override
      public StringBuilder processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable DbSrcPath path, @Nullable String group) {
        StringBuilder res = processPath(project, dataSourceId, path);
        if (group != null) {
          res.append(File.separator).append(group);
        }
        return res;
      }

      // The disambiguator is appended directly to the last name with no separator, and originals
      // get "[orig]". For example, name t with disambiguator 2 as an original ends in "t2[orig]".
      @Override
      public StringBuilder processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
        StringBuilder res = processPath(project, dataSourceId, path);
        if (path.getDisambiguator() != null)  {
          res.append(path.getDisambiguator());
        }
        if (original) res.append("[orig]");
        return res;
      }

      // Walks all path.size() levels using the unescaped kind and name values that processPath
      // produced.
      public StringBuilder processPath(@Nullable Project project, @NotNull String dataSourceId, @Nullable DbSrcPath path) {
        StringBuilder res = processDataSource(project, dataSourceId);
        if (path != null) {
          for (int i = 0; i < path.size(); i++) {
            res.append(File.separator).append(path.kind(i)).append(File.separator).append(path.name(i));
          }
        }
        return res;
      }
    });
    return StringUtil.isEmpty(res) ? path : res.toString();
  }

  /**
   * Asks every active storage of every open project to flush to disk, synchronously or not as
   * requested.
   */
  public void refresh(boolean asynchronous) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      for (DbSrcStorage storage : DbSrcStorageManager.getInstance(project).getActiveStorages()) {
        storage.flushToFs(asynchronous);
      }
    }
  }

  @Nullable
  @Override
  public VirtualFile refreshAndFindFileByPath(@NotNull String s) {
    return VfsImplUtil.refreshAndFindFileByPath(this, s);
  }

  @Nullable
  @Override
  public VirtualFile findFileByPathIfCached(@NotNull String path) {
    return VfsImplUtil.findFileByPathIfCached(this, path);
  }

  /**
   * Every absolute path has "/" as its root, and normalize adds a leading '/' to relative paths,
   * so normalized paths always get that root.
   */
  @NotNull
  @Override
  protected String extractRootPath(@NotNull String path) {
    return path.startsWith("/") ? "/" : "";
  }

  @NotNull
  @Override
  protected String normalize(@NotNull String path) {
    return path.startsWith("/") ? path : "/" + path;
  }

  @Override
  public int getRank() {
    return 1;
  }

  /**
   * Copy, create, delete, move and rename all fail with the same IOException built by unsupported.
   */
  @NotNull
  @Override
  public VirtualFile copyFile(Object requestor, @NotNull VirtualFile file, @NotNull VirtualFile newParent, @NotNull String copyName)
    throws IOException {
    throw unsupported("copy", file);
  }

  @NotNull
  @Override
  public VirtualFile createChildDirectory(Object requestor, @NotNull VirtualFile parent, @NotNull String dir) throws IOException {
    throw unsupported("create directory", parent);
  }

  @NotNull
  @Override
  public VirtualFile createChildFile(Object requestor, @NotNull VirtualFile parent, @NotNull String file) throws IOException {
    throw unsupported("create file", parent);
  }

  @Override
  public void deleteFile(Object requestor, @NotNull VirtualFile file) throws IOException {
    throw unsupported("delete", file);
  }

  @Override
  public void moveFile(Object requestor, @NotNull VirtualFile file, @NotNull VirtualFile newParent) throws IOException {
    throw unsupported("move", file);
  }

  @Override
  public void renameFile(Object requestor, @NotNull VirtualFile file, @NotNull String newName) throws IOException {
    throw unsupported("rename", file);
  }

  /**
   * The message is the capitalized operation plus the file URL, for example "Create file is
   * unsupported for DbSrcFS: " followed by the URL.
   */
  @NotNull
  private static IOException unsupported(@NotNull String op, @NotNull VirtualFile file) {
    return new IOException(StringUtil.capitalize(op) + " is unsupported for DbSrcFS: " + file.getUrl());
  }


  /**
   * The root and project levels are always folders, a data source folder exists only while its id
   * is stored, and file attributes come from the storage. Unknown projects fall to the null
   * default, which makes exists false.
   */
  @Nullable
  @Override
  public FileAttributes getAttributes(@NotNull VirtualFile file) {
    return processPath(file, new ItemProcessor<FileAttributes>() {
      @Override
      public FileAttributes processRoot() {
        return DEFAULT_FOLDER_ATTRIBUTES;
      }

      @Override
      public FileAttributes processProject(@Nullable Project project) {
        return DEFAULT_FOLDER_ATTRIBUTES;
      }

      @Override
      public FileAttributes processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        return instance.isStored(dataSourceId) ? DEFAULT_FOLDER_ATTRIBUTES : null;
      }

      @Override
      public FileAttributes processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable DbSrcPath path, @Nullable String group) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        // Passes false as the second argument here and in the other read paths, whereas
        // getOutputStream passes true.
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        if (storage == null) return null;
        // A group folder exists when the storage has that group under the object; an object folder
        // exists when the object has children.
        boolean exists = group != null ? storage.hasGroup(path, group)
                                       : storage.hasChildren(path);
        return exists ? DEFAULT_FOLDER_ATTRIBUTES : null;
      }

      @Override
      public FileAttributes processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        return storage == null ? null : storage.getSrcAttributes(path, original);
      }
    });
  }

  @Override
  public boolean exists(@NotNull VirtualFile file) {
    return getAttributes(file) != null;
  }

  /**
   * Child names are escaped so they can be fed back through processPath, and the result is sorted
   * so the order does not depend on the set or storage iteration order.
   */
  @NotNull
  @Override
  public String[] list(@NotNull VirtualFile file) {
    String[] listing = ArrayUtil.toStringArray(processPath(file, new ItemProcessor<Collection<String>>() {
      @Override
      public Collection<String> processRoot() {
        // Lists "app" first, then each open project's location hash, which are the ids getProject
        // and APP_PROJECT_ID accept.
        List<String> res = ContainerUtil.newArrayList(APP_PROJECT_ID);
        for (Project p : ProjectManager.getInstance().getOpenProjects()) {
          res.add(p.getLocationHash());
        }
        return res;
      }

      @Override
      public Collection<String> processOutOfDate() {
        return Collections.emptyList();
      }

      @Override
      public Collection<String> processProject(@Nullable Project project) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        // Returns the stored data source ids as they are, with no escaping.
        return instance.getStoredDataSources();
      }

      @Override
      public Collection<String> processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        return listGroups(project, dataSourceId, null);
      }

      @NotNull
      public Collection<String> listGroups(@Nullable Project project, @NotNull String dataSourceId, @Nullable DbSrcPath path) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        if (storage == null) {
          return Collections.emptyList();
        }
        // Group names are escaped so that unescapeGroup in processPath restores them.
        return JBIterable.from(storage.listGroups(path)).transform(DbSrcFileSystem::escapeGroup).toList();
      }

      @Override
      public Collection<String> processFolder(@Nullable Project project,
                                              @NotNull String dataSourceId,
                                              @Nullable DbSrcPath path,
                                              @Nullable String group) {
        // An object folder (a full kind/name path) lists its groups; only a group folder lists
        // objects and files.
        if (group == null) return listGroups(project, dataSourceId, path);
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        if (storage == null) return Collections.emptyList();
        // A set, so that an object returned more than once produces a single name.
        Set<String> res = ContainerUtil.newHashSet();
        // The first collection holds child objects, which are shown as folders only if they have
        // children. The second holds sources, listed as .sql. Entries in the third get the .sql
        // name when it is not already present and otherwise the .orig.sql name, so t in both lists
        // yields t.sql and t.orig.sql, while t only in the third yields t.sql.
        Trinity<Collection<DbSrcPath>, List<DbSrcPath>, List<DbSrcPath>> list = storage.list(path, group);
        // A null listing from the storage is treated as an empty folder.
        if (list == null) return Collections.emptyList();
        StringBuilder nameBuilder = new StringBuilder();
        for (DbSrcPath dir : list.first) {
          if (!storage.hasChildren(dir)) continue;
          res.add(getName(nameBuilder, dir, FOLDER));
        }
        for (DbSrcPath dir : list.second) {
          res.add(getName(nameBuilder, dir, SRC));
        }
        for (DbSrcPath dir : list.third) {
          if (!res.add(getName(nameBuilder, dir, SRC))) {
            res.add(getName(nameBuilder, dir, ORIG));
          }
        }
        return res;
      }

      // Shares one builder across calls and clears it after each name, so the builder must be
      // empty on entry.
      @NotNull
      public String getName(StringBuilder nameBuilder, DbSrcPath dir, ItemType t) {
        String name = appendName(nameBuilder, dir, t).toString();
        nameBuilder.setLength(0);
        return name;
      }

      @Override
      public Collection<String> processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
        return Collections.emptyList();
      }
    }));
    Arrays.sort(listing);
    return listing;
  }

  /**
   * This method and the accessors below all derive from getAttributes, so a missing entry reports
   * false or 0.
   */
  @Override
  public boolean isDirectory(@NotNull VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null && attributes.isDirectory();
  }

  @Override
  public boolean isWritable(@NotNull VirtualFile file)  {
    FileAttributes attributes = getAttributes(file);
    return attributes != null && attributes.isWritable();
  }

  @Override
  public boolean isSymLink(@NotNull VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null && attributes.isSymLink();
  }


  @Override
  public long getTimeStamp(@NotNull VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null ? attributes.lastModified : 0;
  }

  @Override
  public long getLength(@NotNull VirtualFile file) {
    FileAttributes attributes = getAttributes(file);
    return attributes != null ? attributes.length : 0;
  }

  @Override
  public void setTimeStamp(@NotNull VirtualFile file, long timeStamp) throws IOException {
    throw unsupported("set timestamp", file);
  }

  @Override
  public void setWritable(@NotNull VirtualFile file, boolean writableFlag) throws IOException {
    throw unsupported("set writable", file);
  }


  /**
   * The callback cannot throw, so an IOException is stored in a Ref and rethrown after processPath
   * returns. A non-file path or a missing storage yields an empty array rather than an error.
   */
  @NotNull
  @Override
  public byte[] contentsToByteArray(@NotNull VirtualFile file) throws IOException {
    Ref<IOException> exc = Ref.create();
    byte[] res = processPath(file, new ItemProcessor<byte[]>() {
      @Override
      public byte[] processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        if (storage == null) return null;
        try {
          return storage.getContent(path, original);
        }
        catch (IOException e) {
          exc.set(e);
          return null;
        }
      }
    });
    if (!exc.isNull()) throw exc.get();
    return ObjectUtils.chooseNotNull(res, ArrayUtil.EMPTY_BYTE_ARRAY);
  }

  /**
   * Ignores the original flag of the given file. With staging false it returns the .orig.sql file
   * if it exists and otherwise the .sql file. With staging true it returns the .sql file only when
   * an .orig.sql file exists, and otherwise null.
   */
  @Nullable
  @Override
  public VirtualFile getBaseFile(@NotNull VirtualFile file, boolean staging) {
    return processPath(file, new ItemProcessor<VirtualFile>() {
      @Override
      public VirtualFile processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
        VirtualFile file = findFileByPath(getPath(project, dataSourceId, path, ORIG));
        //noinspection ConstantConditions
        if (file == null && staging) return null;
        if (file != null && !staging) return file;
        return findFileByPath(getPath(project, dataSourceId, path, SRC));
      }
    });
  }

  /**
   * Storage IOExceptions are rethrown as they are; a path that is not a file, or a data source
   * without storage, gives FileNotFoundException.
   */
  @NotNull
  @Override
  public InputStream getInputStream(@NotNull VirtualFile file) throws IOException {
    Ref<IOException> exc = Ref.create();
    InputStream res = processPath(file, new ItemProcessor<InputStream>() {
      @Override
      public InputStream processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, false);
        if (storage == null) return null;
        try {
          return storage.getContentInputStream(path, original);
        }
        catch (IOException e) {
          exc.set(e);
          return null;
        }
      }
    });
    if (!exc.isNull()) throw exc.get();
    if (res == null) throw new FileNotFoundException(file.getUrl());
    return res;
  }

  /**
   * Only .sql paths accept writes, because .orig.sql paths return null and end in
   * FileNotFoundException. The modStamp and timestamp arguments are not used.
   */
  @NotNull
  @Override
  public OutputStream getOutputStream(@NotNull VirtualFile file, Object requestor, long modStamp, long l) throws IOException {
    Ref<IOException> exc = Ref.create();
    OutputStream res = processPath(file, new ItemProcessor<OutputStream>() {
      @Override
      public OutputStream processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
        // Originals are read-only.
        if (original) return null;
        DbSrcStorageManager instance = DbSrcStorageManager.getInstance(project);
        DbSrcStorage storage = instance.getStorage(dataSourceId, true);
        try {
          return storage.getContentOutputStream(path);
        }
        catch (IOException e) {
          exc.set(e);
          return null;
        }
      }
    });
    if (!exc.isNull()) throw exc.get();
    if (res == null) throw new FileNotFoundException(file.getUrl());
    return res;
  }

  public static <R> R processPath(@NotNull VirtualFile file, @NotNull ItemProcessor<R> processor) {
    return processPath(file.getPath(), processor);
  }

  /**
   * Tokenizing drops empty segments, so leading, trailing or doubled slashes do not change the
   * item count; this is why escapeChars encodes empty strings as EMPTY.
   */
  public static Iterable<String> splitPath(@NotNull String path) {
    return StringUtil.tokenize(path, String.valueOf('/'));
  }

  public static <R> R processPath(@NotNull String path, @NotNull ItemProcessor<R> processor) {
    List<String> items = ContainerUtil.newArrayList(splitPath(path));
    if (items.isEmpty()) return processor.processRoot();
    boolean app = items.get(0).equals(APP_PROJECT_ID);
    Project project = app ? null : getProject(items.get(0));
    if (project == null && !app) return processor.processOutOfDate();
    if (items.size() <= 1) return processor.processProject(project);
    if (items.size() <= 2) return processor.processDataSource(project, items.get(1));
    // after project and data source the items are kind/name pairs; an odd count ends with a group
    boolean group = (items.size() - 2) % 2 == 1;
    String last = items.get(items.size() - 1);
    if (!group) {
      // escapeName adds '&' to names ending in .sql or .orig, so a folder named x.sql appears as
      // "x.sql&" and is not taken for a file.
      if (last.endsWith(".sql")) {
        last = StringUtil.trimEnd(last, ".sql");
        boolean original = last.endsWith(".orig");
        last = StringUtil.trimEnd(last, ".orig");
        // pathItems is a subList view, so this replacement and the in-place unescaping both write
        // through to items.
        items.set(items.size() - 1, last);
        String disambiguator = null;
        int pt = last.indexOf('@');
        if (pt != -1) {
          disambiguator = last.substring(pt + 1);
          items.set(items.size() - 1, last.substring(0, pt));
        }
        List<String> pathItems = items.subList(2, items.size());
        // unescapePath unescapes the kind/name pairs in place, and the disambiguator gets the same
        // name unescaping.
        return processor.processFile(project, items.get(1), buildObject(unescapePath(pathItems), unescapeName(disambiguator)), original);
      }
      else {
        List<String> pathItems = items.subList(2, items.size());
        return processor.processFolder(project, items.get(1), buildObject(unescapePath(pathItems), null), null);
      }
    }
    else {
      List<String> pathItems = items.subList(2, items.size() - 1);
      return processor.processFolder(project, items.get(1), buildObject(unescapePath(pathItems), null), unescapeName(last));
    }
  }

  /**
   * Even positions hold kinds and odd positions hold names; the first list passed is the names
   * view and the second is the kinds view. Both are views over path rather than copies, and the
   * assert requires complete pairs.
   */
  @NotNull
  private static DbSrcPath buildObject(@NotNull List<String> path, @Nullable String disambiguator) {
    assert path.size() % 2 == 0;
    int size = path.size() / 2;
    return new DbSrcPath(new AbstractList<String>() {
      @Override
      public String get(int index) {
        return path.get(index * 2 + 1);
      }

      @Override
      public int size() {
        return size;
      }
    }, new AbstractList<String>() {
      @Override
      public String get(int index) {
        return path.get(index * 2);
      }

      @Override
      public int size() {
        return size;
      }
    }, size, disambiguator);
  }


  /**
   * Every callback defaults to null, so each operation overrides only the cases it handles, and
   * any other path shape produces null.
   */
  public abstract static class ItemProcessor<R> {
    public R processRoot() { return null; }
    public R processOutOfDate() { return null; }
    public R processProject(@Nullable Project project) { return null; }
    public R processDataSource(@Nullable Project project, @NotNull String dataSourceId) { return null; }
    public R processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable DbSrcPath path, @Nullable String group) { return null; }
    public R processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) { return null; }
  }

  /**
   * Bound to one project, or to null for the application storage. Adding or removing a data source
   * refreshes its folder; changes are ignored.
   */
  private class MyDataSourceUpdater implements DataSourceListener {
    private final Project myProject;

    public MyDataSourceUpdater(@Nullable Project project) {
      myProject = project;
    }

    @Override
    public void dataSourceAdded(@NotNull LocalDataSource dataSource) {
      refresh(dataSource.getUniqueId());
    }

    @Override
    public void dataSourceRemoved(@NotNull LocalDataSource dataSource) {
      refresh(dataSource.getUniqueId());
    }

    @Override
    public void dataSourceChanged(@Nullable LocalDataSource dataSource) {
    }

    /**
     * Marks the cached data source folder, or its cached fallback, dirty and queues an
     * asynchronous recursive refresh; nothing happens when neither is cached.
     */
    public void refresh(@NotNull String dataSourceId) {
      Pair<NewVirtualFile, NewVirtualFile> cached = VfsImplUtil.findCachedFileByPath(DbSrcFileSystem.this, getPath(myProject, dataSourceId, null, FOLDER));
      VirtualFile vfile = ObjectUtils.chooseNotNull(cached.first, cached.second);
      if (vfile != null) {
        VfsUtil.markDirty(cached.first != null, false, vfile);
        RefreshQueue.getInstance().refresh(true, true, null, vfile);
      }
    }
  }

  /**
   * Row 0 holds the raw characters and row 1 holds their replacements at the same index. '&' is
   * escaped as well, so replacement tokens inside names stay unambiguous.
   */
  private static final String[][] ESCAPES = {
    {"/", "\\", "&", "@"},
    {"&eslash;", "&slash;", "&amp;", "&at;"}
  };
  /**
   * Stands in for an empty kind or name, whose empty segment would otherwise be dropped by
   * splitPath.
   */
  private static final String EMPTY = "&empty;";

  private static String escapeName(String s) {
    if (s == null) return null;
    s = escapeChars(s);
    // The added '&' is unambiguous because escapeChars has already turned every raw '&' into
    // "&amp;". For example, "x.sql" becomes "x.sql&", and unescapeName trims it back.
    if (s.endsWith(".sql") || s.endsWith(".orig")) s += "&";
    return s;
  }

  private static String escapeGroup(String s) {
    return escapeChars(s);
  }

  private static String escapeChars(String s) {
    if (s == null) return null;
    if (s.isEmpty()) return EMPTY;
    return StringUtil.replace(s, ESCAPES[0], ESCAPES[1]);
  }

  /**
   * Removes at most one trailing '&', which undoes the marker added by escapeName before the
   * replacement tokens are decoded.
   */
  private static String unescapeName(String s) {
    if (s == null) return null;
    return unescapeChars(StringUtil.trimEnd(s, "&"));
  }

  private static String unescapeGroup(String s) {
    return unescapeChars(s);
  }

  private static String unescapeChars(String s) {
    if (s == null) return null;
    if (s.equals(EMPTY)) return "";
    return StringUtil.replace(s, ESCAPES[1], ESCAPES[0]);
  }

  /**
   * Works in place on pairs; a trailing unpaired element is left untouched.
   */
  private static List<String> unescapePath(List<String> list) {
    for (int i = 0; i + 1 < list.size(); i += 2) {
      list.set(i, unescapeGroup(list.get(i)));
      list.set(i + 1, unescapeName(list.get(i + 1)));
    }
    return list;
  }

  public static final String PROTOCOL = "dbSrc";
  /**
   * Shared attributes for the root, project, data source and existing folder entries, with zero
   * length and timestamp.
   */
  public static final FileAttributes DEFAULT_FOLDER_ATTRIBUTES = new FileAttributes(true, false, false, false, 0, 0, false);
  /**
   * First path segment for the application-level storage; callbacks receive a null Project for it.
   */
  public static final String APP_PROJECT_ID = "app";
}
