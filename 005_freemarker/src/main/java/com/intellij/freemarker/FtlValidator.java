/*
 * Runs FreeMarker checks over the project's FTL files during a build. It reports results under the
 * "FreeMarker" label. It takes the inspection classes from the FTL inspection provider and finds
 * each file's dependencies through the files its qualified references resolve to. It also turns
 * the general highlighting results into problems graded as errors or warnings.
 */
package com.intellij.freemarker;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.freemarker.inspections.FtlInspectionToolProvider;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.LinkedHashMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class FtlValidator extends InspectionValidator {
  public FtlValidator() {
    super("FreeMarker", "Checking FreeMarker files...");
  }

  /**
   * Accepts every compile scope, so FTL files are checked on any build.
   */
  public boolean isAvailableOnScope(@NotNull CompileScope scope) {
    return true;
  }

  public Collection<VirtualFile> getFilesToProcess(Project project, CompileContext context) {
    // Takes FTL-typed files from the whole project scope, not just the scope being compiled.
    return Arrays.asList(context.getProjectCompileScope().getFiles(FtlFileType.INSTANCE, true));
  }

  @NotNull
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(CompileContext compileContext) {
    return new FtlInspectionToolProvider().getInspectionClasses();
  }

  @NotNull
  public Collection<? extends PsiElement> getDependencies(final PsiFile psiFile) {
    // The PSI walk and reference resolution run inside a read action, since the platform requires
    // read access for PSI.
    return ApplicationManager.getApplication().runReadAction(new Computable<Collection<PsiFile>>() {
      public Collection<PsiFile> compute() {
        final Set<PsiFile> result = new HashSet<PsiFile>();

        psiFile.accept(
          new PsiRecursiveElementWalkingVisitor() {
            public void visitElement(PsiElement element) {
              // Calling super first keeps the recursive walk descending into children before this
              // element's own reference is handled.
              super.visitElement(element);

              final PsiReference reference = element.getReference();

              if (reference instanceof FtlQualifiedReference) {
                // Every target of a possibly ambiguous reference counts. The set removes duplicate
                // files, and the file itself can appear when a reference resolves inside it.
                final ResolveResult[] resolveResults = ((FtlQualifiedReference)reference).multiResolve(true);

                for (ResolveResult resolveResult : resolveResults) {
                  final PsiElement targetElement = resolveResult.getElement();

                  if (targetElement != null) {
                    // Targets without a containing file are skipped rather than adding null.
                    ContainerUtil.addIfNotNull(result, targetElement.getContainingFile());
                  }
                }
              }
            }
          }
        );

        return result;
      }
    });
  }

  @NotNull
  public Map<ProblemDescriptor, HighlightDisplayLevel> checkAdditionally(PsiFile topLevelFile) {
    final InspectionManager manager = InspectionManager.getInstance(topLevelFile.getProject());

    // A linked map keeps the problems in the order the highlighting produced them.
    final Map<ProblemDescriptor, HighlightDisplayLevel> result = new LinkedHashMap<ProblemDescriptor, HighlightDisplayLevel>();

    final List<Pair<PsiFile, HighlightInfo>> highlights =
      DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(topLevelFile, true, true, false);

    for (Pair<PsiFile, HighlightInfo> pair : highlights) {
      final HighlightInfo info = pair.second;

      final ProblemDescriptor descriptor = manager.createProblemDescriptor(
        pair.first, new TextRange(info.startOffset, info.endOffset),
        info.getDescription(), HighlightInfo.convertType(info.type), false,
        new LocalQuickFix[0]
      );

      // Only ERROR-typed highlights become errors; every other type, such as weak warnings, is
      // reported at warning level.
      result.put(descriptor, info.type == HighlightInfoType.ERROR ? HighlightDisplayLevel.ERROR : HighlightDisplayLevel.WARNING);
    }

    return result;
  }
}
