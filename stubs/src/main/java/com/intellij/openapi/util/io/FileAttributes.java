// Stand-in for the host platform: FileAttributes, the attributes of a file system entry.
package com.intellij.openapi.util.io;

public final class FileAttributes {
  public final long length;
  public final long lastModified;
  private final boolean myDirectory;
  private final boolean mySpecial;
  private final boolean mySymLink;
  private final boolean myHidden;
  private final boolean myWritable;

  public FileAttributes(boolean isDirectory, boolean isSpecial, boolean isSymlink, boolean isHidden, long length, long lastModified,
                        boolean isWritable) {
    myDirectory = isDirectory;
    mySpecial = isSpecial;
    mySymLink = isSymlink;
    myHidden = isHidden;
    this.length = length;
    this.lastModified = lastModified;
    myWritable = isWritable;
  }

  public boolean isDirectory() { return myDirectory; }

  public boolean isFile() { return !myDirectory && !mySpecial; }

  public boolean isSpecial() { return mySpecial; }

  public boolean isSymLink() { return mySymLink; }

  public boolean isHidden() { return myHidden; }

  public boolean isWritable() { return myWritable; }
}
