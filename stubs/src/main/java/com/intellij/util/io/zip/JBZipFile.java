// Stand-in for the host platform: JBZipFile, a zip file whose entries can be read, written and erased in place. Here the
// entries are read into memory when opened and the file is rewritten on close() when something changed.
package com.intellij.util.io.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class JBZipFile implements AutoCloseable {
  private final File myFile;
  private final Map<String, JBZipEntry> myEntries = new LinkedHashMap<>();
  boolean myModified;

  public JBZipFile(String path) throws IOException { this(new File(path)); }

  public JBZipFile(File file) throws IOException {
    myFile = file;
    if (file.isFile() && file.length() > 0) {
      try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
          ZipEntry e = entries.nextElement();
          byte[] data;
          try (InputStream in = zip.getInputStream(e)) {
            data = in.readAllBytes();
          }
          JBZipEntry entry = new JBZipEntry(this, e.getName());
          entry.load(data, e.getTime(), e.getComment());
          myEntries.put(e.getName(), entry);
        }
      }
    }
    else {
      myModified = true;
    }
  }

  public JBZipEntry getEntry(String name) { return myEntries.get(name); }

  public JBZipEntry getOrCreateEntry(String name) {
    JBZipEntry entry = myEntries.get(name);
    if (entry == null) {
      entry = new JBZipEntry(this, name);
      myEntries.put(name, entry);
      myModified = true;
    }
    return entry;
  }

  public List<JBZipEntry> getEntries() { return new ArrayList<>(myEntries.values()); }

  void erase(JBZipEntry entry) {
    if (myEntries.remove(entry.getName()) != null) myModified = true;
  }

  @Override
  public void close() throws IOException {
    if (!myModified) return;
    File dir = myFile.getAbsoluteFile().getParentFile();
    if (dir != null) dir.mkdirs();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(myFile))) {
      for (JBZipEntry entry : myEntries.values()) {
        ZipEntry e = new ZipEntry(entry.getName());
        if (entry.getTime() >= 0) e.setTime(entry.getTime());
        if (entry.getComment() != null) e.setComment(entry.getComment());
        out.putNextEntry(e);
        byte[] data = entry.getData();
        if (data != null) out.write(data);
        out.closeEntry();
      }
    }
    myModified = false;
  }
}
