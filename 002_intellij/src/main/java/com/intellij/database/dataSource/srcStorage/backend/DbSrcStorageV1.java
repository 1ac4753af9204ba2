/*
 * Copies the legacy on-disk layout of a data source into a DbSrcStorage: a metadata
 * PersistentHashMap under _metadata_, one zip per schema under _src_ holding original sources, and
 * loose .sql files under _staging_. The static migrate opens the map and walks the model in
 * pre-order without descending below schemas, copying non-empty metadata for every object it
 * reaches. For each schema it opens that schema's zip, if present, and walks all descendants,
 * copying original content with its metadata and then staging content. All file and entry names
 * are built by createPath from escaped kind and name pairs. The map is closed by
 * try-with-resources once migration ends or fails.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.io.PersistentHashMap;
import com.intellij.util.io.zip.JBZipEntry;
import com.intellij.util.io.zip.JBZipFile;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code DbSrcStorageV1} represents the legacy (v1) format of the sources storage, migrated into {@link DbSrcStorage}.
 */
public class DbSrcStorageV1 implements AutoCloseable {

  static final String STAGING_DIR = "_staging_";
  static final String BASE_DIR = "_src_";
  static final String METADATA_DIR = "_metadata_";

  static final Logger LOG = Logger.getInstance(DbSrcStorageV1.class);

  private final DbSrcStorage myBackend;
  private final String myPath;
  private final DasModel myModel;
  private final PersistentHashMap<DbSrcPath, DbSrcStorageDsMetadata.MetaData> myMap;

  /**
   * A v1 layout is recognised only by its _src_ directory.
   */
  static boolean exists(@NotNull String v1Path) {
    return new File(v1Path, BASE_DIR).exists();
  }

  static void migrate(@NotNull DbSrcStorage backend, @NotNull String v1Path, @NotNull DasModel model) throws IOException {
    File metaFile = new File(v1Path + File.separator + METADATA_DIR + File.separator + "metadata");
    // Without the metadata file nothing is migrated, even if zips or staging files exist.
    if (!metaFile.isFile()) return;
    try (DbSrcStorageV1 m = new DbSrcStorageV1(backend, v1Path, model, DbSrcStorageDsMetadata.createMap(metaFile))) {
      m.migrate();
    }
  }

  private DbSrcStorageV1(@NotNull DbSrcStorage backend,
                         @NotNull String v1Path,
                         @NotNull DasModel model,
                         PersistentHashMap<DbSrcPath, DbSrcStorageDsMetadata.MetaData> map) {
    myBackend = backend;
    myPath = v1Path;
    myModel = model;
    myMap = map;
  }

  @Override
  public void close() throws IOException {
    myMap.close();
  }

  private void migrate() throws IOException {
    // Expansion stops at schemas, so objects above them and the schemas themselves are visited
    // here; schema contents are handled by migrateSchema.
    for (DasObject object : myModel.traverser().expand(o -> o.getKind() != ObjectKind.SCHEMA).preOrderDfsTraversal()) {
      DbSrcPath path = DbSrcPath.of(object);
      DbSrcStorageDsMetadata.MetaData metaData = getMetaData(path);
      if (!DbSrcStorageDsMetadata.MetaData.isEmpty(metaData)) myBackend.putMetaData(path, metaData);
      if (object.getKind() != ObjectKind.SCHEMA) continue;
      String zipPath = createPath(myPath + File.separator + BASE_DIR, path, 0, ".zip", File.separator);
      // A missing zip yields null, and then only metadata and staging files are migrated for that
      // schema.
      JBZipFile zipFile = new File(zipPath).exists() ? new JBZipFile(zipPath) : null;
      try {
        migrateSchema(object, zipFile);
      }
      finally {
        if (zipFile != null) zipFile.close();
      }
    }
  }

  /**
   * Each path element from index f on appends kind and name, escaped and joined by separator; a
   * separator is skipped while the builder is still empty. An optional ".disambiguator" and then
   * ext are appended. Example: elements (k0,n0),(k1,n1), init "", f 1, separator "/", ext ".sql"
   * give "k1/n1.sql".
   */
  @NotNull
  static String createPath(@NotNull String init, DbSrcPath path, int f, String ext, String separator) {
    StringBuilder builder = new StringBuilder(init);
    for (int i = 0, len = path.size(); i < len; ++i) {
      if (i < f) continue;
      if (builder.length() != 0) builder.append(separator);
      builder.append(escape(path.kind(i))).append(separator).append(escape(path.name(i)));
    }
    String id = path.getDisambiguator();
    if (id != null) builder.append(".").append(escape(id));
    builder.append(ext);
    return builder.toString();
  }

  private void migrateSchema(DasObject root, @Nullable JBZipFile file) throws IOException {
    // The schema's path length is passed as f, so zip entry names are relative to the schema's own
    // zip.
    int depth = DbSrcPath.of(root).size();
    for (DasObject object : myModel.traverser().withRoot(root).expand(Conditions.alwaysTrue()).preOrderDfsTraversal()) {
      // The schema root itself is skipped because migrate already copied its metadata.
      if (object == root) continue;
      DbSrcPath path = DbSrcPath.of(object);
      migrateOriginal(path, depth, file);
      // Staging files use the full path from index 0, under _staging_.
      migrateStaging(path);
    }
  }

  private void migrateStaging(DbSrcPath path) throws IOException {
    File stgFile = new File(createPath(myPath + File.separator + STAGING_DIR, path, 0, ".sql", File.separator));
    if (!stgFile.isFile()) return;
    byte[] stgData;
    try {
      stgData = FileUtil.loadFileBytes(stgFile);
    }
    catch (IOException e) {
      LOG.warn(e);
      return;
    }
    myBackend.putContent(path, stgData);
  }

  private void migrateOriginal(DbSrcPath path, int depth, @Nullable JBZipFile file) throws IOException {
    // Zip entry names always use "/", independent of the platform separator.
    String zipPath = createPath("", path, depth, ".sql", "/");
    JBZipEntry entry = file == null ? null : file.getEntry(zipPath);
    DbSrcStorageDsMetadata.MetaData metaData = getMetaData(path);
    byte[] data = null;
    if (entry != null) {
      try {
        data = entry.getData();
      }
      catch (IOException e) {
        LOG.warn(e);
        // On a read failure metadata is reset to EMPTY, so nothing at all is written for this
        // object.
        metaData = DbSrcStorageDsMetadata.MetaData.EMPTY;
      }
    }
    // Original content is stored with its metadata even when that metadata is empty; metadata
    // alone is stored only when non-empty.
    if (data != null) {
      myBackend.putOriginalContent(path, data, metaData);
    }
    else if (!DbSrcStorageDsMetadata.MetaData.isEmpty(metaData)) {
      myBackend.putMetaData(path, metaData);
    }
  }

  @NotNull
  private DbSrcStorageDsMetadata.MetaData getMetaData(DbSrcPath path) {
    try {
      // A missing key or a map read failure both yield EMPTY, so callers never receive null.
      return ObjectUtils.chooseNotNull(myMap.get(path), DbSrcStorageDsMetadata.MetaData.EMPTY);
    }
    catch (IOException e) {
      return DbSrcStorageDsMetadata.MetaData.EMPTY;
    }
  }

  /**
   * The two arrays are matched by position. '&' is escaped to "&amp;", so escaped sequences in
   * names can't be confused with real ones.
   */
  private static final String[] ESCAPE_FROM = new String[]{"/", "&", ".", "!", "\"", "\\", "<", ">", "|", "*", "?", ":"};
  private static final String[] ESCAPE_TO = new String[]{"&slash;", "&amp;", "&dot;", "&#33;", "&quot;", "&#92;", "&lt;", "&gt;", "&#124;", "&#42;", "&#63;", "&#58;"};
  private static final String EMPTY = "&empty;";

  /**
   * Null stays null, and an empty string becomes EMPTY so it still forms a visible path segment;
   * otherwise each listed character is replaced, e.g. "a.b" becomes "a&dot;b".
   */
  static String escape(String s) {
    if (s == null) return null;
    if (s.isEmpty()) return EMPTY;
    return StringUtil.replace(s, ESCAPE_FROM, ESCAPE_TO);
  }
}
