/*
 * Warns when an entity listener class has no callback methods at all, and offers a quick fix that
 * generates them. checkClass acts only on roles that carry an entity listener. The check splits
 * that listener into its merged implementations and asks each EntityListener among them for
 * callbacks on the class. If none of them reports one, the class name is flagged.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.GenerateEntityListenerMethods;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.util.CommonProcessors;
import com.intellij.util.xml.ModelMergerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JpaEntityListenerWarningsInspection extends AbstractJpaInspection {

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.entity.listener.warnings");
  }

  @NotNull
  public String getShortName() {
    return "JpaEntityListenerWarningsInspection";
  }

  public @NotNull HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  protected void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder problemsHolder, boolean isOnTheFly) {
    PersistenceListener entityListener = role.getEntityListener();
    if (entityListener != null) {
      checkNoListenerMethodsDefinedWarning(aClass, entityListener, problemsHolder);
    }
  }

  private static void checkNoListenerMethodsDefinedWarning(PsiClass aClass, PersistenceListener entityListener, ProblemsHolder problemsHolder) {
    // Records whether any callback was reported; a single callback anywhere is enough to suppress
    // the warning.
    CommonProcessors.FindFirstProcessor<EntityListenerMethod> processor = new CommonProcessors.FindFirstProcessor<EntityListenerMethod>();

    // The listener may be merged from several model implementations; each one is queried, and
    // those that are not EntityListener are skipped.
    for (PersistenceListener persistenceListener : ModelMergerUtil.getImplementations(entityListener)) {
      if (persistenceListener instanceof EntityListener) {
        ((EntityListener)persistenceListener).processEntityListenerMethods(aClass, processor);
      }
    }

    if (!processor.isFound()) {
      // The problem is attached to the class name identifier, which is where the fix later places
      // the caret.
      problemsHolder.registerProblem(aClass.getNameIdentifier(),
                                     JpaHighlightingMessages.message("entity.listener.class.has.no.annotated.methods", aClass.getName()),
                                     new GenerateListenerMethodsFix(aClass));
    }
  }

  private static class GenerateListenerMethodsFix implements LocalQuickFix {
    /**
     * The class is captured when the problem is registered and used again only when the fix is
     * applied.
     */
    private final PsiClass myClass;

    public GenerateListenerMethodsFix(PsiClass aClass) {
      myClass = aClass;
    }

    @NotNull
    public String getFamilyName() {
      return JpaHighlightingMessages.message("intention.family.generate.entity.listener.methods");
    }

    public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor descriptor) {
      // Opens the class's file without taking focus, with the caret at the class name. The
      // generation action receives only the project and this editor, so the caret position is what
      // points it at the class.
      Editor editor =
        FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, myClass.getContainingFile().getVirtualFile(), myClass.getNameIdentifier().getTextOffset()), false);

      new GenerateEntityListenerMethods().actionPerformedImpl(project, editor);
    }
  }
}
