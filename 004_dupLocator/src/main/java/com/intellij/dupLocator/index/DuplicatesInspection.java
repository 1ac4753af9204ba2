/*
 * Reports, in each inspected file whose language has a duplicates profile, the fragments that the
 * profile's search finds duplicated in the project. For each file it builds a scope of the
 * project's files of the same language plus the file itself. That scope is hashed through
 * DuplocateManager into a DuplocatorHashCallback, and the resulting patterns are filtered down to
 * occurrences in that file. Each such occurrence becomes a problem, with an extract-method fix
 * when the profile's presentation supplies one. The nested searcher runs the same search for all
 * profiles to list the occurrences that match a given pair of hashes.
 */
package com.intellij.dupLocator.index;

import com.intellij.analysis.AnalysisScope;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.dupLocator.DupInfo;
import com.intellij.dupLocator.DuplicatesPresentation;
import com.intellij.dupLocator.DuplicatesProfile;
import com.intellij.dupLocator.DuplocateManager;
import com.intellij.dupLocator.DuplocatorSettings;
import com.intellij.dupLocator.treeHash.DuplocatorHashCallback;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.usageView.UsageInfo;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageInfo2UsageAdapter;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reports code of a file that is duplicated elsewhere in the project (or in the file itself), found with the
 * duplicates profile of the file's language.
 */
public class DuplicatesInspection extends LocalInspectionTool {
  @NotNull
  @Override
  public String getDisplayName() {
    return "Duplicated code fragment";
  }

  @NotNull
  @Override
  public String getShortName() {
    return "DuplicatedCode";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitFile(PsiFile file) {
        DuplicatesProfile profile = DuplicatesProfile.findProfileForLanguage(file.getLanguage());
        // Files with no profile for their language, or with no virtual file to compare paths
        // against, are skipped.
        if (profile == null || file.getVirtualFile() == null) return;
        // The whole project scope is searched again on every inspection pass over the file.
        DupInfo info = search(file.getProject(), scopeWith(file, profile), profile);
        for (int pattern = 0; pattern < info.getPatterns(); pattern++) {
          PsiFragment[] occurrences = info.getFragmentOccurences(pattern);
          for (PsiFragment fragment : occurrences) {
            // Only occurrences that lie in the inspected file are reported here; the other
            // occurrences are only counted.
            if (fragment.getFile() == null || !file.getVirtualFile().equals(fragment.getFile().getVirtualFile())) continue;
            // The count leaves out the reported occurrence itself, so three occurrences give "2
            // other occurrences".
            int others = occurrences.length - 1;
            DuplicatesPresentation presentation = profile.getPresentation();
            LocalQuickFix fix = presentation == null ? null
                                : presentation.createExtractMethodFix(file, fragment.getTextRange(), info.getHash(pattern), 0);
            String message = "Duplicated code fragment (" + others + (others == 1 ? " other occurrence)" : " other occurrences)");
            TextRange range = fragment.getTextRange();
            if (fix != null) holder.registerProblem(file, range, message, fix);
            else holder.registerProblem(file, range, message);
          }
        }
      }
    };
  }

  /**
   * The project's files of the profile's language, with the file itself. A file that is not in the project's
   * folders (an editor copy) stands in for the project file of the same name.
   */
  @NotNull
  private static AnalysisScope scopeWith(@NotNull PsiFile file, @NotNull DuplicatesProfile profile) {
    VirtualFile current = file.getVirtualFile();
    List<VirtualFile> files = new ArrayList<>();
    files.add(current);
    for (VirtualFile other : new AnalysisScope(file.getProject()).getFiles()) {
      // The inspected file was added first, so its path is skipped here to keep it from being
      // listed twice.
      if (other.getPath().equals(current.getPath())) continue;
      FileType type = other.getFileType();
      if (!(type instanceof LanguageFileType) || !profile.isMyLanguage(((LanguageFileType)type).getLanguage())) continue;
      // When the file is not on the local file system, any project file with the same name is left
      // out, so the copy replaces that file instead of being counted as its duplicate.
      if (!current.isInLocalFileSystem() && other.getName().equals(current.getName())) continue;
      files.add(other);
    }
    return new AnalysisScope(file.getProject(), files);
  }

  @NotNull
  static DupInfo search(@NotNull Project project, @NotNull AnalysisScope scope, @NotNull DuplicatesProfile profile) {
    DuplocatorHashCallback collector = new DuplocatorHashCallback(-1, -1);
    // The search takes its thresholds from the application settings, not from the state the
    // profile itself would return.
    DuplocateManager.hash(project, scope, collector, new DuplicatesProfile[]{profile}, DuplocatorSettings.getInstance());
    return collector.getInfo();
  }

  /**
   * Finds the occurrences, within a search scope, of the code with the given hash.
   */
  public static class DupeUsageSearcher {
    private final GlobalSearchScope myScope;
    private final int myHash;
    private final int myHash2;
    private final Project myProject;

    public DupeUsageSearcher(@NotNull GlobalSearchScope scope, int hash, int hash2, @NotNull Project project) {
      myScope = scope;
      myHash = hash;
      myHash2 = hash2;
      myProject = project;
    }

    /**
     * Hands each occurrence to the processor until it returns false.
     */
    public void generate(@NotNull Processor<? super Usage> processor) {
      AnalysisScope scope = new AnalysisScope(myProject);
      List<VirtualFile> files = new ArrayList<>();
      for (VirtualFile file : scope.getFiles()) {
        if (myScope.contains(file)) files.add(file);
      }
      // The project scope is narrowed to the files that the given search scope contains, because
      // the search takes an AnalysisScope.
      AnalysisScope restricted = new AnalysisScope(myProject, files);
      for (DuplicatesProfile profile : DuplicatesProfile.getAllProfiles()) {
        DupInfo info = search(myProject, restricted, profile);
        for (int pattern = 0; pattern < info.getPatterns(); pattern++) {
          // A pattern matches when its hash equals either of the two given hashes.
          if (info.getHash(pattern) != myHash && info.getHash(pattern) != myHash2) continue;
          for (UsageInfo usage : info.getUsageInfos(pattern)) {
            // Returning here ends the whole method, so the loops over patterns and profiles stop
            // as well.
            if (!processor.process(new UsageInfo2UsageAdapter(usage))) return;
          }
        }
      }
    }
  }
}
