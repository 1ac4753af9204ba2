/*
 * Resolves paths in the DbSrcFileSystem virtual file system to projects, data source ids,
 * LocalDataSource entries, model objects and PSI elements, and compares or hashes source content.
 * Most lookups pass a path or VirtualFile to DbSrcFileSystem.processPath with an ItemProcessor
 * whose overridden callbacks pick which path levels (project, data source, folder, file) produce a
 * result. Object lookup runs from path to DbSrcPath, then to a data source chosen by scope (a null
 * project means global), then to its DasModel, then to a qualified-name match filtered by kind and
 * finally by disambiguator. revert writes null content into storage before reloading documents and
 * refreshing the file system. The byte helpers compare streams in 1 MiB chunks, and
 * StringHashBuilder accumulates the same 31-multiplier hash that String.hashCode uses.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.jdbc.UnknownDatabase;

public class DbSrcUtils {
  /**
   * The private constructor keeps this a holder of static helpers only.
   */
  private DbSrcUtils() {
  }

  /**
   * True only for a non-null file whose file system is a DbSrcFileSystem; files on other file
   * systems, such as the local disk, give false.
   */
  public static boolean isDbSrcFile(@Nullable final VirtualFile file) {
    return file != null && file.getFileSystem() instanceof DbSrcFileSystem;
  }

  @NotNull
  public static String getProjectId(Project project) {
    // A null project maps to the fixed id "app", so every application-level lookup shares one id;
    // otherwise the project's location hash is used.
    return project == null ? "app" : project.getLocationHash();
  }

  @Nullable
  public static DbSrcPath getFullPath(@NotNull String path) {
    // A folder inside a group yields null, so grouping folders never count as objects, while a
    // file yields its path whether or not it is flagged as original.
    return DbSrcFileSystem.processPath(path, new DbSrcFileSystem.ItemProcessor<DbSrcPath>() {
      @Override
      public DbSrcPath processFolder(@Nullable Project project,
                                     @NotNull String dataSourceId,
                                     @Nullable DbSrcPath path,
                                     String group) {
        return group == null ? path : null;
      }

      @Override
      public DbSrcPath processFile(@Nullable Project project,
                                   @NotNull String dataSourceId,
                                   @NotNull DbSrcPath path,
                                   boolean original) {
        return path;
      }
    });
  }

  @Nullable
  public static String getKind(@NotNull String path) {
    // Null whenever getFullPath finds no object path, for example for a grouping folder.
    DbSrcPath obj = getFullPath(path);
    return obj == null ? null : obj.getKind();
  }

  @NotNull
  public static Rdbms getRdbms(@Nullable Project project, @NotNull String dataSourceId) {
    LocalDataSource dataSource = findDataSource(project, dataSourceId);
    // An unknown data source id gives UnknownDatabase.RDBMS instead of null, so callers always get
    // a value.
    return dataSource == null ? UnknownDatabase.RDBMS : DbImplUtil.getRdbms(dataSource.getFamilyId());
  }

  @Nullable
  public static DasObject findObject(@NotNull String file, boolean strict) {
    // The model comes from the LocalDataSource stored for the path's scope, so this does the same
    // as findLocalDsObject with DasObject.class.
    return findObject(file, (project, id) -> {
      LocalDataSource ds = findDataSource(project, id);
      return ds == null ? null : ds.getModel();
    }, DasObject.class, strict);
  }

  @Nullable
  public static <T extends DasObject> T findObject(@NotNull String file,
                                                   @NotNull PairFunction<Project, String, DasModel> modelProvider,
                                                   @NotNull Class<? extends T> clazz,
                                                   boolean strict) {
    // Only the file level feeds the lookup; modelProvider gets the path's project (null for global
    // sources) and the data source id, and a null model from it makes the result null.
    return DbSrcFileSystem.processPath(file, new DbSrcFileSystem.ItemProcessor<T>() {
      @Override
      public T processFile(@Nullable Project project,
                           @NotNull String dataSourceId,
                           @NotNull DbSrcPath path,
                           boolean original) {
        return findObject(path, modelProvider.fun(project, dataSourceId), clazz, strict);
      }
    });
  }

  /**
   * Candidates are matched by name and kind first, then narrowed by the path's disambiguator. If
   * two objects share the name and kind and neither matches the disambiguator, strict mode returns
   * null while non-strict mode falls back to the first name-and-kind match.
   */
  public static <T extends DasObject> T findObject(@Nullable DbSrcPath fullPath,
                                                   @Nullable DasModel model,
                                                   @NotNull Class<T> clazz,
                                                   boolean strict) {
    // A null path or a null model, e.g. from an unknown data source, gives null without searching.
    if (fullPath != null && model != null) {
      JBIterable<T> found = findObjects(fullPath, model, clazz);
      JBIterable<T> disambiguated = disambiguate(fullPath, found);
      T first = disambiguated.first();
      if (first == null && !strict) return found.first();
      return first;
    }
    return null;
  }

  @NotNull
  public static <T extends DasObject> JBIterable<T> findObjects(@Nullable DbSrcPath fullPath,
                                                                @NotNull DasModel model,
                                                                @NotNull Class<T> clazz) {
    if (fullPath == null) return JBIterable.empty();
    String code = fullPath.getKind();
    // The path's names are escaped with the virtual-file ESCAPER and joined with dots, then looked
    // up with the matching NAMER; names that need no escaping, such as public and users, become
    // public.users. Hits are kept only if they are instances of clazz and their kind code equals
    // the path's kind.
    return QNameUtil.findByQName(model,
                                 StringUtil.join(fullPath.names(), DatabaseElementVirtualFileImpl.ESCAPER, "."),
                                 DatabaseElementVirtualFileImpl.NAMER)
      .filter(clazz)
      .filter(o -> o.getKind().code().equals(code));
  }

  @NotNull
  public static <T extends DasObject> JBIterable<T> disambiguate(@NotNull DbSrcPath fullPath,
                                                                 @NotNull JBIterable<T> objects) {
    // A null disambiguator means the path names no particular variant, so every object passes;
    // otherwise only objects whose computed disambiguator equals the path's are kept.
    String d = fullPath.getDisambiguator();
    return d == null ? objects : JBIterable.from(objects).filter(o -> d.equals(DbSrcPath.getDisambiguator(o)));
  }

  @Nullable
  public static <T extends DbElement> T findDbElement(@NotNull Project project,
                                                      @NotNull String file,
                                                      @NotNull Class<T> clazz,
                                                      boolean strict) {
    return DbSrcFileSystem.processPath(file, new DbSrcFileSystem.ItemProcessor<T>() {
      @Override
      public T processFile(@Nullable Project p, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
        // A path tied to another project yields null, while a global path (p is null) is resolved
        // against the given project's PSI facade.
        if (p != null && p != project) return null;
        DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
        if (dataSource == null) return null;
        DasObject object = findObject(path, dataSource.getModel(), DasObject.class, strict);
        if (object == null) return null;
        // The model object is mapped back to its PSI element, and tryCast gives null when that
        // element is not of type clazz.
        DbElement result = DbImplUtil.findElement(dataSource, object);
        return ObjectUtils.tryCast(result, clazz);
      }
    });
  }

  @Nullable
  public static <T extends DasObject> T findLocalDsObject(@NotNull String file,
                                                          @NotNull Class<T> clazz,
                                                          boolean strict) {
    return findObject(file, (project, id) -> {
      LocalDataSource source = findDataSource(project, id);
      return source == null ? null : source.getModel();
    }, clazz, strict);
  }

  @Nullable
  public static LocalDataSource findDataSource(@Nullable Project project, @NotNull String id) {
    for (LocalDataSource source : getDataSources(project)) {
      // A global source matches only a global lookup (null project) and a project source only a
      // project lookup, so an id found in the wrong scope is skipped.
      if (source.isGlobal() != (project == null)) continue;
      if (id.equals(source.getUniqueId())) return source;
    }
    return null;
  }

  @Nullable
  public static LocalDataSource findDataSource(@Nullable VirtualFile file) {
    if (file == null) return null;
    // Any path at or below a data source resolves to that same data source, wherever it points
    // inside it.
    return DbSrcFileSystem.processPath(file, new DbSrcFileSystem.ItemProcessor<LocalDataSource>() {
      @Override
      public LocalDataSource processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        return findDataSource(project, dataSourceId);
      }

      @Override
      public LocalDataSource processFolder(@Nullable Project project,
                                           @NotNull String dataSourceId,
                                           @Nullable DbSrcPath path,
                                           @Nullable String directory) {
        return findDataSource(project, dataSourceId);
      }

      @Override
      public LocalDataSource processFile(@Nullable Project project,
                                         @NotNull String dataSourceId,
                                         @NotNull DbSrcPath path,
                                         boolean original) {
        return findDataSource(project, dataSourceId);
      }
    });
  }

  @NotNull
  public static List<? extends LocalDataSource> getDataSources(@Nullable Project project) {
    return project == null ?
           DataSourceStorage.getStorage().getDataSources() :
           DataSourceStorage.getProjectStorage(project).getDataSources();
  }

  @Nullable
  public static VirtualFile findDbSrcFile(@NotNull DbDataSource dataSource, @Nullable DbSrcPath path, boolean refresh) {
    // Only data sources whose delegate is a LocalDataSource have source files here; any other
    // delegate gives null.
    LocalDataSource source = ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
    return source == null ? null : findDbSrcFile(dataSource.getProject(), source, path, refresh);
  }

  @Nullable
  public static VirtualFile findDbSrcFile(@NotNull Project project,
                                          @NotNull LocalDataSource dataSource,
                                          @Nullable DbSrcPath path,
                                          boolean refresh) {
    // Global data sources are addressed without a project, so the built path matches the global
    // layout that processPath reads back with a null project.
    String filePath = DbSrcFileSystem.getPath(dataSource.isGlobal() ? null : project, dataSource.getUniqueId(), path,
                                              DbSrcFileSystem.ItemType.SRC);

    // refreshAndFindFileByPath also finds files created since the last scan, at the cost of a
    // refresh; findFileByPath only consults what the file system already knows.
    return refresh ?
           DbSrcFileSystem.getInstance().refreshAndFindFileByPath(filePath) :
           DbSrcFileSystem.getInstance().findFileByPath(filePath);
  }

  @Nullable
  public static Ref<Project> getProject(@NotNull String file) {
    // The result is wrapped in Ref so that a global path, a Ref holding null, can be told apart
    // from a null result, which means no callback produced a value.
    return DbSrcFileSystem.processPath(file, new DbSrcFileSystem.ItemProcessor<Ref<Project>>() {
      @Override
      public Ref<Project> processProject(@Nullable Project project) {
        return Ref.create(project);
      }

      @Override
      public Ref<Project> processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        return Ref.create(project);
      }

      @Override
      public Ref<Project> processFolder(@Nullable Project project,
                                        @NotNull String dataSourceId,
                                        @Nullable DbSrcPath path,
                                        @Nullable String group) {
        return Ref.create(project);
      }

      @Override
      public Ref<Project> processFile(@Nullable Project project,
                                      @NotNull String dataSourceId,
                                      @NotNull DbSrcPath path,
                                      boolean original) {
        return Ref.create(project);
      }
    });
  }

  @Nullable
  public static String getDataSource(@NotNull VirtualFile file) {
    // Any path at or below a data source yields that data source's id.
    return DbSrcFileSystem.processPath(file, new DbSrcFileSystem.ItemProcessor<String>() {
      @Override
      public String processDataSource(@Nullable Project project, @NotNull String dataSourceId) {
        return dataSourceId;
      }

      @Override
      public String processFolder(@Nullable Project project, @NotNull String dataSourceId, @Nullable DbSrcPath path, @Nullable String group) {
        return dataSourceId;
      }

      @Override
      public String processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
        return dataSourceId;
      }
    });
  }

  public static void refresh() {
    DbSrcFileSystem.getInstance().refresh(true);
  }

  @Nullable
  public static VirtualFile findFile(@Nullable Project project, @Nullable String dsId, @Nullable DbSrcPath object, @Nullable DbSrcFileSystem.ItemType type) {
    String path = DbSrcFileSystem.getPath(project, dsId, object, type);
    return DbSrcFileSystem.getInstance().findFileByPath(path);
  }

  public static void revert(@NotNull Iterable<VirtualFile> files) throws IOException {
    // A linked MultiMap groups the paths by storage and keeps their insertion order.
    MultiMap<DbSrcStorage, DbSrcPath> items = MultiMap.createLinked();
    List<VirtualFile> affected = ContainerUtil.newArrayList();
    for (VirtualFile file : files) {
      DbSrcFileSystem.processPath(file, new DbSrcFileSystem.ItemProcessor<Void>() {
        @Override
        public Void processFile(@Nullable Project project, @NotNull String dataSourceId, @NotNull DbSrcPath path, boolean original) {
          // Files flagged as original are skipped, so only the other files get their stored
          // content reset.
          if (original) return null;
          DbSrcStorage storage = DbSrcStorageManager.getInstance(project).getStorage(dataSourceId, true);
          items.putValue(storage, path);
          return null;
        }
      });
    }

    FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
    for (Map.Entry<DbSrcStorage, Collection<DbSrcPath>> entry : items.entrySet()) {
      DbSrcStorage storage = entry.getKey();
      for (DbSrcPath path : entry.getValue()) {
        // Storage is rewritten before the reload below, so the reloaded documents read the reset
        // state rather than the old content.
        storage.putContent(path, null);
      }
    }
    // Every passed file is reloaded, including originals and files outside DbSrcFileSystem, which
    // discards their in-memory document changes.
    ContainerUtil.addAll(affected, files);
    fileDocumentManager.reloadFiles(VfsUtilCore.toVirtualFileArray(affected));
    // The file system refresh runs asynchronously, so it may finish after revert returns.
    DbSrcUtils.refresh();
  }

  public static Icon getIcon(String path) {
    // The lenient lookup is tried first so an existing object gets its own icon; otherwise the
    // icon comes from the kind code in the path, and an unknown kind gives null.
    DasObject object = findObject(path, false);
    if (object != null) return DbPresentation.getIcon(object);
    ObjectKind kind = ObjectKind.ourKinds.get(getKind(path));
    return kind == null ? null : DbPresentation.getIcon(kind);
  }

  // Reads until the buffer is full or the stream ends; returns -1 if nothing was read
  private static int readMaximum(InputStream is, byte[] buffer) throws IOException {
    // Loops because one read may return fewer bytes than requested before the stream ends; a
    // 3-byte stream read into a 5-byte buffer gives 3, and the next call gives -1.
    int offs = 0;
    while (offs < buffer.length) {
      int read = is.read(buffer, offs, buffer.length - offs);
      if (read == -1) {
        return offs == 0 ? -1 : offs;
      } else {
        offs += read;
      }
    }
    return offs;
  }

  /**
   * Equal streams give equal chunk sizes because readMaximum fills each buffer except at the end,
   * so a length difference shows as r1 != r2. For two identical streams of 1 MiB plus 10 bytes,
   * the rounds give 1048576, then 10, then -1 on both sides, so the result is false; if one stream
   * ends first, -1 meets a positive count and the result is true. Neither stream is closed here.
   */
  public static boolean contentDiffers(InputStream is1, InputStream is2) throws IOException {
    byte[] buffer1 = new byte[1024 * 1024];
    byte[] buffer2 = new byte[1024 * 1024];
    while (true) {
      int r1 = readMaximum(is1, buffer1);
      int r2 = readMaximum(is2, buffer2);
      boolean differs = r1 != r2;
      for (int i = 0; i < r1 && !differs; i++) {
        differs = buffer1[i] != buffer2[i];
      }
      if (differs) return true;
      if (r1 == -1) {
        return false;
      }
    }
  }

  /**
   * The offset tracks how far into data the stream has matched. If the stream holds more bytes
   * than data, end passes data.length and the result is true; if it ends early, offset !=
   * data.length is true. A 5-byte stream equal to a 5-byte array reaches offset 5, then reads -1,
   * and gives false.
   */
  public static boolean contentDiffers(InputStream is, byte[] data) throws IOException {
    byte[] buffer = new byte[1024 * 1024];
    int offset = 0;
    while (true) {
      int r1 = readMaximum(is, buffer);
      if (r1 == -1) {
        return offset != data.length;
      } else {
        int end = offset + r1;
        if (end > data.length) return true;
        for (int i = 0; i < r1; i++) {
          if (data[offset + i] != buffer[i]) {
            return true;
          }
        }
        offset = end;
      }
    }
  }

  /**
   * Null and empty input both give 0; for a String the result equals String.hashCode, e.g. "ab"
   * gives 31*97+98 = 3105.
   */
  public static int hashCode(CharSequence cs) {
    int res = 0;
    if (cs != null) {
      for (int i = 0; i < cs.length(); i++) {
        res = StringHashBuilder.hashStep(res, cs.charAt(i));
      }
    }
    return res;
  }

  public static class StringHashBuilder {

    /**
     * Starts at 0, so a builder that consumed nothing returns 0, just as for an empty string.
     */
    private int hash = 0;

    public void consume(int value) {
      hash = hashStep(hash, value);
    }

    /**
     * Bytes are consumed as signed values over the half-open range from start to end, so 0xFF adds
     * -1 rather than 255.
     */
    public void consume(byte[] bytes, int start, int end) {
      while (start < end) {
        consume(bytes[start++]);
      }
    }

    public void consume(byte[] bytes) {
      consume(bytes, 0, bytes.length);
    }

    // same step as String.hashCode()
    public static int hashStep(int hash, int value) {
      // Overflow wraps silently under int arithmetic, just as in String.hashCode.
      return 31 * hash + value;
    }

    public static int hashStep(int hash, byte[] bytes, int start, int end) {
      // A null array leaves the hash unchanged, while a non-null one is folded in byte by byte as
      // signed values.
      if (bytes == null) return hash;
      while (start < end) {
        hash = hashStep(hash, bytes[start++]);
      }
      return hash;
    }

    public static int hashStep(int hash, byte[] bytes) {
      return bytes == null ? hash : hashStep(hash, bytes, 0, bytes.length);
    }

    public int get() {
      return hash;
    }
  }
}
