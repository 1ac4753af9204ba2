// Stand-in for the host platform: a named, versioned piece of data stored with a file in the VFS. The stand-in keeps
// the data in memory for the run.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileAttribute {
  private static final Map<String, byte[]> ourData = new ConcurrentHashMap<>();

  private final String myId;
  private final int myVersion;
  private final boolean myFixedSize;

  public FileAttribute(@NotNull String id, int version, boolean fixedSize) {
    myId = id;
    myVersion = version;
    myFixedSize = fixedSize;
  }

  public boolean isFixedSize() {
    return myFixedSize;
  }

  private String key(VirtualFile file) {
    return myId + "#" + myVersion + "#" + file.getPath();
  }

  /** The stored data of the file, or null when nothing was written. */
  @Nullable
  public DataInputStream readAttribute(@NotNull VirtualFile file) {
    byte[] data = ourData.get(key(file));
    return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
  }

  /** A stream whose content replaces the stored data when it is closed. */
  @NotNull
  public DataOutputStream writeAttribute(@NotNull VirtualFile file) {
    String key = key(file);
    return new DataOutputStream(new ByteArrayOutputStream() {
      @Override
      public void close() {
        ourData.put(key, toByteArray());
      }
    });
  }
}
