/*
 * Suggests values for width and height declarations from the size of background images in the same
 * CSS block. For each background image URL, it resolves the URL to files. If exactly one file is
 * found, its dimensions come from the image info index. Otherwise, for a data URI, it decodes the
 * inline bytes and caches the parsed size on the URI element. addCompletion then adds the width or
 * the height, matching the property, as a lookup item.
 */
package com.intellij.psi.css.impl.util.completion;

import com.google.common.collect.Iterables;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.css.util.CssImageUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.util.CssUriUtil;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.io.URLUtil;

import java.util.Collection;

import org.intellij.images.index.ImageInfoIndex;
import org.intellij.images.util.ImageInfoReader;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ImageSizeCompletionProvider extends CompletionProvider<CompletionParameters> {
  
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull final CompletionResultSet result) {
    final PsiElement position = parameters.getPosition();
    // Outside a declaration there is no property name to match, so nothing is suggested.
    CssDeclaration declaration = PsiTreeUtil.getParentOfType(position, CssDeclaration.class);
    if (declaration == null) {
      return;
    }

    final String propertyName = declaration.getPropertyName();
    // The comparison ignores case, so "Width" or "HEIGHT" also qualify.
    if ("width".equalsIgnoreCase(propertyName) || "height".equalsIgnoreCase(propertyName)) {
      CssBlock block = PsiTreeUtil.getParentOfType(position, CssBlock.class);
      if (block == null) {
        return;
      }

      for (CssUri imageUri : CssImageUtil.findBackgroundImageUrlsInBlock(block)) {
        Collection<VirtualFile> files = CssImageUtil.getImageFiles(imageUri);
        // Zero or several resolved files give null, so an ambiguous URL offers no size from the
        // index; the data URI branch is checked next.
        VirtualFile file = files.size() == 1 ? Iterables.getFirst(files, null) : null;
        if (file != null) {
          // The callback returns true so processing continues over all index values for the file,
          // each adding a lookup tied to the image's PSI file.
          ImageInfoIndex.processValues(file, (virtualFile, value) -> {
            addCompletion(result, propertyName, value, position.getManager().findFile(virtualFile));
            return true;
          }, imageUri.getProject());
        }
        else if (CssUriUtil.isDataUri(imageUri)) {
          // The parsed size is cached on the URI element and depends on it, so the bytes are
          // decoded again only after that element changes. A failed decode is cached as null as
          // well.
          ImageInfoIndex.ImageInfo info = CachedValuesManager.getCachedValue(imageUri, () -> {
            byte[] imageBytes = URLUtil.getBytesFromDataUri(imageUri.getValue());
            if (imageBytes != null) {
              try {
                ImageInfoReader.Info info1 = ImageInfoReader.getInfo(imageBytes);
                if (info1 != null) {
                  return CachedValueProvider.Result.create(new ImageInfoIndex.ImageInfo(info1.width, info1.height, info1.bpp), imageUri);
                }
              }
              catch (Exception e) {
                // unreadable image data yields no size
              }
            }
            return CachedValueProvider.Result.create(null, imageUri);
          });

          // Inline data has no file, so the lookup is created without a PSI file.
          addCompletion(result, propertyName, info, null);
        }
      }
    }
  }

  private static void addCompletion(@NotNull CompletionResultSet result, @NotNull String propertyName, @Nullable ImageInfoIndex.ImageInfo info, @Nullable PsiFile psiImageFile) {
    // Null info or a non-positive dimension adds nothing. For example, a 32 by 16 image gives 32
    // in a width declaration and 16 in a height declaration.
    if (info != null && info.width > 0 && info.height > 0) {
      if ("width".equalsIgnoreCase(propertyName)) {
        result.addElement(CssCompletionUtil.lookupItemForImageSize(info.width, psiImageFile));
      }
      if ("height".equalsIgnoreCase(propertyName)) {
        result.addElement(CssCompletionUtil.lookupItemForImageSize(info.height, psiImageFile));
      }
    }
  }
}
