package com.intellij.freemarker;

import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes the path by which a template includes or imports another one: relative to the
 * template's directory, or absolute from one of the template roots, whichever is shorter.
 */
public class FtlPathGenerator {
  private final VirtualFile myFile;
  /**
   * A LinkedHashSet drops duplicate roots and keeps their declared order; of roots giving equally
   * short paths, the first one wins.
   */
  private final Set<VirtualFile> myRoots = new LinkedHashSet<>();

  public FtlPathGenerator(@NotNull PsiFile file, @NotNull Module module) {
    // myFile is null for a file with no virtual file, and then only root paths are tried.
    myFile = file.getOriginalFile().getVirtualFile();
    Set<PsiFileSystemItem> roots = new LinkedHashSet<>();
    FtlFileReferenceDirective.collectFtlRoots(file.getOriginalFile(), roots);
    for (PsiFileSystemItem root : roots) {
      // Roots that have no virtual file cannot produce a path and are skipped.
      if (root.getVirtualFile() != null) myRoots.add(root.getVirtualFile());
    }
  }

  /** The path to the target, or null when it can't be reached from here. */
  @Nullable
  public String generatePath(@NotNull VirtualFile target) {
    String best = null;
    VirtualFile targetDir = target.getParent();
    if (myFile != null && targetDir != null) {
      String relative = FtlFileReferenceDirective.getRelativePath(myFile, targetDir);
      if (relative != null) best = relative + target.getName();
    }
    for (VirtualFile root : myRoots) {
      String path = pathBelow(root, target);
      // The comparison is strict, so on equal length the relative path is kept.
      if (path != null && (best == null || path.length() < best.length())) best = path;
    }
    return best;
  }

  /**
   * For root /t and file /t/a/b.ftl this gives "/a/b.ftl", with a leading slash. It gives "" when
   * the file is the root, and null when the root is not an ancestor.
   */
  @Nullable
  private static String pathBelow(VirtualFile root, VirtualFile file) {
    StringBuilder path = new StringBuilder();
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      if (f.equals(root)) return path.toString();
      path.insert(0, "/" + f.getName());
    }
    return null;
  }
}
