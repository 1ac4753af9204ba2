/*
 * Wraps another compile scope and hides every file whose type is in an excluded list, passing
 * everything else through to the delegate. getFiles takes the delegate's result and drops excluded
 * types. belongs checks the type named by the URL before it asks the delegate. Affected modules
 * come straight from the delegate, and user data is looked up in the delegate before this scope's
 * own holder.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.ExportableUserDataHolderBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilteredByFileTypeCompileScope extends ExportableUserDataHolderBase implements CompileScope {
  private final CompileScope myDelegate;
  /**
   * Checked by ArrayUtil.contains against each file's type; calling the constructor with no types
   * gives an empty array, which excludes nothing.
   */
  private final FileType[] myExcludedFileTypes;
  private final FileTypeManager myFileTypeManager;

  public FilteredByFileTypeCompileScope(CompileScope delegate, FileType... excludedFileTypes) {
    myDelegate = delegate;
    myExcludedFileTypes = excludedFileTypes;
    // Looked up once here and reused by every belongs call.
    myFileTypeManager = FileTypeManager.getInstance();
  }

  @NotNull
  @Override
  public VirtualFile[] getFiles(@Nullable FileType fileType, boolean inSourceOnly) {
    // The delegate has already applied the fileType and inSourceOnly filters; the loop below only
    // removes excluded types and keeps the delegate's order.
    final VirtualFile[] files = myDelegate.getFiles(fileType, inSourceOnly);
    List<VirtualFile> filtered = new ArrayList<VirtualFile>();
    for (VirtualFile file : files) {
      if (!ArrayUtil.contains(file.getFileType(), myExcludedFileTypes)) {
        filtered.add(file);
      }
    }
    return VfsUtil.toVirtualFileArray(filtered);
  }

  @Override
  public boolean belongs(String url) {
    // the file type is determined by the last path segment of the url
    String name = url.substring(url.lastIndexOf('/') + 1);
    return !ArrayUtil.contains(myFileTypeManager.getFileTypeByFileName(name), myExcludedFileTypes) && myDelegate.belongs(url);
  }

  @NotNull
  @Override
  public Module[] getAffectedModules() {
    return myDelegate.getAffectedModules();
  }

  @Override
  public <T> T getUserData(@NotNull Key<T> key) {
    // data of the delegate scope takes precedence over own data
    T data = myDelegate.getUserData(key);
    return data != null ? data : super.getUserData(key);
  }
}
