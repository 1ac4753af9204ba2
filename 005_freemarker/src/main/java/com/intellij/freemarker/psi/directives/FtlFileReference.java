/*
 * File reference segment for template paths. When the last segment contains a dot after its first
 * character, it resolves to the exactly named file and also to sibling files named with an
 * underscore suffix and the same extension. All such matches become results. Every other segment
 * goes through the standard FileReference resolution. resolveInContext returns only the first
 * collected result, or null.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.search.PsiFileSystemItemProcessor;
import com.intellij.util.SmartList;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFileReference extends FileReference {

  public FtlFileReference(TextRange range, int index, String text, FileReferenceSet fileReferenceSet) {
    super(fileReferenceSet, range, index, text);
  }

  @Nullable
  public PsiFileSystemItem resolveInContext(@NotNull PsiFileSystemItem context) {
    SmartList<ResolveResult> result = new SmartList<>();
    // Resolution is case-sensitive here. When several suffixed variants match, only the first
    // collected one is returned.
    innerResolveInContext(getText(), context, result, false);
    return result.size() > 0 ? (PsiFileSystemItem)result.get(0).getElement() : null;
  }

  @Override
  public void innerResolveInContext(@NotNull String text, @NotNull PsiFileSystemItem context,
                                    Collection<ResolveResult> result, boolean caseSensitive) {
    if (isLast()) {//this reference is last
      // i > 0 requires a dot after the first character, so ".ftl" or an extensionless name takes
      // the default path. For "page.ftl" the prefix is "page_" and the extension is "ftl".
      int i = text.lastIndexOf('.');
      if (i > 0) {
        final String name = text.substring(0, i) + '_';
        final String extension = text.substring(i + 1);
        processVariants(context, new PsiFileSystemItemProcessor() {
          @Override
          public boolean acceptItem(String item, boolean isDirectory) {
            // Directories are never accepted, even when their name matches.
            if (isDirectory) return false;
            if (text.equals(item)) {
              return true;
            }
            // also accept suffixed variants such as name_xx.ext
            return FileUtilRt.extensionEquals(item, extension) && item.startsWith(name);
          }

          @Override
          public boolean execute(@NotNull PsiFileSystemItem element) {
            // Every accepted item is added, with the original file substituted via
            // getOriginalFile. Returning true keeps the scan going.
            result.add(new PsiElementResolveResult(getOriginalFile(element)));
            return true;
          }
        });
        // Default resolution is skipped here even when no file matched. The caseSensitive argument
        // plays no part in this branch.
        return;
      }
    }
    super.innerResolveInContext(text, context, result, caseSensitive);
  }

}
