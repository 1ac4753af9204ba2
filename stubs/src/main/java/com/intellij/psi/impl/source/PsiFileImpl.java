// Stand-in for the host platform: a file element over a lazily parsed file tree.
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.FileASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiFileImpl extends UserDataHolderBase implements PsiFile, Cloneable {
  private IElementType myElementType;
  protected IElementType myContentElementType;
  private FileViewProvider myViewProvider;
  private volatile FileElement myTreeElement;
  protected PsiFile myOriginalFile;
  private boolean myInvalidated;

  protected PsiFileImpl(@NotNull FileViewProvider viewProvider) {
    myViewProvider = viewProvider;
  }

  protected PsiFileImpl(@NotNull IElementType elementType, IElementType contentElementType, @NotNull FileViewProvider provider) {
    this(provider);
    init(elementType, contentElementType);
  }

  public void init(@NotNull IElementType elementType, IElementType contentElementType) {
    myElementType = elementType;
    myContentElementType = contentElementType;
  }

  /** Makes the file's tree of another element type (e.g. the data-language tree of a template); it is built again. */
  public void setContentElementType(IElementType contentElementType) {
    myContentElementType = contentElementType;
    myTreeElement = null;
  }

  /** The first child element that is of the class. */
  @Nullable
  protected <T> T findChildByClass(Class<T> aClass) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  public IElementType getContentElementType() {
    return myContentElementType;
  }

  @NotNull
  @Override
  public FileASTNode getNode() {
    FileElement tree = myTreeElement;
    if (tree == null) {
      synchronized (this) {
        tree = myTreeElement;
        if (tree == null) {
          tree = createFileElement(myViewProvider.getContents());
          tree.setPsi(this);
          myTreeElement = tree;
        }
      }
    }
    return tree;
  }

  @NotNull
  protected FileElement createFileElement(CharSequence docText) {
    IElementType type = myContentElementType != null ? myContentElementType : myElementType;
    if (type instanceof ILazyParseableElementType) {
      LazyParseableElement lazy = ASTFactory.lazy((ILazyParseableElementType)type, docText);
      if (lazy instanceof FileElement) return (FileElement)lazy;
    }
    return new FileElement(type, docText);
  }

  public FileElement getTreeElement() {
    return (FileElement)getNode();
  }

  /** The file's tree, built when not yet there. */
  @NotNull
  public FileElement calcTreeElement() {
    return (FileElement)getNode();
  }

  /** The root element type of the file. */
  public IElementType getElementType() {
    return myElementType;
  }

  /** The file's stub tree; files are always parsed here, so there is none. */
  @Nullable
  public com.intellij.psi.stubs.StubTree getStubTree() {
    return null;
  }

  /** The file's stub tree root; files are always parsed here, so there is none. */
  @Nullable
  public com.intellij.psi.stubs.StubElement getStub() {
    return null;
  }

  /** A copy of this file over the given copy of its tree. */
  protected PsiFileImpl cloneImpl(@NotNull FileElement treeElementClone) {
    PsiFileImpl clone;
    try {
      clone = (PsiFileImpl)super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
    clone.myTreeElement = treeElementClone;
    treeElementClone.setPsi(clone);
    return clone;
  }

  public void clearCaches() {
  }

  /** The file's text changed: its tree is built again from the new text, in this same file. */
  public void onContentReload() {
    myTreeElement = null;
    clearCaches();
  }

  public void subtreeChanged() {
    clearCaches();
  }

  @Override
  public VirtualFile getVirtualFile() {
    return myViewProvider.getVirtualFile();
  }

  @NotNull
  @Override
  public String getName() {
    return myViewProvider.getVirtualFile().getName();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Always throws in this stub; the platform renames the file, through its virtual file.
    throw new IncorrectOperationException("rename of " + getName());
  }

  @Override
  public PsiDirectory getContainingDirectory() {
    VirtualFile parent = getVirtualFile() == null ? null : getVirtualFile().getParent();
    return parent == null ? null : getManager().findDirectory(parent);
  }

  @Override
  public PsiDirectory getParent() {
    return getContainingDirectory();
  }

  @Override
  public long getModificationStamp() {
    return myViewProvider.getModificationStamp();
  }

  @NotNull
  @Override
  public PsiFile getOriginalFile() {
    return myOriginalFile == null ? this : myOriginalFile;
  }

  public void setOriginalFile(@NotNull PsiFile originalFile) {
    myOriginalFile = originalFile.getOriginalFile();
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return myViewProvider.getFileType();
  }

  @NotNull
  @Override
  public PsiFile[] getPsiRoots() {
    return new PsiFile[]{this};
  }

  @NotNull
  @Override
  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  @NotNull
  @Override
  public Project getProject() {
    return getManager().getProject();
  }

  @Override
  public PsiManager getManager() {
    return myViewProvider.getManager();
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return myElementType != null ? myElementType.getLanguage() : myViewProvider.getBaseLanguage();
  }

  @Override
  public PsiFile getContainingFile() {
    return this;
  }

  @Override
  public boolean isValid() {
    // Only markInvalidated makes this false here; the platform also checks that the virtual file
    // is still valid.
    return !myInvalidated;
  }

  public void markInvalidated() {
    myInvalidated = true;
  }

  @Override
  public boolean isPhysical() {
    return myViewProvider.isPhysical();
  }

  @Override
  public boolean isWritable() {
    VirtualFile file = getVirtualFile();
    return file == null || file.isWritable();
  }

  @Override
  public TextRange getTextRange() {
    return new TextRange(0, getTextLength());
  }

  @Override
  public int getStartOffsetInParent() {
    return 0;
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitFile(this);
  }

  /** An injected file's context is the host it is injected into; other files have none. */
  @Override
  public PsiElement getContext() {
    return com.intellij.lang.injection.InjectedLanguageManager.getInstance(null).getInjectionHost(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + getName();
  }
}
