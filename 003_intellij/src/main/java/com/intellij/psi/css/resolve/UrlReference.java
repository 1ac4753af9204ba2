package com.intellij.psi.css.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReferenceBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A soft reference from a url text (a relative path, or a file: URL) to the file it names, looked up from the
 * directory of the file that holds the element. Other URLs (http:, data:) resolve to nothing.
 */
public class UrlReference extends PsiReferenceBase<PsiElement> {
  private final String myUrl;

  public UrlReference(@NotNull PsiElement element, @NotNull TextRange range, @NotNull String url) {
    super(element, range, true);
    myUrl = url;
  }

  @NotNull
  public String getUrl() {
    return myUrl;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    String path = myUrl;
    // A file: URL is read as a plain path; a colon after the first character marks another scheme,
    // which resolves to nothing.
    if (path.startsWith("file://")) path = path.substring("file://".length());
    else if (path.indexOf(':') > 0) return null;
    final int query = indexOfAny(path, "?#");
    // Query and fragment are dropped: "img/a.png?v=2#x" looks up "img/a.png".
    if (query >= 0) path = path.substring(0, query);
    if (path.isEmpty()) return null;

    final PsiFile file = getElement().getContainingFile();
    // The original file is used so an in-memory copy still resolves from the directory of the file
    // it came from.
    final PsiFile original = file == null ? null : file.getOriginalFile();
    final VirtualFile vFile = original == null ? null : original.getVirtualFile();
    if (vFile == null) return null;
    VirtualFile target = vFile.getParent();
    // Walks one segment at a time from the containing directory; empty and "." segments are
    // skipped and ".." climbs, so "a//./b" finds "a/b".
    for (String part : path.split("/")) {
      if (target == null) return null;
      if (part.isEmpty() || ".".equals(part)) continue;
      target = "..".equals(part) ? target.getParent() : target.findChild(part);
    }
    // A path that ends at a directory resolves to nothing.
    if (target == null || target.isDirectory()) return null;
    return original.getManager().findFile(target);
  }

  private static int indexOfAny(String s, String chars) {
    for (int i = 0; i < s.length(); i++) {
      if (chars.indexOf(s.charAt(i)) >= 0) return i;
    }
    return -1;
  }
}
