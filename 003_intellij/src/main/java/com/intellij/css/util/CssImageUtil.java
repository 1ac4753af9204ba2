package com.intellij.css.util;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Images used by stylesheets: the url(...) of background declarations, and the files they name.
 */
public final class CssImageUtil {
  private CssImageUtil() {
  }

  /** The url(...) terms of the background and background-image declarations of the block. */
  @NotNull
  public static List<CssUri> findBackgroundImageUrlsInBlock(@NotNull CssBlock block) {
    final List<CssUri> result = new ArrayList<>();
    for (CssDeclaration declaration : block.getDeclarations()) {
      // Property names are compared in lower case with Locale.US, so the default locale's case
      // rules cannot change the match.
      final String name = declaration.getPropertyName().toLowerCase(Locale.US);
      if ("background".equals(name) || "background-image".equals(name)) {
        result.addAll(PsiTreeUtil.findChildrenOfType(declaration, CssUri.class));
      }
    }
    return result;
  }

  /** The file the url names, relative to the stylesheet's directory (or the project's base for "/..."), if it exists. */
  @NotNull
  public static Collection<VirtualFile> getImageFiles(@NotNull CssUri uri) {
    final String value = uri.getValue();
    // A colon after the first character marks a scheme such as "http:" or "data:", which never
    // resolves to a local file.
    if (value == null || value.isEmpty() || value.indexOf(':') > 0) return Collections.emptyList();
    final PsiFile file = uri.getContainingFile();
    // getOriginalFile lets a non-physical copy of the stylesheet resolve against the real file's
    // directory.
    final VirtualFile vFile = file == null ? null : file.getOriginalFile().getVirtualFile();
    VirtualFile dir = vFile == null ? null : vFile.getParent();
    String path = value;
    if (path.startsWith("/")) {
      dir = uri.getProject().getBaseDir();
      path = path.substring(1);
    }
    // Drops the query, so "img/a.png?v=2" looks up "img/a.png".
    final int query = path.indexOf('?');
    if (query >= 0) path = path.substring(0, query);
    for (String part : path.split("/")) {
      // If any segment fails to resolve, or a ".." goes above the root, the result is empty.
      if (dir == null) return Collections.emptyList();
      // Empty segments, from "//" or a trailing "/", and "." leave the directory unchanged.
      if (part.isEmpty() || ".".equals(part)) continue;
      dir = "..".equals(part) ? dir.getParent() : dir.findChild(part);
    }
    // A path that ends on a directory, such as "img/", is not an image, so the result is empty.
    return dir == null || dir.isDirectory() ? Collections.emptyList() : Collections.singletonList(dir);
  }
}
