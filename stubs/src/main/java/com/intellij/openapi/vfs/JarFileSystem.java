// Stand-in for the host platform: JarFileSystem, the entries of jar/zip files as virtual files ("jar://<jar path>!/<entry>").
package com.intellij.openapi.vfs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JarFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "jar";
  public static final String JAR_SEPARATOR = "!/";
  private static final JarFileSystem INSTANCE = new JarFileSystem();

  public static JarFileSystem getInstance() { return INSTANCE; }

  @Override
  public String getProtocol() { return PROTOCOL; }

  /** Path form: "/path/to/file.jar!/dir/Entry.class"; "/path/to/file.jar!/" is the root. */
  @Override
  public VirtualFile findFileByPath(String path) {
    int sep = path.indexOf(JAR_SEPARATOR);
    if (sep < 0) return null;
    File jar = new File(path.substring(0, sep));
    if (!jar.isFile()) return null;
    String entry = path.substring(sep + JAR_SEPARATOR.length());
    // Each call builds a new entry object, so compare entries with equals; the platform returns
    // one cached object per file.
    JarEntryFile file = new JarEntryFile(jar, entry);
    return file.exists() ? file : null;
  }

  public VirtualFile getJarRootForLocalFile(VirtualFile file) {
    return findFileByPath(file.getPath() + JAR_SEPARATOR);
  }

  /** The local jar file an entry belongs to (a local jar file stands for itself). */
  public VirtualFile getVirtualFileForJar(VirtualFile entryFile) {
    if (entryFile == null) return null;
    String path = entryFile.getPath();
    int sep = path.indexOf(JAR_SEPARATOR);
    // A path without "!/" gives the local file itself in this stub. The platform gives null for a
    // file that is not inside an archive.
    return LocalFileSystem.getInstance().findFileByPath(sep < 0 ? path : path.substring(0, sep));
  }

  private final class JarEntryFile extends VirtualFile {
    private final File myJar;
    private final String myEntry;

    JarEntryFile(File jar, String entry) {
      myJar = jar;
      myEntry = entry.endsWith("/") ? entry.substring(0, entry.length() - 1) : entry;
    }

    private List<String> entryNames() {
      List<String> names = new ArrayList<>();
      try (ZipFile zip = new ZipFile(myJar)) {
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) names.add(entries.nextElement().getName());
      }
      catch (IOException ignored) { }
      return names;
    }

    @Override public boolean exists() {
      if (myEntry.isEmpty()) return true;
      for (String name : entryNames()) {
        if (name.equals(myEntry) || name.startsWith(myEntry + "/")) return true;
      }
      return false;
    }

    @Override public String getName() {
      if (myEntry.isEmpty()) return myJar.getName();
      return myEntry.substring(myEntry.lastIndexOf('/') + 1);
    }

    @Override public VirtualFileSystem getFileSystem() { return JarFileSystem.this; }

    @Override public String getPath() { return myJar.getPath().replace('\\', '/') + JAR_SEPARATOR + myEntry; }

    @Override public boolean isWritable() { return false; }

    @Override public boolean isDirectory() {
      if (myEntry.isEmpty()) return true;
      for (String name : entryNames()) {
        if (name.startsWith(myEntry + "/")) return true;
      }
      return false;
    }

    @Override public boolean isValid() { return myJar.isFile(); }

    @Override public VirtualFile getParent() {
      if (myEntry.isEmpty()) return null;
      int slash = myEntry.lastIndexOf('/');
      return new JarEntryFile(myJar, slash < 0 ? "" : myEntry.substring(0, slash));
    }

    @Override public VirtualFile[] getChildren() {
      String prefix = myEntry.isEmpty() ? "" : myEntry + "/";
      Set<String> children = new LinkedHashSet<>();
      for (String name : entryNames()) {
        if (!name.startsWith(prefix) || name.length() == prefix.length()) continue;
        String rest = name.substring(prefix.length());
        int slash = rest.indexOf('/');
        children.add(prefix + (slash < 0 ? rest : rest.substring(0, slash)));
      }
      List<VirtualFile> result = new ArrayList<>();
      for (String child : children) result.add(new JarEntryFile(myJar, child));
      return result.toArray(new VirtualFile[0]);
    }

    @Override public byte[] contentsToByteArray() throws IOException {
      try (ZipFile zip = new ZipFile(myJar)) {
        ZipEntry e = zip.getEntry(myEntry);
        if (e == null || e.isDirectory()) throw new IOException("Not a file entry: " + getPath());
        try (InputStream in = zip.getInputStream(e)) {
          return in.readAllBytes();
        }
      }
    }

    @Override public InputStream getInputStream() throws IOException { return new ByteArrayInputStream(contentsToByteArray()); }

    @Override public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
      throw new IOException("Jar entries are read-only: " + getPath());
    }

    @Override public long getTimeStamp() { return myJar.lastModified(); }

    @Override public long getLength() {
      try (ZipFile zip = new ZipFile(myJar)) {
        ZipEntry e = zip.getEntry(myEntry);
        return e == null ? 0 : e.getSize();
      }
      catch (IOException e) {
        return 0;
      }
    }

    @Override public boolean equals(Object o) {
      return o instanceof JarEntryFile && ((JarEntryFile)o).myJar.equals(myJar) && ((JarEntryFile)o).myEntry.equals(myEntry);
    }

    @Override public int hashCode() { return myJar.hashCode() * 31 + myEntry.hashCode(); }
  }
}
