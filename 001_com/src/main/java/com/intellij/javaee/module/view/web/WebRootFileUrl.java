package com.intellij.javaee.module.view.web;

import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The path of a file's node in the Web tool window: the project, the web facet, then the directories from the web root
 * down to the file.
 */
public class WebRootFileUrl {
  private WebRootFileUrl() {
  }

  /** Null when the element is no file or directory under a web root of its web facet. */
  @Nullable
  public static Object[] getPath(@NotNull PsiElement element) {
    if (!(element instanceof PsiFileSystemItem)) return null;
    WebFacet facet = WebUtil.getWebFacet(element);
    VirtualFile file = ((PsiFileSystemItem)element).getVirtualFile();
    if (facet == null || file == null) return null;
    for (WebRoot root : facet.getWebRoots()) {
      VirtualFile rootFile = root.getFile();
      // The first web root containing the file wins; the non-strict check lets the file be the
      // root itself.
      if (rootFile == null || !VfsUtil.isAncestor(rootFile, file, false)) continue;
      List<Object> items = new ArrayList<>();
      // Walks up from the element, child first: a file steps to its directory, a directory to its
      // parent.
      for (PsiFileSystemItem item = (PsiFileSystemItem)element; item != null;
           item = item instanceof PsiFile ? ((PsiFile)item).getParent() : ((PsiDirectory)item).getParentDirectory()) {
        items.add(item);
        // Stops at the web root so directories above it stay out of the path.
        if (rootFile.equals(item.getVirtualFile())) break;
      }
      items.add(facet);
      items.add(facet.getModule().getProject());
      // Reversed to project, facet, web root, ..., element, the order from the tree root down.
      Collections.reverse(items);
      return items.toArray();
    }
    return null;
  }
}
