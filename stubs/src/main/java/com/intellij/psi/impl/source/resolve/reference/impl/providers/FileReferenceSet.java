// Stand-in for the host platform: the references of a file path, one per path segment, resolved from the directories the
// path is relative to.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReferenceProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FileReferenceSet {
  /** The option whose function gives the directories a path resolves from, for the element's file. */
  public static final com.intellij.openapi.util.Key<com.intellij.util.Function<PsiFile, Collection<PsiFileSystemItem>>>
    DEFAULT_PATH_EVALUATOR_OPTION = com.intellij.openapi.util.Key.create("DEFAULT_PATH_EVALUATOR_OPTION");
  /** The path evaluator that resolves from the top directories of the file (see topDirectories). */
  public static final com.intellij.util.Function<PsiFile, Collection<PsiFileSystemItem>> ABSOLUTE_TOP_LEVEL = FileReferenceSet::topDirectories;
  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myOptions = new java.util.HashMap<>();
  private final String myPathString;
  private final PsiElement myElement;
  private final int myStartInElement;
  private final boolean myCaseSensitive;
  private FileReference[] myReferences;
  private com.intellij.openapi.fileTypes.FileType[] mySuitableFileTypes = new com.intellij.openapi.fileTypes.FileType[0];

  public FileReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement, @Nullable PsiReferenceProvider provider,
                          boolean caseSensitive) {
    myPathString = str;
    myElement = element;
    myStartInElement = startInElement;
    myCaseSensitive = caseSensitive;
  }

  /** With the file types the last segment may name (none given: any). A trailing slash is kept as an empty segment. */
  public FileReferenceSet(@NotNull String str, @NotNull PsiElement element, int startInElement, @Nullable PsiReferenceProvider provider,
                          boolean caseSensitive, boolean endingSlashNotAllowed,
                          @Nullable com.intellij.openapi.fileTypes.FileType[] suitableFileTypes) {
    this(str, element, startInElement, provider, caseSensitive);
    if (suitableFileTypes != null) mySuitableFileTypes = suitableFileTypes;
  }

  @NotNull
  public com.intellij.openapi.fileTypes.FileType[] getSuitableFileTypes() {
    return mySuitableFileTypes;
  }

  /** The directory of the element's (original) file, if any. */
  @NotNull
  public Collection<PsiFileSystemItem> getParentDirectoryContext() {
    PsiFile file = myElement.getContainingFile();
    PsiDirectory directory = file == null ? null : file.getOriginalFile().getContainingDirectory();
    return directory == null ? Collections.<PsiFileSystemItem>emptyList() : Collections.<PsiFileSystemItem>singletonList(directory);
  }

  public FileReferenceSet(@NotNull PsiElement element) {
    this(element.getText(), element, 0, null, true);
  }

  @NotNull
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public String getPathString() {
    return myPathString;
  }

  public int getStartInElement() {
    return myStartInElement;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }

  public boolean isAbsolutePathReference() {
    return myPathString.startsWith("/");
  }

  /** The references, one per '/'-separated segment (an empty last segment included). */
  @NotNull
  public synchronized FileReference[] getAllReferences() {
    if (myReferences == null) {
      List<FileReference> references = new ArrayList<>();
      int start = isAbsolutePathReference() ? 1 : 0;
      int index = 0;
      while (true) {
        int end = myPathString.indexOf('/', start);
        int segmentEnd = end < 0 ? myPathString.length() : end;
        String text = myPathString.substring(start, segmentEnd);
        references.add(createFileReference(new TextRange(myStartInElement + start, myStartInElement + segmentEnd), index++, text));
        if (end < 0) break;
        start = end + 1;
      }
      myReferences = references.toArray(new FileReference[0]);
    }
    return myReferences;
  }

  @Nullable
  public FileReference getLastReference() {
    FileReference[] references = getAllReferences();
    return references.length == 0 ? null : references[references.length - 1];
  }

  public FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text);
  }

  /** Sets an option, such as {@link #DEFAULT_PATH_EVALUATOR_OPTION}. */
  public <T> void addCustomization(com.intellij.openapi.util.Key<T> key, T value) {
    myOptions.put(key, value);
  }

  /** Whether segments are URL-encoded (decoded before names are matched). */
  protected boolean isUrlEncoded() {
    return false;
  }

  /** Whether the references are soft (no error when unresolved). */
  protected boolean isSoft() {
    return false;
  }

  /** The directories the first segment is resolved in: from the path evaluator option when set. */
  @NotNull
  @SuppressWarnings("unchecked")
  public Collection<PsiFileSystemItem> getDefaultContexts() {
    Object evaluator = myOptions.get(DEFAULT_PATH_EVALUATOR_OPTION);
    PsiFile file = myElement.getContainingFile();
    if (evaluator != null && file != null) {
      return ((com.intellij.util.Function<PsiFile, Collection<PsiFileSystemItem>>)evaluator).fun(file.getOriginalFile());
    }
    return computeDefaultContexts();
  }

  /** By default: the directory of the element's file, or for an absolute path its top directories. */
  @NotNull
  public Collection<PsiFileSystemItem> computeDefaultContexts() {
    PsiFile file = myElement.getContainingFile();
    if (file == null) return Collections.emptyList();
    PsiDirectory directory = file.getOriginalFile().getContainingDirectory();
    if (directory == null) return Collections.emptyList();
    if (isAbsolutePathReference()) return topDirectories(file.getOriginalFile());
    return Collections.singletonList(directory);
  }

  /**
   * The directories an absolute path in the file starts from: the directory roots of its module's facets that hold it
   * (e.g. a web facet's web roots), else the top directory above it.
   */
  @NotNull
  private static Collection<PsiFileSystemItem> topDirectories(@NotNull PsiFile file) {
    PsiDirectory directory = file.getContainingDirectory();
    if (directory == null) return Collections.emptyList();
    List<PsiFileSystemItem> roots = new ArrayList<>();
    com.intellij.openapi.vfs.VirtualFile virtualFile = directory.getVirtualFile();
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(virtualFile, file.getProject());
    for (com.intellij.facet.Facet<?> facet : module == null ? new com.intellij.facet.Facet<?>[0] : com.intellij.facet.FacetManager.getInstance(module).getAllFacets()) {
      if (!(facet instanceof com.intellij.facet.FacetRootsProvider)) continue;
      for (com.intellij.openapi.vfs.VirtualFile root : ((com.intellij.facet.FacetRootsProvider)facet).getFacetRoots()) {
        if (root.isDirectory() && com.intellij.openapi.vfs.VfsUtil.isAncestor(root, virtualFile, false)) roots.add(file.getManager().findDirectory(root));
      }
    }
    if (!roots.isEmpty()) return roots;
    while (directory.getParentDirectory() != null) directory = directory.getParentDirectory();
    return Collections.singletonList(directory);
  }
}
