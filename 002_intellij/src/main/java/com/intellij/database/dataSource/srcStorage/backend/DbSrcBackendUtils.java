/*
 * Converts source-storage objects to and from their on-disk form and builds the paths they live
 * under. serializeMetaData writes a UTF-8 header of a "#n:" name line and an optional "#i:"
 * identity line, then the YAML of the metadata. extractNameAndIdentity reads those header lines
 * back from raw bytes. deserializeMetaData loads the same stream as YAML, where the '#' header
 * lines are comments, using the shared REPRESENTER that writes MetaData as a tagged sequence.
 * getDir and appendPath turn a root, a staging flag and each kind/name segment into a directory
 * path, with every name reduced to ASCII and given a short hash suffix.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata;
import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata.MetaData;
import com.intellij.database.util.DbUtil;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.xuender.unidecode.Unidecode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

public class DbSrcBackendUtils {
  private static final Logger LOG = Logger.getInstance(DbSrcBackendUtils.class);

  /**
   * Name and disambiguator are escaped so that a newline inside them cannot split the line-based
   * header. For example, name "t1" with no disambiguator and EMPTY metadata gives just the bytes
   * "#n:t1". An IOException yields an empty array rather than a partial header.
   */
  public static byte[] serializeMetaData(@NotNull DbSrcPath object, @NotNull DbSrcStorageDsMetadata.MetaData metaData) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    OutputStreamWriter writer = new OutputStreamWriter(stream, CharsetToolkit.UTF8_CHARSET);
    try {
      writer.write("#n:");
      writer.write(StringUtil.escapeStringCharacters(object.getName()));
      if (object.getDisambiguator() != null) {
        writer.write("\n#i:");
        writer.write(StringUtil.escapeStringCharacters(object.getDisambiguator()));
      }
      // This is a reference comparison with the EMPTY instance, so only that exact object skips
      // the YAML body.
      if (metaData != DbSrcStorageDsMetadata.MetaData.EMPTY) {
        writer.write("\n");
        new Yaml(REPRESENTER).dump(metaData, writer);
      }
      writer.flush();
      return stream.toByteArray();
    }
    catch (IOException e) {
      return ArrayUtil.EMPTY_BYTE_ARRAY;
    }
  }

  @NotNull
  static DbSrcStorageDsMetadata.MetaData deserializeMetaData(InputStream stream) {
    try {
      // Loading runs with the metadata class's loader so SnakeYAML can resolve MetaData. An empty
      // document loads as null and becomes EMPTY, and any parse failure is logged and also mapped
      // to EMPTY.
      DbSrcStorageDsMetadata.MetaData meta = (DbSrcStorageDsMetadata.MetaData)RemoteUtil.executeWithClassLoader(
        () -> new Yaml(new Constructor(MetaData.class), REPRESENTER).load(stream), DbSrcStorageDsMetadata.class.getClassLoader());
      return ObjectUtils.chooseNotNull(meta, MetaData.EMPTY);
    }
    catch (Exception e) {
      LOG.warn(e);
      return MetaData.EMPTY;
    }
  }

  @NotNull
  static Path getDir(@NotNull String root, boolean staging, @Nullable DbSrcPath object, @Nullable String group, @Nullable String ext) {
    FileSystem fs = FileSystems.getDefault();
    String sep = fs.getSeparator();
    return fs.getPath(getDir(root, staging, object, group, ext, sep));
  }

  @NotNull
  private static String getDir(@NotNull String root,
                               boolean staging,
                               @Nullable DbSrcPath object,
                               @Nullable String group,
                               @Nullable String ext,
                               @NotNull String sep) {
    StringBuilder path = new StringBuilder();
    path.append(root).append(sep).append(staging ? "_staging_" : "_src_");
    if (object != null) {
      appendPath(path.append(sep), object, 0, sep);
    }
    if (group != null) {
      path.append(sep).append(group);
    }
    else if (ext != null) {
      path.append(ext);
    }
    return path.toString();
  }

  /**
   * Writes kind, separator and name for each segment from start onward, with no trailing
   * separator. Only the last name is hashed together with the disambiguator. For example, kinds
   * [schema, table] and names [s, t] give "schema/s.H1/table/t.H2".
   */
  public static void appendPath(@NotNull StringBuilder res, @NotNull DbSrcPath object, int start, @NotNull String sep) {
    int s = object.size();
    for (int i = start; i < s; i++) {
      res.append(object.kind(i)).append(sep);
      if (i != s - 1) {
        appendSimpleName(res, object.name(i), null);
        res.append(sep);
      }
      else {
        appendSimpleName(res, object.name(i), object.getDisambiguator());
      }
    }
  }

  public static String getSimpleName(@NotNull String name, @Nullable String identity) {
    StringBuilder builder = new StringBuilder();
    appendSimpleName(builder, name, identity);
    return builder.toString();
  }

  private static void appendSimpleName(@NotNull StringBuilder res, @NotNull String name, @Nullable String identity) {
    // Unidecode transliterates to ASCII first, and then any character other than a letter, digit,
    // '-' or '.' becomes '_', so different names can collapse to the same text before the suffix.
    String trans = Unidecode.decode(name);
    int l = trans.length();
    for (int i = 0; i < l; i++) {
      char c = trans.charAt(i);
      if ('a' <= c && c <= 'z' ||
          'A' <= c && c <= 'Z' ||
          '0' <= c && c <= '9' ||
          c == '-' || c == '.') {
        res.append(c);
      }
      else {
        res.append('_');
      }
    }
    res.append(".");
    // suffix with an unpadded url-safe Base64 hash of name and identity to keep file names distinct
    int hc = name.hashCode() + Comparing.hashcode(identity) * 31;
    // Four little-endian bytes encode to eight Base64 characters, the last two of which are '='
    // padding, so the loop stops after six. The URL-safe alphabet uses '-' and '_' instead of '+'
    // and '/', which keeps the suffix valid in file names.
    byte[] bytes = {(byte)(hc & 0xFF), (byte)(hc >>> 8 & 0xFF), (byte)(hc >>> 16 & 0xFF), (byte)(hc >>> 24 & 0xFF)};
    for (byte b : Base64.getUrlEncoder().encode(bytes)) {
      if (b == '=') {
        break;
      }
      res.append((char)b);
    }
  }


  @NotNull
  public static DbSrcPath createPath(@Nullable DbSrcPath parent, @NotNull String name, @NotNull String kind, @Nullable String identity) {
    List<String> names, kinds;
    if (parent == null) {
      names = Collections.singletonList(name);
      kinds = Collections.singletonList(kind);
    }
    else {
      names = ContainerUtil.newArrayListWithCapacity(parent.size() + 1);
      kinds = ContainerUtil.newArrayListWithCapacity(parent.size() + 1);
      ContainerUtil.addAll(names, parent.names());
      names.add(name);
      ContainerUtil.addAll(kinds, parent.kinds());
      kinds.add(kind);
    }
    return new DbSrcPath(names, kinds, identity);
  }


  @Nullable
  static Pair<String, String> extractNameAndIdentity(byte[] data) {
    int end = getPropertyLineEnd(data, 0, 'n');
    if (end == -1) return null;
    String name = DbUtil.intern(toStr(data, 3, end));
    String identity = null;
    if (end + 1 < data.length) {
      int s = end;
      // end+1 < length guarantees that data[s+1] exists; stepping over a CRLF pair lets Windows
      // line endings parse like LF.
      if (data[s] == '\r' && data[s + 1] == '\n') {
        s++;
      }
      end = getPropertyLineEnd(data, s + 1, 'i');
      if (end != -1) {
        identity = DbUtil.intern(toStr(data, s + 4, end));
      }
    }
    return Pair.create(name, identity);
  }

  private static String toStr(byte[] data, int start, int end) {
    // Decodes as UTF-8, the charset serializeMetaData writes.
    return StringUtil.unescapeStringCharacters(new String(data, start, end - start, CharsetToolkit.UTF8_CHARSET));
  }

  /**
   * Returns the index of the first CR or LF after the "#l:" prefix at start, or data.length if the
   * line runs to the end. It returns -1 when fewer than three bytes remain or the prefix does not
   * match.
   */
  private static int getPropertyLineEnd(byte[] data, int start, char l) {
    if (start + 2 < data.length && data[start] == '#' && data[start + 1] == l && data[start + 2] == ':') {
      for (int i = start + 3; i < data.length; i++) {
        byte c = data[i];
        if (c == '\r' || c == '\n') {
          return i;
        }
      }
      return data.length;
    }
    return -1;
  }

  @NotNull
  public static <T> List<T> clearAndGet(@NotNull Iterable<T> set) {
    List<T> values = ContainerUtil.newArrayList();
    for (Iterator<T> it = set.iterator(); it.hasNext(); ) {
      values.add(it.next());
      it.remove();
    }
    return values;
  }

  /**
   * Forwards every call, close included, straight to the wrapped stream.
   */
  public static class InputStreamWrapper extends InputStream {
    private final InputStream delegate;

    public InputStreamWrapper(@NotNull InputStream delegate) {this.delegate = delegate;}

    @Override
    public int read() throws IOException {
      return delegate.read();
    }

    @Override
    public int read(@NotNull byte[] b) throws IOException {
      return delegate.read(b);
    }

    @Override
    public int read(@NotNull byte[] b, int off, int len) throws IOException {
      return delegate.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
      return delegate.available();
    }

    @Override
    public boolean markSupported() {
      return delegate.markSupported();
    }

    @Override
    public long skip(long n) throws IOException {
      return delegate.skip(n);
    }

    @Override
    public synchronized void mark(int readlimit) {
      delegate.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
      delegate.reset();
    }

    @Override
    public void close() throws IOException {
      delegate.close();
    }
  }

  static final Tag META_DATA_TAG = new Tag("md");
  /**
   * Writes MetaData as a flow-style sequence tagged "md" holding six fields, and the array order
   * here is the order they appear on disk.
   */
  private static final Representer REPRESENTER = new Representer() {
    {
      addClassTag(MetaData.class, META_DATA_TAG);
      representers.put(MetaData.class, new Represent() {
        @Override
        public Node representData(Object data) {
          MetaData md = (MetaData)data;
          return representSequence(META_DATA_TAG,
                                   Arrays.asList(new Serializable[]{md.srcVersion, md.contentHash, md.offsets, md.kinds,
                                     md.introContentVersion, md.genContentVersion}), true);
        }
      });
    }
  };


}
