package com.jetbrains.quirksmode;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SharedProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Runs the detectors of the quirks catalogue over a file: every element a detector's pattern accepts is reported
 * with the messages for the active browsers. For markup, the styles that apply to each tag are worked out first
 * (through the CSS resolve service) and shared by all detectors.
 */
public class QuirksModeInspection extends LocalInspectionTool {
  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return "Browser compatibility issues";
  }

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return "Browser compatibility";
  }

  @NotNull
  @Override
  public String getShortName() {
    return "QuirksModeInspection";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    // The browser set is read once here, so a settings change reaches only visitors built after
    // it.
    final BrowserSet activeBrowsers = QuirksModeSettings.getInstance().getActiveBrowsers();
    final List<ProblemDetector> detectors = new ArrayList<>();
    for (ProblemDetector detector : QuirksModeDetectors.getDetectors()) {
      if (detector.isActive(activeBrowsers)) detectors.add(detector);
    }
    // One context shared by every element and detector of this visitor; for markup it carries the
    // style caches built in visitFile.
    final SharedProcessingContext shared = new SharedProcessingContext();
    shared.put(HtmlFilePattern.ACTIVE_BROWSERS_KEY, activeBrowsers);
    return new PsiElementVisitor() {
      @Override
      public void visitFile(PsiFile file) {
        // The caches must exist before any detector pattern runs on the file or its tags.
        if (file instanceof XmlFile) CssHtmlPatternUtil.buildCaches(file, shared);
        // The visitor does not descend into children, so the caller hands it every element it
        // wants checked.
        visitElement(file);
      }

      @Override
      public void visitElement(PsiElement element) {
        for (ProblemDetector detector : detectors) {
          // Each check gets a fresh context over the shared one, so what one pattern stores does
          // not reach the next detector or element.
          if (detector.getPattern().accepts(element, new ProcessingContext(shared))) {
            detector.createDescriptors(element, holder, activeBrowsers, isOnTheFly);
          }
        }
      }
    };
  }
}
