/*
 * Turns console lines that report a template position as "line N, column M in template X" into
 * hyperlinks that open the template at that spot. The provider returns a single filter. It parses
 * the line with a regex, then hands the template name to a lookup that tries several places in a
 * fixed order. If the file can't be found or the numbers don't parse, the line gets no link.
 */
package com.intellij.freemarker;

import com.intellij.execution.filters.ConsoleFilterProvider;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.OpenFileHyperlinkInfo;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlStackTraceFilterProvider implements ConsoleFilterProvider {

  // group 1: the linked text, group 2: line, group 3: column, group 6: template name
  @NonNls
  final static Pattern PATTERN =
    Pattern.compile(".*(line ([0-9]+), column ([0-9]+)(,)? in (template )?([^ ]*[^\\.\\]]))((\\.\n)|(\\]\n)|(\n)|( .*\n))");


  @NotNull
  @Override
  public Filter[] getDefaultFilters(@NotNull final Project project) {
    final ProjectRootManager rootManager = ProjectRootManager.getInstance(project);
    return new Filter[]{
      new Filter() {
        public Result applyFilter(String line, int entireLength) {
          // Cheap substring test that skips the regex for most console lines.
          if (!line.contains("line ") || !line.contains(", column ")) {
            return null;
          }
          Matcher matcher = PATTERN.matcher(line);
          if (!matcher.matches()) {
            return null;
          }
          try {
            String lineNumberString = matcher.group(2);
            String columnNumberString = matcher.group(3);
            // The groups hold only digits, but a very long number overflows int and throws
            // NumberFormatException, which the catch below turns into "no link".
            int lineNumber = Integer.parseInt(lineNumberString);
            int columnNumber = Integer.parseInt(columnNumberString);
            String templateName = getFileName(matcher);
            VirtualFile vFile = findOffendingFile(rootManager, templateName, project);
            if (vFile == null) {
              return null;
            }
            // entireLength is the offset of this line's end in the whole console text, so this
            // gives the line's start. With entireLength 500 and a line of length 40, start is 460,
            // and group 1 at 10..30 becomes 470..490.
            int start = entireLength - line.length();
            return new Result(start + matcher.start(1), start + matcher.end(1),
                              new OpenFileHyperlinkInfo(project, vFile, lineNumber - 1, columnNumber - 1));
          } catch (NumberFormatException e) {
            return null;
          }
        }
      }
    };
  }

  public static String getFileName(Matcher matcher) {
    return matcher.group(6);
  }

  /**
   * Tries, in order: the template roots collected from implicitly included FTL files of the
   * project scope, then indexed usual FTL files with that name that declare no roots of their own,
   * then the content source roots, then the content roots, then any indexed file with that name.
   * Returns null only when every step fails.
   */
  @Nullable
  private static VirtualFile findOffendingFile(ProjectRootManager rootManager,
                                               String fileName,
                                               Project project) {
    final GlobalSearchScope filter = GlobalSearchScope.projectScope(project);
    final THashSet<PsiFileSystemItem> vs = new THashSet<PsiFileSystemItem>();

    for (FtlFile file : FtlFile.getImplicitlyIncludedFiles(project, filter)) {
      FtlFileReferenceDirective.collectFtlRoots(file, vs);
    }

    for (PsiFileSystemItem v : vs) {
      VirtualFile file = getRelativeFile(v.getVirtualFile(), fileName);

      if (file != null) {
        return file;
      }
    }

    Collection<VirtualFile> files = FileBasedIndex.getInstance().getContainingFiles(
      FtlFileIndex.NAME, FtlFileIndex.FtlIndexKey.USUAL_FILE, filter
    );

    for (VirtualFile file : files) {
      // This compares against the bare file name, so a template name with a directory part, such
      // as "mail/a.ftl", never matches here. Only the root-relative steps can find it.
      if (fileName.equals(file.getName())) {

        final THashSet<PsiFileSystemItem> items = new THashSet<PsiFileSystemItem>();
        final PsiFile psiFile = PsiManager.getInstance(project).findFile(file);

        if (psiFile != null) {
          items.addAll(FtlFileReferenceDirective.getDefinedFtlRoots(PsiManager.getInstance(project), psiFile));
        }

        // prefer files that don't declare their own template roots
        if (items.isEmpty()) {
          return file;
        }
      }
    }

    for (VirtualFile file : rootManager.getContentSourceRoots()) {
      file = getRelativeFile(file, fileName);
      if (file != null) {
        return file;
      }
    }

    for (VirtualFile file : rootManager.getContentRoots()) {
      file = getRelativeFile(file, fileName);
      if (file != null) {
        return file;
      }
    }

    // Last resort: any same-named indexed file, including ones the earlier pass skipped because
    // they declare roots.
    for (VirtualFile file : files) {
      if (fileName.equals(file.getName())) {
        return file;
      }
    }

    return null;
  }

  @Nullable
  private static VirtualFile getRelativeFile(@Nullable VirtualFile root, String path) {
    // Null-tolerant because getVirtualFile() of a collected root may return null.
    if (root == null) {
      return null;
    }

    VirtualFile file = root.findFileByRelativePath(path);

    if (file != null) {
      return file;
    }

    return null;
  }

}
