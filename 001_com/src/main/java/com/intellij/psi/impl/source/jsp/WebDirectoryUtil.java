/*
 * Resolves paths inside a web facet's output layout to web directory elements and caches the
 * results for each project. Lookups by path, by file and for a parent directory all go through
 * findWebDirectoryElementByPath. That method canonicalises the path, checks a cache keyed by path
 * and facet, and calls resolveAbsolutePath when the cache has no entry. The cache is shared state:
 * it is emptied whenever the PSI modification count differs from the last one seen, so entries
 * last only while the PSI is unchanged.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.artifact.WebFacetContextEvaluationService;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebDirectoryUtil {

  /**
   * Soft values let the collector drop entries when memory is short; a dropped entry is resolved
   * again on the next lookup.
   */
  private final Map<Pair<String, WebFacet>, WebDirectoryElement> myCachedWebDirectoryElements =
    ContainerUtil.<Pair<String, WebFacet>, WebDirectoryElement>createConcurrentSoftValueMap();
  /**
   * Starts at -1, so the first lookup records the tracker's current count in place of this value.
   */
  private long myPsiModificationCount = -1;
  private final PsiManager myPsiManager;
  private final WebFacetContextEvaluationService myFacetContextService;

  public WebDirectoryUtil(final PsiManager psiManager) {
    myPsiManager = psiManager;
    myFacetContextService = WebFacetContextEvaluationService.getInstance(myPsiManager.getProject());
  }

  public void clearWebDirectoryCaches() {
    myCachedWebDirectoryElements.clear();
  }

  /**
   * Returns the first candidate as soon as any backing file is not a directory. Otherwise it
   * rebuilds the element with the flag set to true. A path backed only by directories is accepted
   * as is. A path with no backing files is accepted only if it lists at least one child, and
   * otherwise yields null.
   */
  @Nullable
  public static WebDirectoryElement resolveAbsolutePath(@NonNls String shortenPath, WebFacet webFacet) {
    final WebUtil webUtil = WebUtil.getWebUtil();

    WebDirectoryElement candidate = webUtil.createWebDirectoryElement(webFacet, shortenPath, false);
    final List<VirtualFile> originalVirtualFiles = candidate.getOriginalVirtualFiles();
    for (VirtualFile virtualFile : originalVirtualFiles) {
      if (!virtualFile.isDirectory()) return candidate;
    }

    candidate = webUtil.createWebDirectoryElement(webFacet, shortenPath, true);
    if (!originalVirtualFiles.isEmpty()) return candidate;

    // The directory only counts as existing if it has at least one child
    final Ref<Boolean> ref = new Ref<Boolean>();
    WebDirectoryElement.WebDirectoryProcessor processor = new WebDirectoryElement.WebDirectoryProcessor() {
      public boolean execute(String name, boolean isDirectory) throws Exception {
        ref.set(Boolean.TRUE);
        // Returning false stops the walk after the first child, since one child is enough to prove
        // the directory exists.
        return false;
      }
    };
    candidate.processChildren(processor);
    return ref.isNull() ? null : candidate;
  }

  @Nullable
  public WebDirectoryElement findWebDirectoryElementByPath(@NonNls String path, @NotNull WebFacet webFacet) {
    // Canonicalising first lets equivalent spellings of a path share one cache key; a path that
    // cannot be canonicalised yields null.
    final String shortenPath = PathUtil.getCanonicalPath(path);
    if (shortenPath == null) return null;
    final long modCount = myPsiManager.getModificationTracker().getModificationCount();

    // Any PSI change since the last call clears every cached element, not only those under the
    // changed files.
    if (myPsiModificationCount != modCount) {
      clearWebDirectoryCaches();
      myPsiModificationCount = modCount;
    }

    final Pair<String,WebFacet> key = Pair.create(shortenPath, webFacet);
    WebDirectoryElement webDirectoryElement = myCachedWebDirectoryElements.get(key);
    if (webDirectoryElement == null) {
      webDirectoryElement = resolveAbsolutePath(shortenPath, webFacet);

      // Failed lookups are not cached, so a missing path is resolved again on each call.
      if (webDirectoryElement == null) {
        return null;
      }
      myCachedWebDirectoryElements.put(key, webDirectoryElement);
    }

    return webDirectoryElement;
  }

  @Nullable
  public WebDirectoryElement findWebDirectoryByFile(@NotNull VirtualFile file, @NotNull WebFacet webFacet) {
    final String path = myFacetContextService.getRelativeOutputPathForFile(webFacet, file);
    if (path == null) return null;
    // The output path may lack a leading slash; for example "WEB-INF/web.xml" becomes
    // "/WEB-INF/web.xml", so the lookup always uses the absolute form.
    return findWebDirectoryElementByPath(ensureStartingSlash(path), webFacet);
  }

  private static String ensureStartingSlash(final String relativePath) {
    return !StringUtil.startsWithChar(relativePath, '/') ? "/" + relativePath : relativePath;
  }

  @Nullable
  public PsiFileSystemItem findFileByPath(final String localName, @NotNull WebFacet webFacet) {
    final WebDirectoryElement element = findWebDirectoryElementByPath(localName, webFacet);
    // A file is returned as its underlying PSI file, while a directory is returned as the web
    // directory element itself.
    if (element != null && !element.isDirectory()) return element.getOriginalFile();
    return element;
  }

  @Nullable
  public VirtualFile findVirtualFileByPath(@NonNls final String localName, @NotNull final WebFacet webFacet) {
    final WebDirectoryElement element = findWebDirectoryElementByPath(localName, webFacet);
    if (element == null) return null;
    return element.getOriginalVirtualFile();
  }

  public static WebDirectoryUtil getWebDirectoryUtil(final Project project) {
    return ServiceManager.getService(project, WebDirectoryUtil.class);
  }

  @Nullable
  public static WebDirectoryElement findParentWebDirectory(final @NotNull Project project, final @NotNull VirtualFile file) {
    final WebFacet webFacet = WebUtil.getWebFacet(file, project);
    // The facet is found from the file, but the lookup uses its parent, which gives the web
    // directory containing the file; a file with no facet yields null.
    return webFacet != null ? getWebDirectoryUtil(project).findWebDirectoryByFile(file.getParent(), webFacet) : null;
  }
}
