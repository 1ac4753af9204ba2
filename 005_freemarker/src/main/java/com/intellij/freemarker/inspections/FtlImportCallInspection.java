/*
 * Flags unresolved FreeMarker macro and function calls during editor highlighting and offers quick
 * fixes that include or import another FTL file of the same module that defines the called name.
 * The visitor passes each reference or index expression to checkCall. checkCall discards resolved,
 * assigned and non-call references, then scans the module's FTL files and registers one
 * weak-warning problem carrying one fix per matching file. Invoking a fix first asks whether the
 * declaration is explicit or implicit. It then writes an include or import directive in the
 * document's own directive syntax at a prepared spot.
 */
package com.intellij.freemarker.inspections;

import com.intellij.CommonBundle;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.FtlPathGenerator;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlImportCallInspection extends FtlSuppressableInspection {
  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override public void visitElement(PsiElement element) {
        // Batch inspection runs report nothing, so the scan of every FTL file in the module
        // happens only during on-the-fly highlighting.
        if (!isOnTheFly) return;

        if (element instanceof FtlReferenceExpression) {
          FtlReferenceExpression reference = (FtlReferenceExpression)element;
          checkCall(reference.getReference(), holder);
        } else if (element instanceof FtlIndexExpression) {
          FtlIndexExpression indexExpression = (FtlIndexExpression)element;
          // Index expressions are checked through their qualified reference, which may be null;
          // checkCall then ignores it.
          checkCall(indexExpression.getQualifiedReference(), holder);
        }
      }
    };
  }

  private void checkCall(@Nullable FtlQualifiedReference reference, ProblemsHolder holder) {
    if (reference == null) return;
    // A name assigned in the template, or one that already resolves, needs no import, so neither
    // is reported.
    if (reference.getAssignDeclaration() != null) return;
    if (reference.resolve() != null) return;

    final boolean macro;
    // A reference sitting directly under a macro element is looked up among macro names, and any
    // other call among function names. Plain references that are not calls are never reported.
    if (reference.getValidExpression().getParent() instanceof FtlMacro) {
      macro = true;
    } else if (reference.isCall()) {
      macro = false;
    } else {
      return;
    }

    FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    final String namespace;
    if (qualifier == null) {
      namespace = null;
    } else {
      // A qualifier with a known type is a value rather than a namespace, so no import could help.
      // Otherwise its text becomes the namespace used after "as" in the import.
      if (qualifier.getType() != null) return;
      namespace = qualifier.getText();
    }

    final String name = reference.getReferenceName();

    final Module module = ModuleUtil.findModuleForPsiElement(reference.getElement());
    // Files are searched per module, so an element outside any module gets no fixes.
    if (module == null) return;
    final List<LocalQuickFix> fixes = new SmartList<>();
    // offer an import/include fix for every FTL file of the module that defines the called name
    FtlCompletionContributor.processAllFtlFiles(module, (file, info) -> {
      Set<String> names = macro ? info.macros : info.functions;
      if (names.contains(name)) {
        fixes.add(new FtlImportCallQuickFix(namespace, file, module));
      }
      // Returning true keeps the processing going, so every matching file yields its own fix, not
      // just the first one found.
      return true;
    });
    // No problem is registered unless at least one fix exists, so names defined nowhere in the
    // module stay unmarked by this inspection.
    if (fixes.isEmpty()) return;
    holder.registerProblem(
      InspectionManager.getInstance(reference.getElement().getProject()).createProblemDescriptor(reference.getElement(), reference.getRangeInElement(), "", ProblemHighlightType.WEAK_WARNING, holder.isOnTheFly(),
                                                    fixes.toArray(new LocalQuickFix[fixes.size()]))
    );
  }

  @Nls
  @NotNull
  @Override
  public String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return FreeMarkerBundle.message("ftl.import.calls.inspection");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "FtlImportCallInspection";
  }

  /**
   * Maps the three-button dialog to a declaration type: the first button (index 0) gives EXPLICIT
   * and the second (1) gives IMPLICIT. Cancel or closing the dialog gives null, which invoke
   * treats as an abort.
   */
  @Nullable
  protected FtlDeclarationType getDeclarationType(Project project) {
    String explicit = FreeMarkerBundle.message("explicit");
    int res = Messages.showYesNoCancelDialog(project, FreeMarkerBundle.message("choose.declaration.type.implicit.or.explicit"),
                                             FreeMarkerBundle.message("choose.declaration.type"), explicit,
                                             FreeMarkerBundle.message("implicit"), CommonBundle.getCancelButtonText(), null);
    if (res == 0) {
      return FtlDeclarationType.EXPLICIT;
    } else if (res == 1) {
      return FtlDeclarationType.IMPLICIT;
    } else {
      return null;
    }
  }

  /**
   * Carries the namespace, the defining file and the module found by checkCall. A null namespace
   * makes it an include fix; a non-null one makes it an import fix.
   */
  private class FtlImportCallQuickFix extends CreateFromUsageIntentionBase implements LocalQuickFix, IntentionAction {
    private final String namespace;
    private final VirtualFile file;
    private final Module module;

    public FtlImportCallQuickFix(String namespace, VirtualFile file, Module module) {
      this.namespace = namespace;
      this.file = file;
      this.module = module;
    }

    @NotNull
    @Override
    public String getName() {
      return namespace == null ? FreeMarkerBundle.message("fix.include.file", file.getName()) :
             FreeMarkerBundle.message("fix.import.file", file.getName());
    }

    @NotNull
    @Override
    public String getText() {
      return getName();
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      return true;
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return FreeMarkerBundle.message("fix.import.or.include.file");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      throw new UnsupportedOperationException("Method applyFix is not yet implemented in " + getClass().getName());
    }

    @Override
    protected void addDeclaration(PsiFile sourcePsiFile,
                                  Editor sourceEditor,
                                  PsiFile targetFile,
                                  Editor editor) throws IncorrectOperationException {
      // The path is generated relative to the target file within the module. When none can be
      // generated, the bare file name is used instead.
      String relativePath = new FtlPathGenerator(targetFile, module).generatePath(file);
      if (relativePath == null) {
        relativePath = file.getName();
      }
      // The insertion place is prepared before the style is guessed and the text is inserted at
      // the caret, so the directive lands wherever prepareInsertionPlace leaves the caret.
      prepareInsertionPlace(sourcePsiFile, targetFile, editor);
      // Guessing the style from the whole document keeps the new directive in the file's existing
      // bracket syntax. For namespace ns, path lib/m.ftl and a style with start < and end >, the
      // result is <#import 'lib/m.ftl' as ns>; with no namespace it is <#include 'lib/m.ftl'>.
      FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(editor.getDocument().getCharsSequence());
      StringBuilder sb = new StringBuilder();
      String directiveName = '#' + (namespace == null ? "include" : "import");
      sb.append(style.getDirectiveStartChar()).append(directiveName);
      sb.append(" '").append(relativePath).append('\'');
      if (namespace != null) {
        sb.append(" as ").append(namespace);
      }
      sb.append(style.getDirectiveEndChar());
      EditorModificationUtil.insertStringAtCaret(editor, sb.toString());
    }

    @Override
    public void invoke(@NotNull Project project, Editor targetEditor, PsiFile targetFile) throws IncorrectOperationException {
      FtlDeclarationType declarationType = FtlImportCallInspection.this.getDeclarationType(project);
      // A cancelled dialog leaves the file unchanged. EXPLICIT adds the directive to the current
      // file, while IMPLICIT hands the current file and editor to chooseTargetFile.
      if (declarationType == null) return;
      if (declarationType == FtlDeclarationType.EXPLICIT) {
        addDeclaration(targetFile, targetEditor, targetFile);
      } else {
        chooseTargetFile(targetFile, targetEditor);
      }
    }
  }
}
