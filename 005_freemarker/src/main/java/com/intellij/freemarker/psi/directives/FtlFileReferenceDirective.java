package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlGlobalVariableProvider;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * &lt;#include "path"&gt; or &lt;#import "path" as ns&gt;. A relative path is taken from the
 * template's directory; an absolute one from the template roots, which implicitly included
 * templates declare with &lt;#-- @ftlroot "relative/dir" --&gt;, else from the template's top directory.
 */
public abstract class FtlFileReferenceDirective extends FtlDirective {
  /** Stops include and import cycles while declarations are collected across files. */
  public static final RecursionGuard<PsiFile> FILE_RECURSION_GUARD = RecursionManager.createGuard("FtlFileReferenceDirective");
  /** &lt;#-- @ftlroot "dir" --&gt; in either tag style; group 1 is the directory. */
  @NonNls public static final Pattern FTL_ROOT_PATTERN = Pattern.compile(".#--\\s*@ftlroot\\s+\"([^\"]*)\"\\s*--.", Pattern.DOTALL);

  protected FtlFileReferenceDirective(@NotNull ASTNode node) {
    super(node);
  }

  /** The path literal, or null when the path is not a string literal. */
  @Nullable
  public FtlStringLiteral getReferenceLiteral() {
    return findChildByClass(FtlStringLiteral.class);
  }

  /** The file the path names, or null when it does not resolve. */
  @Nullable
  public PsiFile resolveFile() {
    FtlStringLiteral literal = getReferenceLiteral();
    if (literal == null) return null;
    PsiReference[] references = literal.getReferences();
    for (PsiReference reference : references) {
      // A provider's special path takes precedence over the path segments.
      if (reference instanceof FtlCustomFileReference) {
        PsiElement resolved = reference.resolve();
        if (resolved instanceof PsiFile) return (PsiFile)resolved;
      }
    }
    // The last segment names the file, the earlier ones directories: in "lib/x.ftl" the reference
    // for "x.ftl" decides. If it does not resolve to a file, the earlier segments are not tried.
    for (int i = references.length - 1; i >= 0; i--) {
      if (references[i] instanceof FileReference) {
        PsiElement resolved = references[i].resolve();
        return resolved instanceof PsiFile ? (PsiFile)resolved : null;
      }
    }
    return null;
  }

  /** Offers what the named template declares at its top level. */
  public boolean processDeclarationsInFile(PsiScopeProcessor processor, ResolveState state) {
    PsiFile file = resolveFile();
    // A non-template target, or none, declares nothing; true lets the walk go on.
    if (!(file instanceof FtlFile)) return true;
    FtlFile ftlFile = (FtlFile)file;
    // A cycle of includes or imports makes the guard return null. That is taken as "continue" so
    // the walk does not stop at the cycle.
    Boolean result = FILE_RECURSION_GUARD.doPreventingRecursion(ftlFile, false,
      () -> ftlFile.getRootTag().processDirectiveDeclarations(processor, state, null, true));
    return result == null || result;
  }

  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean honorAssigns) {
    // From inside the tag, the base rules apply. From after it, the tag stands for what the target
    // file declares.
    if (lastParent != null) {
      return super.processDirectiveDeclarations(processor, state, lastParent, honorAssigns);
    }
    return processDeclarationsInFile(processor, state);
  }

  /** The references of a path literal: special paths of the global variable providers, else one per path segment. */
  @NotNull
  public static PsiReference[] createFileReferences(@NotNull FtlStringLiteral literal) {
    String path = literal.getValueText();
    FtlFile file = literal.getContainingFtlFile();
    if (file != null) {
      // The first provider that knows the path wins; the others are not asked.
      for (FtlGlobalVariableProvider provider : Extensions.getExtensions(FtlGlobalVariableProvider.EP_NAME)) {
        Map<String, FtlFile> special = provider.getSpecialFileReferenceValues(file);
        FtlFile target = special.get(path);
        if (target != null) {
          return new PsiReference[]{new FtlCustomFileReference(literal, target)};
        }
      }
    }
    // The offset is the start of the value, so the segment ranges fall inside the quotes. The last
    // argument makes matching case sensitive.
    FileReferenceSet set = new FileReferenceSet(path, literal, literal.getValueRange().getStartOffset(), null, true) {
      @Override
      public FileReference createFileReference(TextRange range, int index, String text) {
        return new FtlFileReference(range, index, text, this);
      }

      @NotNull
      @Override
      public Collection<PsiFileSystemItem> computeDefaultContexts() {
        // Replaces the platform's default contexts: a relative path is taken from the template's
        // directory, an absolute one from the template roots.
        return getContexts(literal, isAbsolutePathReference());
      }
    };
    return set.getAllReferences();
  }

  private static Collection<PsiFileSystemItem> getContexts(FtlStringLiteral literal, boolean absolute) {
    // The original file, so that a copy of the file made for completion still finds the real
    // directory.
    PsiFile file = literal.getContainingFile().getOriginalFile();
    PsiDirectory directory = file.getContainingDirectory();
    if (!absolute) {
      // A file with no directory, such as one held only in memory, gives no context and so
      // resolves nothing.
      return directory == null ? Collections.emptyList() : Collections.singletonList(directory);
    }
    Set<PsiFileSystemItem> roots = new LinkedHashSet<>();
    collectFtlRoots(file, roots);
    if (roots.isEmpty()) {
      // without declared roots, the top directory of the template's project is the root
      VirtualFile vFile = file.getVirtualFile();
      String basePath = file.getProject().getBasePath();
      // Walks up from the file's directory to the project base path. For /p/a/x.ftl with base /p,
      // the root is /p. With no base path the file's own directory is the root. Outside the
      // project, the filesystem root is used.
      for (VirtualFile dir = vFile == null ? null : vFile.getParent(); dir != null; dir = dir.getParent()) {
        if (basePath == null || dir.getPath().equals(basePath) || dir.getParent() == null) {
          PsiDirectory root = file.getManager().findDirectory(dir);
          if (root != null) roots.add(root);
          break;
        }
      }
    }
    return roots;
  }

  /** Adds the template roots the file declares, and those declared by the implicitly included templates. */
  public static void collectFtlRoots(@NotNull PsiFile file, @NotNull Collection<PsiFileSystemItem> result) {
    result.addAll(getDefinedFtlRoots(file.getManager(), file));
    // An implicitly included template contributes only its own roots and does not gather the
    // others'.
    if (file instanceof FtlFile && !((FtlFile)file).isImplicitlyIncluded()) {
      for (FtlFile included : FtlFile.getImplicitlyIncludedFiles(file.getProject(),
                                                                  com.intellij.psi.search.GlobalSearchScope.projectScope(file.getProject()))) {
        result.addAll(getDefinedFtlRoots(file.getManager(), included));
      }
    }
  }

  /** The directories named by the @ftlroot comments of the file. */
  @NotNull
  public static List<PsiFileSystemItem> getDefinedFtlRoots(@NotNull PsiManager manager, @NotNull PsiFile file) {
    List<PsiFileSystemItem> result = new ArrayList<>();
    // From the original file, so that a completion copy resolves roots against the real location.
    VirtualFile vFile = file.getOriginalFile().getVirtualFile();
    file.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitComment(PsiComment comment) {
        Matcher matcher = FTL_ROOT_PATTERN.matcher(comment.getText());
        // Paths starting with "/" are ignored; the others are taken relative to the file's
        // directory.
        if (matcher.matches() && !matcher.group(1).startsWith("/")) {
          for (VirtualFile root : resolveFtlRoots(matcher.group(1), vFile, file.getProject())) {
            // A root that names a plain file is skipped.
            PsiDirectory directory = root.isDirectory() ? manager.findDirectory(root) : null;
            if (directory != null) result.add(directory);
          }
        }
      }
    });
    return result;
  }

  /** The files a root path names, relative to the directory of the given file. */
  @NotNull
  public static List<VirtualFile> resolveFtlRoots(@NotNull String rootPath, @Nullable VirtualFile file, @NotNull Project project) {
    VirtualFile directory = file == null ? null : file.getParent();
    if (directory == null) return Collections.emptyList();
    // An empty path means the file's own directory.
    VirtualFile root = rootPath.isEmpty() ? directory : directory.findFileByRelativePath(rootPath);
    return root == null ? Collections.emptyList() : Collections.singletonList(root);
  }

  /**
   * The path from the directory of the file to the given directory, with a trailing '/' ("" for
   * the file's own directory, "../lib/" for a sibling), or null when they share no ancestor.
   */
  @Nullable
  public static String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile directory) {
    VirtualFile from = file.isDirectory() ? file : file.getParent();
    if (from == null) return null;
    List<VirtualFile> fromChain = new ArrayList<>();
    // Chains run from the filesystem root down. For a file in /a/b, [/, a, b].
    for (VirtualFile f = from; f != null; f = f.getParent()) fromChain.add(0, f);
    List<VirtualFile> toChain = new ArrayList<>();
    for (VirtualFile f = directory; f != null; f = f.getParent()) toChain.add(0, f);
    int common = 0;
    while (common < fromChain.size() && common < toChain.size() && fromChain.get(common).equals(toChain.get(common))) common++;
    // No common element means different filesystem roots, so no relative path exists.
    if (common == 0) return null;
    StringBuilder sb = new StringBuilder();
    for (int i = common; i < fromChain.size(); i++) sb.append("../");
    for (int i = common; i < toChain.size(); i++) sb.append(toChain.get(i).getName()).append('/');
    return sb.toString();
  }

  /** A path given special meaning by a global variable provider, naming one template. */
  public static class FtlCustomFileReference extends PsiReferenceBase<FtlStringLiteral> {
    private final FtlFile myTarget;

    public FtlCustomFileReference(@NotNull FtlStringLiteral literal, @NotNull FtlFile target) {
      // Covers the whole value. Soft, so it is never reported as unresolved.
      super(literal, literal.getValueRange(), true);
      myTarget = target;
    }

    @Override
    public PsiElement resolve() {
      return myTarget;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      // Offers no completion variants.
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }
  }
}
