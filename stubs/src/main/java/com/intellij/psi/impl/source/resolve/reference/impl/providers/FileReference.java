// Stand-in for the host platform: the reference of one segment of a file path to the file or directory it names.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.PsiFileSystemItemProcessor;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FileReference implements PsiFileReference {
  private final FileReferenceSet myFileReferenceSet;
  private final TextRange myRange;
  private final int myIndex;
  private final String myText;

  public FileReference(@NotNull FileReferenceSet fileReferenceSet, TextRange range, int index, String text) {
    myFileReferenceSet = fileReferenceSet;
    myRange = range;
    myIndex = index;
    myText = text;
  }

  @NotNull
  public FileReferenceSet getFileReferenceSet() {
    return myFileReferenceSet;
  }

  public int getIndex() {
    return myIndex;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  public boolean isLast() {
    return myIndex == myFileReferenceSet.getAllReferences().length - 1;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return myFileReferenceSet.getElement();
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return myRange;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return myText;
  }

  /** The directories this segment is looked up in: the set's contexts for the first, else what the previous one names. */
  @NotNull
  public Collection<PsiFileSystemItem> getContexts() {
    if (myIndex == 0) return myFileReferenceSet.getDefaultContexts();
    Set<PsiFileSystemItem> result = new LinkedHashSet<>();
    for (ResolveResult r : myFileReferenceSet.getAllReferences()[myIndex - 1].multiResolve(false)) {
      if (r.getElement() instanceof PsiFileSystemItem) result.add((PsiFileSystemItem)r.getElement());
    }
    return result;
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    List<ResolveResult> result = new ArrayList<>();
    for (PsiFileSystemItem context : getContexts()) {
      String text = myFileReferenceSet.isUrlEncoded() ? java.net.URLDecoder.decode(myText, java.nio.charset.StandardCharsets.UTF_8) : myText;
      innerResolveInContext(text, context, result, myFileReferenceSet.isCaseSensitive());
    }
    return result.toArray(ResolveResult.EMPTY_ARRAY);
  }

  @Nullable
  @Override
  public PsiFileSystemItem resolve() {
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 && results[0].getElement() instanceof PsiFileSystemItem ? (PsiFileSystemItem)results[0].getElement() : null;
  }

  /** The files and directories of the contexts (javaee: what completion offers for the segment). */
  @NotNull
  @Override
  public Object[] getVariants() {
    List<Object> result = new ArrayList<>();
    for (PsiFileSystemItem context : getContexts()) {
      processVariants(context, new PsiFileSystemItemProcessor() {
        @Override
        public boolean acceptItem(String name, boolean isDirectory) {
          return true;
        }

        @Override
        public boolean execute(@NotNull PsiFileSystemItem element) {
          result.add(element);
          return true;
        }
      });
    }
    return result.toArray();
  }

  /** Adds what the text names in the context: ".", "..", or a file or directory of that name. */
  public void innerResolveInContext(@NotNull String text, @NotNull PsiFileSystemItem context, Collection<ResolveResult> result,
                                    boolean caseSensitive) {
    if (!(context instanceof PsiDirectory)) return;
    PsiDirectory directory = (PsiDirectory)context;
    if (text.isEmpty() || ".".equals(text)) {
      result.add(new PsiElementResolveResult(directory));
      return;
    }
    if ("..".equals(text)) {
      PsiDirectory parent = directory.getParentDirectory();
      if (parent != null) result.add(new PsiElementResolveResult(parent));
      return;
    }
    processVariants(context, new PsiFileSystemItemProcessor() {
      @Override
      public boolean acceptItem(String name, boolean isDirectory) {
        return caseSensitive ? name.equals(text) : name.equalsIgnoreCase(text);
      }

      @Override
      public boolean execute(@NotNull PsiFileSystemItem element) {
        result.add(new PsiElementResolveResult(getOriginalFile(element)));
        return true;
      }
    });
  }

  /** Offers the files and directories of the context that the processor accepts by name. */
  public void processVariants(@NotNull PsiFileSystemItem context, @NotNull PsiFileSystemItemProcessor processor) {
    if (!(context instanceof PsiDirectory)) return;
    PsiDirectory directory = (PsiDirectory)context;
    for (PsiDirectory subdirectory : directory.getSubdirectories()) {
      if (processor.acceptItem(subdirectory.getName(), true) && !processor.execute(subdirectory)) return;
    }
    for (PsiFile file : directory.getFiles()) {
      if (processor.acceptItem(file.getName(), false) && !processor.execute(file)) return;
    }
  }

  protected static PsiFileSystemItem getOriginalFile(PsiFileSystemItem item) {
    return item instanceof PsiFile ? ((PsiFile)item).getOriginalFile() : item;
  }

  /**
   * Unlike the platform's FileReference, which on a rename rewrites this segment's text in the
   * element to the new name, this stub always throws, so a rename cannot update file paths through
   * these references.
   */
  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    throw new IncorrectOperationException("file references are not renamed by the stand-in");
  }

  /**
   * The platform's FileReference rebinds by rewriting the path so that it names the given file or
   * directory; this stub always throws instead.
   */
  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    throw new IncorrectOperationException("file references are not rebound by the stand-in");
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    for (ResolveResult result : multiResolve(false)) {
      if (element.equals(result.getElement())) return true;
    }
    return false;
  }

  @Override
  public boolean isSoft() {
    return myFileReferenceSet.isSoft();
  }

  @Override
  public String toString() {
    return "FileReference(" + myText + ")";
  }
}
