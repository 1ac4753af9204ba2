// Stand-in for the host platform: NewVirtualFile, a file of a NewVirtualFileSystem; everything it knows it asks its file
// system for. Built and cached by VfsImplUtil.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A concrete file that keeps only its name, path, parent and id, and asks its file system for
 * everything else on each call, so isValid reports whether the file system says the file exists at
 * that moment. Each new object registers with PersistentFS under a fresh id from a shared counter.
 */
public class NewVirtualFile extends VirtualFile implements VirtualFileWithId {
  private static final AtomicInteger ourIds = new AtomicInteger();
  private final NewVirtualFileSystem myFileSystem;
  private final NewVirtualFile myParent;
  private final String myName;
  private final String myPath;
  private final int myId = ourIds.incrementAndGet();
  private volatile boolean myDirty;

  NewVirtualFile(NewVirtualFileSystem fileSystem, NewVirtualFile parent, String name, String path) {
    myFileSystem = fileSystem;
    myParent = parent;
    myName = name;
    myPath = path;
    com.intellij.openapi.vfs.newvfs.persistent.PersistentFS.getInstance().register(this);
  }

  @Override public int getId() { return myId; }
  @Override public String getName() { return myName; }
  @Override public NewVirtualFileSystem getFileSystem() { return myFileSystem; }
  @Override public String getPath() { return myPath; }
  @Override public boolean isWritable() { return myFileSystem.isWritable(this); }
  @Override public boolean isDirectory() { return myFileSystem.isDirectory(this); }
  @Override public boolean isValid() { return myFileSystem.exists(this); }
  @Override public NewVirtualFile getParent() { return myParent; }

  @Override
  public VirtualFile[] getChildren() {
    String[] names = myFileSystem.list(this);
    VirtualFile[] result = new VirtualFile[names.length];
    for (int i = 0; i < names.length; i++) result[i] = VfsImplUtil.child(this, names[i]);
    return result;
  }

  @Override public byte[] contentsToByteArray() throws IOException { return myFileSystem.contentsToByteArray(this); }
  @Override public InputStream getInputStream() throws IOException { return myFileSystem.getInputStream(this); }

  @Override
  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    return myFileSystem.getOutputStream(this, requestor, newModificationStamp, newTimeStamp);
  }

  @Override public long getTimeStamp() { return myFileSystem.getTimeStamp(this); }
  @Override public long getLength() { return myFileSystem.getLength(this); }

  public boolean isDirty() { return myDirty; }

  public void markDirty() { myDirty = true; }

  public void markClean() { myDirty = false; }

  @Override public String toString() { return myFileSystem.getProtocol() + "://" + myPath; }
}
