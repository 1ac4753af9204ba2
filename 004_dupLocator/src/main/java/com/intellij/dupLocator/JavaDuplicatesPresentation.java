/*
 * Presents Java duplicate-code results: it sorts a found fragment into a method-body or
 * text-fragment type, decides whether an extract-method fix applies, and applies it. The fix
 * either reuses the method directly above the fragment or extracts a new one, then replaces
 * duplicates in the group's other files. For inspections it also builds a quick fix: the
 * fragment's range becomes an expression or statement list via getElements, its duplicates come
 * from a project-wide hash search, and JavaDuplicatesMatcher must match them structurally. The fix
 * rechecks all of this when applied.
 */
package com.intellij.dupLocator;

import com.intellij.analysis.AnalysisScope;
import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.dupLocator.index.DuplicatesInspection;
import com.intellij.dupLocator.resultUI.BaseDuplicatesView;
import com.intellij.dupLocator.resultUI.CodeFragmentType;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.DuplicatesView;
import com.intellij.dupLocator.resultUI.GroupNode;
import com.intellij.dupLocator.resultUI.InvalidatedException;
import com.intellij.dupLocator.resultUI.MethodBodyType;
import com.intellij.dupLocator.resultUI.TextFragmentType;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.extractMethod.ExtractMethodHandler;
import com.intellij.refactoring.extractMethod.ExtractMethodProcessor;
import com.intellij.refactoring.extractMethod.PrepareFailedException;
import com.intellij.refactoring.util.duplicates.MethodDuplicatesHandler;
import com.intellij.usageView.UsageInfo;
import com.intellij.usages.UsageInfo2UsageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaDuplicatesPresentation implements DuplicatesPresentation {
  private static final Logger LOG = Logger.getInstance(JavaDuplicatesPresentation.class);

  /**
   * Resolved once per instance and used only to look up the duplicates profile for Java.
   */
  private final JavaLanguage myLanguage = Language.findInstance(JavaLanguage.class);
  public static final String REFACTORING_NAME = RefactoringBundle.message("refactoring.extract.method.from.duplicate.code");

  @Override
  @NotNull
  public DuplicatesProfile getProfile() {
    return DuplicatesProfile.findProfileForLanguage(myLanguage);
  }

  /**
   * Reads PSI from the node's virtual file and looks at the start offset of its range marker;
   * returns null when no PSI file exists or no class encloses that offset.
   */
  @Nullable
  private static PsiClass getContainingClass(@NotNull CodeNode node) throws InvalidatedException {
    PsiFile file = PsiManager.getInstance(node.getProject()).findFile(node.getVirtualFile());
    if (file == null) return null;

    PsiElement psiElement = file.findElementAt(node.getRangeMarker().getStartOffset());
    // Non-strict, so an element that is itself a class counts as the containing class.
    PsiClass psiClass = PsiTreeUtil.getParentOfType(psiElement, PsiClass.class, false);

    // anonymous classes are skipped in favour of the nearest named class
    while (psiClass instanceof PsiAnonymousClass) {
      // Strict search moves one class outward per step, so the loop ends at a named class or at
      // null.
      psiClass = PsiTreeUtil.getParentOfType(psiClass, PsiClass.class, true);
    }

    return psiClass;
  }

  /**
   * Reaches the file through the range marker's document, not through the node's virtual file, and
   * returns null for a missing or invalid file; otherwise gives the element PsiUtil finds covering
   * the node's text range.
   */
  @Nullable
  public static PsiElement getEnclosingElement(@NotNull CodeNode node) throws InvalidatedException {
    final Document document = node.getRangeMarker().getDocument();
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    if (file == null || !file.isValid()) return null;

    PsiFile psiFile = PsiManager.getInstance(node.getProject()).findFile(file);
    if (psiFile == null) return null;
    return PsiUtil.getElementInclusiveRange(psiFile, node.getTextRange());
  }

  @Nullable
  @Override
  public CodeFragmentType getType(@NotNull final CodeNode node) throws InvalidatedException {
    PsiElement enclosingElement = getEnclosingElement(node);

    if (enclosingElement == null) return null;

    RangeMarker marker = node.getRangeMarker();
    // A range that only partly covers its element is plain text, e.g. a range of 100–180 inside a
    // block spanning 90–200.
    if (!enclosingElement.getTextRange().equals(node.getTextRange())) {
      return new TextFragmentType(getContainingClass(node), marker);
    }

    // Only an element matching the range exactly and sitting directly under a method counts as a
    // method body.
    final PsiElement parent = enclosingElement.getParent();
    if (parent instanceof PsiMethod) {
      return new MethodBodyType((PsiMethod)parent);
    } else {
      return new TextFragmentType(getContainingClass(node), marker);
    }
  }

  @Override
  public boolean isFixAbilityProvided() {
    return true;
  }

  /**
   * Two paths: a range that forms an extract-method processor needs duplicates in the group's
   * affected files; otherwise an element directly under a method with a body needs that method to
   * have duplicates in at least one affected file. A stale node gives false.
   */
  @Override
  public boolean isFixAvailable(@NotNull CodeNode node) {
    try {
      PsiElement enclosingElement = getEnclosingElement(node);
      if (enclosingElement != null) {
        // No editor is opened while only checking availability.
        ExtractMethodProcessor processor = getProcessor(node.getTextRange(), enclosingElement, false);
        if (processor != null) {
          Set<VirtualFile> files = node.getParent().getAffectedFiles();
          if (processor.hasDuplicates(files)) {
            return true;
          }
        }
        else {
          final PsiElement parent = enclosingElement.getParent();
          if (parent instanceof PsiMethod) {
            PsiMethod method = (PsiMethod)parent;
            // Methods without a body, such as abstract ones, have nothing to match.
            if (method.getBody() == null) return false;
            PsiManager manager = PsiManager.getInstance(node.getProject());
            Set<VirtualFile> files = node.getParent().getAffectedFiles();
            for (VirtualFile virtualFile : files) {
              if (!MethodDuplicatesHandler.hasDuplicates(manager.findFile(virtualFile), method).isEmpty()) {
                return true;
              }
            }
          }
        }
      }
    }
    catch (InvalidatedException ignore) {
    }
    return false;
  }

  @Override
  public void applyFix(@NotNull CodeNode node) {
    try {
      Project project = node.getProject();
      // Commits documents first so PSI offsets agree with the editor text before ranges are
      // resolved.
      PsiDocumentManager.getInstance(project).commitAllDocuments();
      final GroupNode groupNode = node.getParent();
      PsiElement enclosingElement = getEnclosingElement(node);
      LOG.assertTrue(enclosingElement != null);
      final PsiFile file = enclosingElement.getContainingFile();
      final PsiElement parent = enclosingElement.getParent();
      Set<VirtualFile> affectedFiles = groupNode.getAffectedFiles();
      PsiMethod method;
      // The existing method is reused as the source; no extraction happens.
      if (parent instanceof PsiMethod) {
        method = (PsiMethod) parent;
      } else {
        // Here an editor is opened, since the extraction runs interactively.
        ExtractMethodProcessor processor = getProcessor(node.getTextRange(), enclosingElement, true);
        LOG.assertTrue(processor != null);
        // Extraction declined or failed, so no duplicate replacement follows.
        if (!ExtractMethodHandler.invokeOnElements(project, processor, file, false)) {
          return;
        }
        method = processor.getExtractedMethod();
        // Leaves the file where the method was extracted out of the later duplicate search; if it
        // was the only affected file, nothing further runs.
        affectedFiles.remove(file.getVirtualFile());
      }
      if (!affectedFiles.isEmpty()) {
        // Duplicate replacement is limited to the remaining affected files.
        MethodDuplicatesHandler.invokeOnScope(project, method, new AnalysisScope(project, affectedFiles));
      }
    }
    catch (InvalidatedException e) {
      // Unlike isFixAvailable, a stale node is logged as an error here rather than ignored.
      LOG.error(e);
    }
  }

  @NotNull
  @Override
  public DuplicatesView createView(@NotNull Project project) {
    return new BaseDuplicatesView(project);
  }

  @Nullable
  private static ExtractMethodProcessor getProcessor(@NotNull final TextRange textRange, @NotNull PsiElement enclosingElement, final boolean openEditor) {
    PsiFile file = enclosingElement.getContainingFile();
    PsiElement[] elements = getElements(textRange, file);
    return ExtractMethodHandler.getProcessor(enclosingElement.getProject(), elements, file, openEditor);
  }

  /**
   * Prefers a single expression covering the range, e.g. `a + b`; otherwise takes the statements
   * in it, which may be an empty array.
   */
  @NotNull
  private static PsiElement[] getElements(@NotNull final Segment textRange, @NotNull final PsiFile file) {
    final PsiExpression expr = CodeInsightUtil.findExpressionInRange(file, textRange.getStartOffset(), textRange.getEndOffset());
    final PsiElement[] elements;
    if (expr != null){
      elements = new PsiElement[]{expr};
    }
    else {
      elements = CodeInsightUtil.findStatementsInRange(file, textRange.getStartOffset(), textRange.getEndOffset());
    }
    return elements;
  }

  @NotNull
  @Override
  public DuplocatorSettingsEditor createEditor(@NotNull DuplocatorState state) {
    return new JavaDuplocatorSettingsEditor();
  }

  /**
   * Returns null unless the range holds elements, extraction prepares without error, at least one
   * duplicate exists elsewhere and every duplicate matches structurally. Both hashes go straight
   * to the usage searcher.
   */
  @Override
  public LocalQuickFix createExtractMethodFix(@NotNull PsiElement targetElement, @Nullable TextRange rangeInElement, int hash, int hash2) {
    FileRange fileRange = FileRange.create(targetElement, rangeInElement);
    if (fileRange != null && !fileRange.isEmpty() && fileRange.isExtractable()) {
      List<UsageInfo> duplicates = findDuplicates(hash, hash2, fileRange);
      if (!duplicates.isEmpty()) {
        List<PsiElement[]> duplicateElements = getDuplicateElements(duplicates);
        JavaDuplicatesMatcher matcher = new JavaDuplicatesMatcher(fileRange.myElements, duplicateElements);
        if (matcher.compare()) {
          return new ExtractMethodFix(duplicates);
        }
      }
    }
    return null;
  }

  @NotNull
  private static List<PsiElement[]> getDuplicateElements(List<UsageInfo> duplicates) {
    // Keeps one entry per usage in the same order, with null where a usage no longer maps to
    // elements.
    return StreamEx.of(duplicates).map(JavaDuplicatesPresentation::getUsageInfoElements).toList();
  }

  /**
   * Null when the usage has no segment or file, or its range holds no expression or statements.
   */
  @Nullable
  private static PsiElement[] getUsageInfoElements(@NotNull final UsageInfo usageInfo) {
    Segment segment = usageInfo.getSegment();
    PsiFile file = usageInfo.getFile();
    if (segment != null && file != null) {
      PsiElement[] elements = getElements(segment, file);
      if (elements.length != 0) {
        return elements;
      }
    }
    return null;
  }

  @NotNull
  private static List<UsageInfo> findDuplicates(int hash, int hash2, @NotNull FileRange fileRange) {
    List<UsageInfo> usages = new ArrayList<>();
    Project project = fileRange.myFile.getProject();
    GlobalSearchScope scope = GlobalSearchScope.allScope(project);
    DuplicatesInspection.DupeUsageSearcher searcher = new DuplicatesInspection.DupeUsageSearcher(scope, hash, hash2, project);
    searcher.generate(usage -> {
      UsageInfo info = ((UsageInfo2UsageAdapter)usage).getUsageInfo();
      PsiFile file = info.getFile();
      Segment segment = info.getSegment();
      if (file != null && file.isValid() && file.isWritable() && segment != null) {
        if (!fileRange.equalsToRange(file, segment)) {
          usages.add(info);
        }
      }
      // Returning true lets the searcher go on to every further usage.
      return true;
    });
    return usages;
  }

  /**
   * A fragment's file, its absolute range and the elements getElements found in that range.
   */
  private static class FileRange {
    final PsiFile myFile;
    final TextRange myRange;
    final PsiElement[] myElements;

    public FileRange(@NotNull PsiFile file, @NotNull TextRange range, @NotNull PsiElement[] elements) {
      myFile = file;
      myRange = range;
      myElements = elements;
    }

    boolean isEmpty() {
      return myElements.length == 0;
    }

    /**
     * Error dialogs are turned off so a failed prepare yields false silently instead of prompting
     * the user.
     */
    boolean isExtractable() {
      ExtractMethodProcessor processor = ExtractMethodHandler.getProcessor(myFile.getProject(), myElements, myFile, false);
      if (processor != null) {
        processor.setShowErrorDialogs(false);
        try {
          return processor.prepare();
        } catch (PrepareFailedException e) {
          return false;
        }
      }
      return false;
    }

    /**
     * Both offsets must be equal; an overlapping or nested range does not count.
     */
    boolean equalsToRange(PsiFile file, Segment segment) {
      return myFile.equals(file) && myRange.equalsToRange(segment.getStartOffset(), segment.getEndOffset());
    }

    @Nullable
    static FileRange create(@NotNull PsiElement targetElement, @Nullable TextRange rangeInElement) {
      PsiFile file;
      TextRange range;
      if (targetElement instanceof PsiFile) {
        file = (PsiFile)targetElement;
        range = rangeInElement;
      }
      else {
        file = targetElement.getContainingFile();
        final TextRange targetElementRange = targetElement.getTextRange();
        range = rangeInElement != null
                ? rangeInElement.shiftRight(targetElementRange.getStartOffset())
                : targetElementRange;
      }

      if (file != null && range != null) {
        PsiElement[] elements = getElements(range, file);
        return new FileRange(file, range, elements);
      }
      return null;
    }
  }

  /**
   * Holds the duplicates found when the fix was created; they are remapped to elements only when
   * it is applied.
   */
  private static class ExtractMethodFix implements LocalQuickFix {
    private List<UsageInfo> myDuplicates;

    public ExtractMethodFix(List<UsageInfo> duplicates) {
      myDuplicates = duplicates;
    }

    @Nls
    @NotNull
    public String getFamilyName() {
      return REFACTORING_NAME;
    }

    /**
     * Returns false so the platform does not wrap the fix in a write action.
     */
    public boolean startInWriteAction() {
      return false;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      PsiElement targetElement = descriptor.getPsiElement();
      final TextRange rangeInElement = descriptor.getTextRangeInElement();
      if (targetElement == null) return;
      FileRange fileRange = FileRange.create(targetElement, rangeInElement);
      if (fileRange == null || fileRange.isEmpty()) return;
      List<PsiElement[]> duplicateElements = getDuplicateElements(myDuplicates);
      // A usage that no longer maps to elements means the code changed; nothing is extracted then.
      if (duplicateElements.contains(null)) return;
      // The first element of each group stands for its file when preparing files for writing.
      List<PsiElement> prepareForWrite = StreamEx.of(duplicateElements)
        .append(fileRange.myElements)
        .map(elements -> elements[0]).toList();
      // Stops if any involved file cannot be made writable.
      if(!FileModificationService.getInstance().preparePsiElementsForWrite(prepareForWrite)) return;
      JavaDuplicatesMatcher matcher = new JavaDuplicatesMatcher(fileRange.myElements, duplicateElements);
      // The match is checked again, since elements were recomputed after creation and may no
      // longer agree.
      if (matcher.compare()) {
        matcher.extract();
      }
    }
  }
}
