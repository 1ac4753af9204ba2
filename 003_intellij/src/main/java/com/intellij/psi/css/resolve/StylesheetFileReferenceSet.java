/*
 * Builds the file path references for a stylesheet URL string, so that each path segment resolves
 * and completes as a StylesheetFileReference. It changes the base FileReferenceSet in three ways.
 * Completion is narrowed by COMPLETION_FILTER to directories and files of the wanted types. The
 * default lookup roots start with the containing file's parent directory and end with the module's
 * Java resource roots. The image flag set at construction is read only by that filter, to also
 * accept SVG files.
 */
package com.intellij.psi.css.resolve;

import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.Function;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JavaResourceRootType;

public class StylesheetFileReferenceSet extends FileReferenceSet {

  /**
   * Decides which file system items completion offers: directories pass first so a path can be
   * typed through them, and the referencing file itself is never suggested.
   */
  private final Condition<PsiFileSystemItem> COMPLETION_FILTER = new Condition<PsiFileSystemItem>() {
    @Override
    public boolean value(PsiFileSystemItem element) {
      if (element.isDirectory()) {
        return true;
      }

      PsiElement thisElement = getElement();
      // An invalid host element yields no file items at all; the original file is compared because
      // completion may work on a copy of the containing file.
      if (!thisElement.isValid() || element.equals(thisElement.getContainingFile().getOriginalFile())) {
        return false;
      }

      FileType[] suitableFileTypes = getSuitableFileTypes();
      // With no wanted types given, only stylesheet files are offered.
      if (suitableFileTypes.length == 0) {
        return element instanceof StylesheetFile;
      }
      VirtualFile file = element.getVirtualFile();
      final FileType fileType = file.getFileType();
      for (FileType type : suitableFileTypes) {
        if (fileType == type) {
          return true;
        }
        // SVG files carry the XML file type, so for image references they are matched by
        // extension; here a .svg file passes whenever at least one wanted type is set.
        if (myIsImageReference && fileType == XmlFileType.INSTANCE) {
          if ("svg".equals(file.getExtension())) {
            return true;
          }
        }
      }
      return false;
    }
  };

  /**
   * Set once by the constructor; only the completion filter reads it.
   */
  private final boolean myIsImageReference;

  public StylesheetFileReferenceSet(@NotNull PsiElement element, @NotNull String str, @NotNull TextRange range, @Nullable FileType... suitableFileTypes) {
    this(element, str, range, false, suitableFileTypes);
  }

  public StylesheetFileReferenceSet(@NotNull PsiElement element,
                                    @NotNull String str,
                                    @NotNull TextRange range,
                                    boolean isImageReference,
                                    @Nullable FileType... suitableFileTypes) {
    // The reference text starts at the range's start offset in the element, no reference provider
    // is passed, and name matching follows the case sensitivity of the host file system.
    super(str, element, range.getStartOffset(), null, SystemInfo.isFileSystemCaseSensitive, true, suitableFileTypes);
    myIsImageReference = isImageReference;
  }

  /**
   * Returning false makes these references hard rather than soft.
   */
  protected boolean isSoft() {
    return false;
  }   

  @NotNull
  public Collection<PsiFileSystemItem> computeDefaultContexts() {
    // A linked set keeps insertion order and drops repeats, so the later addAll of every default
    // cannot move entries already placed at the front.
    final LinkedHashSet<PsiFileSystemItem> result = ContainerUtil.newLinkedHashSet(); //keep order
    final Collection<PsiFileSystemItem> defaultContexts = super.computeDefaultContexts();

    // Only the first parent directory item is used; when there is none, nothing is moved to the
    // front.
    final PsiFileSystemItem parentDirectoryContext = ContainerUtil.getFirstItem(getParentDirectoryContext());
    if (parentDirectoryContext != null) {
      boolean parentDirectoryAdded = false;
      for (PsiFileSystemItem defaultContext : defaultContexts) {
        // Matches by virtual file: when a default context is the same directory, that default
        // object goes first instead of the separate parent item. Example: defaults [A, P2] with P2
        // on the parent directory give [P2, A, then resource roots].
        if (Comparing.equal(defaultContext.getVirtualFile(), parentDirectoryContext.getVirtualFile())) {
          result.add(defaultContext);
          parentDirectoryAdded = true;
        }
      }
      if (!parentDirectoryAdded) {
        result.add(parentDirectoryContext);
      }
    }

    result.addAll(defaultContexts);
    // Resource roots go last; null entries for roots without a PSI item are skipped.
    ContainerUtil.addAllNotNull(result, getJavaResourceRoots());
    return result;
  }

  @NotNull
  private Collection<PsiFileSystemItem> getJavaResourceRoots() {
    // Outside IntelliJ IDEA Ultimate, and for an invalid element or one outside any module, no
    // resource roots are added.
    if (!PlatformUtils.isIdeaUltimate()) {
      return Collections.emptyList();
    }

    final PsiElement element = getElement();
    if (!element.isValid()) {
      return Collections.emptyList();
    }

    final Module module = ModuleUtilCore.findModuleForPsiElement(element);
    if (module == null) {
      return Collections.emptyList();
    }

    final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
    // Each source root of the resource type is turned into its PSI item through the element's
    // manager; the list may hold nulls, which the caller drops.
    final List<PsiFileSystemItem> roots = ContainerUtil.map(moduleRootManager.getSourceRoots(JavaResourceRootType.RESOURCE),
                                                            new Function<VirtualFile, PsiFileSystemItem>() {
                                                              @Override
                                                              public PsiFileSystemItem fun(VirtualFile file) {
                                                                return FileReferenceHelper.getPsiFileSystemItem(element.getManager(), file);
                                                              }
                                                            });

    return roots;
  }

  protected Condition<PsiFileSystemItem> getReferenceCompletionFilter() {
    return COMPLETION_FILTER;
  }

  /**
   * Called by the base set for each path segment, with that segment's range, index and text.
   */
  public FileReference createFileReference(final TextRange range, final int index, final String text) {
    return new StylesheetFileReference(this, range, index, text);
  }

  /**
   * Returning false tells the base set not to use an including file as a lookup context.
   */
  protected boolean useIncludingFileAsContext() {
    return false;
  }
}
