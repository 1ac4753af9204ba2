// Stand-in for the host platform: PersistentHashMap, a map kept in a file. Here the entries live in memory and the whole
// map is written to the file (through the key and value externalizers) on force() and close(); a file that cannot be
// read raises CorruptedException.
package com.intellij.util.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PersistentHashMap<Key, Value> {
  private static final int MAGIC = 0x50484D31;
  private final File myFile;
  private final KeyDescriptor<Key> myKeyDescriptor;
  private final DataExternalizer<Value> myValueExternalizer;
  private final Map<KeyWrapper, Value> myMap = new LinkedHashMap<>();
  private boolean myDirty;
  private boolean myClosed;

  public PersistentHashMap(File file, KeyDescriptor<Key> keyDescriptor, DataExternalizer<Value> valueExternalizer) throws IOException {
    this(file, keyDescriptor, valueExternalizer, 0, 0, null);
  }

  /**
   * The initialSize, version and lockContext arguments are ignored in this stub, so a file written
   * under another version loads as is; the platform records the version and rejects a file whose
   * version differs.
   */
  public PersistentHashMap(File file, KeyDescriptor<Key> keyDescriptor, DataExternalizer<Value> valueExternalizer,
                           int initialSize, int version, PagedFileStorage.StorageLockContext lockContext) throws IOException {
    myFile = file;
    myKeyDescriptor = keyDescriptor;
    myValueExternalizer = valueExternalizer;
    if (file.isFile() && file.length() > 0) load();
  }

  private void load() throws IOException {
    try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(myFile)))) {
      if (in.readInt() != MAGIC) throw new PersistentEnumeratorBase.CorruptedException("Not a map file: " + myFile);
      int size = in.readInt();
      for (int i = 0; i < size; i++) {
        Key key = myKeyDescriptor.read(in);
        Value value = myValueExternalizer.read(in);
        myMap.put(new KeyWrapper(key), value);
      }
    }
    catch (PersistentEnumeratorBase.CorruptedException e) {
      throw e;
    }
    catch (IOException | RuntimeException e) {
      throw new PersistentEnumeratorBase.CorruptedException("Cannot read " + myFile + ": " + e);
    }
  }

  public synchronized Value get(Key key) throws IOException {
    return myMap.get(new KeyWrapper(key));
  }

  public synchronized boolean containsMapping(Key key) throws IOException {
    return myMap.containsKey(new KeyWrapper(key));
  }

  public synchronized void put(Key key, Value value) throws IOException {
    myMap.put(new KeyWrapper(key), value);
    myDirty = true;
  }

  public synchronized void remove(Key key) throws IOException {
    if (myMap.remove(new KeyWrapper(key)) != null) myDirty = true;
  }

  public synchronized boolean isDirty() { return myDirty; }

  public synchronized boolean isClosed() { return myClosed; }

  /** Writes the map to its file when it changed. */
  public synchronized void force() {
    if (!myDirty || myClosed) return;
    try {
      File dir = myFile.getAbsoluteFile().getParentFile();
      if (dir != null) dir.mkdirs();
      try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new SafeFileOutputStream(myFile)))) {
        out.writeInt(MAGIC);
        out.writeInt(myMap.size());
        for (Map.Entry<KeyWrapper, Value> e : myMap.entrySet()) {
          myKeyDescriptor.save(out, e.getKey().key);
          myValueExternalizer.save(out, e.getValue());
        }
      }
      myDirty = false;
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public synchronized void close() throws IOException {
    try {
      force();
    }
    catch (RuntimeException e) {
      if (e.getCause() instanceof IOException) throw (IOException)e.getCause();
      throw e;
    }
    finally {
      myClosed = true;
    }
  }

  private final class KeyWrapper {
    final Key key;

    KeyWrapper(Key key) { this.key = key; }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object o) {
      return o instanceof PersistentHashMap.KeyWrapper && myKeyDescriptor.isEqual(key, ((KeyWrapper)o).key);
    }

    @Override
    public int hashCode() { return myKeyDescriptor.getHashCode(key); }
  }
}
