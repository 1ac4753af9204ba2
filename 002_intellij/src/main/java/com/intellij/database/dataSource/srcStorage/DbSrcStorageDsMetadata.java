/*
 * Stores per-object source metadata on disk in a persistent hash map, keyed by DbSrcPath. The
 * custom key descriptor and value externalizer below control how keys and values are written. If
 * the file is found corrupted when it is opened, it is deleted and an empty map is created in its
 * place. Storing null or EMPTY removes the entry, so an absent entry and an empty record mean the
 * same thing. I/O failures during get, put and dispose are logged, and get then reports no data.
 * `flush` forces pending writes and `dispose` closes the map, so the map must not be used after
 * dispose.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.database.util.DbUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.KeyDescriptor;
import com.intellij.util.io.PagedFileStorage;
import com.intellij.util.io.PersistentEnumeratorBase;
import com.intellij.util.io.PersistentHashMap;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbSrcStorageDsMetadata implements Disposable {
  private static final Logger LOG = Logger.getInstance(DbSrcStorageDsMetadata.class);

  private final PersistentHashMap<DbSrcPath, MetaData> myObjects;

  public DbSrcStorageDsMetadata(@NotNull File file) throws IOException {
    myObjects = createMapOrRecreate(file);
  }

  public void flush() {
    myObjects.force();
  }

  @NotNull
  private static PersistentHashMap<DbSrcPath, MetaData> createMapOrRecreate(@NotNull File file) throws IOException {
    try {
      FileUtil.createParentDirs(file.getParentFile());
      return createMap(file);
    }
    catch (PersistentEnumeratorBase.CorruptedException e) {
      // On corruption the stored data is thrown away and a fresh map is opened. If this second
      // attempt fails, its IOException reaches the caller.
      FileUtil.delete(file);
      return createMap(file);
    }
  }

  @NotNull
  public static PersistentHashMap<DbSrcPath, MetaData> createMap(@NotNull File file) throws IOException {
    return new PersistentHashMap<>(file, new MyKeyDescriptor(), new MyDataExternalizer(),
                                   1024, 0,
                                   new PagedFileStorage.StorageLockContext(true));
  }

  @Nullable
  public MetaData getMetaData(@NotNull DbSrcPath path) {
    try {
      // An IOException here is logged and treated the same as a missing entry.
      return myObjects.get(path);
    }
    catch (IOException e) {
      LOG.warn(e);
      return null;
    }
  }

  public void putMetaData(@NotNull DbSrcPath object, @Nullable MetaData data) {
    try {
      // Removing empty records keeps them out of the file. MetaData.isEmpty treats a null result
      // and EMPTY alike, so readers see no difference.
      if (data == null || data.equals(MetaData.EMPTY)) myObjects.remove(object);
      else myObjects.put(object, data);
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }

  @Override
  public void dispose() {
    try {
      myObjects.close();
    }
    catch (IOException e) {
      LOG.warn(e);
    }
  }


  /**
   * Writes one unnamed node. For null or EMPTY metadata the node has no children. Otherwise it
   * holds the format and version fields and an "offs" node whose children are named by offset and
   * carry the matching kind. For example, offsets [10, 42] with kinds ['F', 'D'] become children
   * "10"→F and "42"→D.
   */
  public static void serialize(MetaData metaData, HierarchicalStreamWriter stream) {
    stream.startNode("");
    if (metaData != null && !metaData.equals(MetaData.EMPTY)) {
      PairConsumer<String, String> adder = (k, v) -> {
        stream.startNode(k);
        stream.setValue(v);
        stream.endNode();
      };
      adder.consume("fmtVer", String.valueOf(MyDataExternalizer.DATA_VERSION));
      adder.consume("srcVer", String.valueOf(metaData.srcVersion));
      adder.consume("introVer", String.valueOf(metaData.introContentVersion));
      adder.consume("genVer", String.valueOf(metaData.genContentVersion));
      adder.consume("hash", String.valueOf(metaData.contentHash));
      if (metaData.kinds != null && metaData.offsets != null) {
        stream.startNode("offs");
        // If offsets and kinds differ in length, only the pairs present in both are written.
        int count = Math.min(metaData.kinds.length, metaData.offsets.length);
        for (int i = 0; i < count; i++) {
          stream.startNode(String.valueOf(metaData.offsets[i]));
          stream.setValue(String.valueOf(metaData.kinds[i]));
          stream.endNode();
        }
        stream.endNode();
      }
    }
    stream.endNode();
  }

  public static MetaData deserialize(HierarchicalStreamReader stream) {
    return MetaData.EMPTY;
  }


  public static final class MetaData {
    /**
     * EMPTY uses Integer.MIN_VALUE for both content versions. Records read in older formats get 0
     * instead, so they do not equal EMPTY.
     */
    public static final MetaData EMPTY = new MetaData(null, 0, null, null, Integer.MIN_VALUE, Integer.MIN_VALUE);

    public final Long srcVersion;
    public final int contentHash;
    /**
     * offsets and kinds are parallel arrays: kinds[i] belongs to offsets[i]. The serializer and
     * the reader both pair them by index.
     */
    public final int[] offsets;
    public final char[] kinds;
    public final int introContentVersion;
    public final int genContentVersion;

    public static boolean isEmpty(@Nullable MetaData data) {
      return data == null || data.equals(EMPTY);
    }

    public MetaData(Long srcVersion,
                    int contentHash,
                    int[] offsets,
                    char[] kinds,
                    int introContentVersion,
                    int genContentVersion) {
      this.srcVersion = srcVersion;
      this.contentHash = contentHash;
      this.offsets = offsets;
      this.kinds = kinds;
      this.introContentVersion = introContentVersion;
      this.genContentVersion = genContentVersion;
    }

    @NotNull
    public static MetaData modSrcVersion(@Nullable MetaData data, @Nullable Long srcVersion) {
      // A null record is treated as EMPTY. The new record reuses the array references of the old
      // one.
      if (data == null) data = EMPTY;
      return new MetaData(srcVersion, data.contentHash, data.offsets, data.kinds, data.introContentVersion, data.genContentVersion);
    }

    @NotNull
    public static MetaData modContentVersion(@Nullable MetaData data, int introVer, int genVer) {
      if (data == null) data = EMPTY;
      return new MetaData(data.srcVersion, data.contentHash, data.offsets, data.kinds, introVer, genVer);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      MetaData data = (MetaData)o;

      if (contentHash != data.contentHash) return false;
      if (srcVersion != null ? !srcVersion.equals(data.srcVersion) : data.srcVersion != null) return false;
      // Arrays are compared by content, so two records with separately allocated but equal arrays
      // are equal.
      if (!Arrays.equals(offsets, data.offsets)) return false;
      if (!Arrays.equals(kinds, data.kinds)) return false;
      if (introContentVersion != data.introContentVersion) return false;
      if (genContentVersion != data.genContentVersion) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = srcVersion != null ? srcVersion.hashCode() : 0;
      result = 31 * result + contentHash;
      result = 31 * result + Arrays.hashCode(offsets);
      result = 31 * result + Arrays.hashCode(kinds);
      result = 31 * result + introContentVersion;
      result = 31 * result + genContentVersion;
      return result;
    }
  }

  // Versions below 2 keep no offsets, version 2 keeps kinds as byte indexes into OLD_KINDS,
  // version 3 keeps kinds as chars followed by the content versions.
  private static class MyDataExternalizer implements DataExternalizer<MetaData> {
    /**
     * Written as the first byte of every record, so read can tell which layout follows.
     */
    private static final byte DATA_VERSION = 3;
    private static final String OLD_KINDS = "_FODS;";

    @Override
    public void save(@NotNull DataOutput out, MetaData value) throws IOException {
      // Layout: version byte, a presence flag, an optional long, the hash, the offset count, the
      // offsets, the kinds as chars, then the two content versions. No separate kind count is
      // written, so read takes the offset count for both arrays. kinds must therefore have the
      // same length as offsets, or both must be null.
      out.write(DATA_VERSION);
      out.writeBoolean(value.srcVersion != null);
      if (value.srcVersion != null) out.writeLong(value.srcVersion);
      out.writeInt(value.contentHash);
      out.writeInt(value.offsets == null ? 0 : value.offsets.length);
      if (value.offsets != null) {
        for (int offset: value.offsets) out.writeInt(offset);
      }
      if (value.kinds != null) {
        for (char kind: value.kinds) out.writeChar(kind);
      }
      out.writeInt(value.introContentVersion);
      out.writeInt(value.genContentVersion);
    }

    @Override
    public MetaData read(@NotNull DataInput in) throws IOException {
      byte ver = in.readByte();
      // Formats below 2 have no presence flag. In them, version byte 1 means a source version
      // follows and 0 means none does.
      boolean srcVersionNotNull = ver < 2 ? ver == 1 : in.readBoolean();
      Long srcVersion = srcVersionNotNull ? in.readLong() : null;
      int contentHash = in.readInt();
      // Older records have no offsets, so they take EMPTY's null arrays and content versions of 0.
      if (ver < 2) return new MetaData(srcVersion, contentHash, MetaData.EMPTY.offsets, MetaData.EMPTY.kinds, 0, 0);
      int size = in.readInt();
      // A count above 100 is treated as corruption rather than allocating arrays from garbage
      // data.
      if (size > 100) throw new IOException("Corrupted data format");
      int[] offsets = null;
      char[] kinds = null;
      // A count of 0 reads back as null arrays, even if the saved record held empty arrays.
      if (size != 0) {
        offsets = new int[size];
        kinds = new char[size];
        for (int i = 0; i < offsets.length; i++) {
          offsets[i] = in.readInt();
        }
        for (int i = 0; i < kinds.length; i++) {
          // Format 2 stored each kind as a one-byte index into OLD_KINDS, while format 3 stores
          // the char itself.
          kinds[i] = ver == 2 ? getV2Char(in.readByte()) : in.readChar();
        }
      }
      // Format 2 has no content versions, so they default to 0.
      if (ver < 3) return new MetaData(srcVersion, contentHash, offsets, kinds, 0, 0);
      int maj = in.readInt();
      int min = in.readInt();
      return new MetaData(srcVersion, contentHash, offsets, kinds, maj, min);
    }

    private static char getV2Char(byte ord) {
      // An out-of-range byte falls back to index 0. For example, byte 7 yields '_'.
      return OLD_KINDS.charAt(ord < 0 || ord >= OLD_KINDS.length() ? 0 : ord);
    }
  }


  private static class MyKeyDescriptor implements KeyDescriptor<DbSrcPath> {

    @Override
    public int getHashCode(DbSrcPath value) {
      // Delegates to DbSrcPath equality and hashing, which consider only the visible entries, so
      // prefix views work as lookup keys.
      return Comparing.hashcode(value);
    }

    @Override
    public boolean isEqual(DbSrcPath val1, DbSrcPath val2) {
      return Comparing.equal(val1, val2);
    }

    @Override
    public void save(@NotNull DataOutput out, DbSrcPath value) throws IOException {
      // Writes only the visible entries, so a prefix view is stored like a standalone path of that
      // size.
      int size = value.size();
      out.writeInt(size);
      for (int i = 0; i < size; i++) {
        out.writeUTF(value.name(i));
        out.writeUTF(value.kind(i));
      }
      String d = value.getDisambiguator();
      out.writeBoolean(d != null);
      if (d != null) {
        out.writeUTF(d);
      }
    }

    @Override
    public DbSrcPath read(@NotNull DataInput in) throws IOException {
      int size = in.readInt();
      // A size above 10 is treated as a corrupted key.
      if (size > 10) throw new IOException("Corrupted key format");
      List<String> names = ContainerUtil.newArrayListWithCapacity(size);
      List<String> kinds = ContainerUtil.newArrayListWithCapacity(size);
      for (int i = 0; i < size; i++) {
        // Interning shares equal name and kind strings across the many keys read from disk.
        names.add(DbUtil.intern(in.readUTF()));
        kinds.add(DbUtil.intern(in.readUTF()));
      }
      String disambiguator = in.readBoolean() ? in.readUTF() : null;
      return new DbSrcPath(names, kinds, disambiguator);
    }
  }
}
