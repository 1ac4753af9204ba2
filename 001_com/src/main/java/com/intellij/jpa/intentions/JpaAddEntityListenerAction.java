/*
 * Intention offered on the declaration header of an entity or mapped superclass, which adds a
 * listener class to its @EntityListeners annotation. isAvailable limits it to Java files and to a
 * caret on the class header outside the doc comment. It also requires the class to have an entity
 * or mapped-superclass role. invoke either extends an existing non-empty array value or rebuilds
 * the annotation, then runs a live template whose single "class" variable offers the facet's known
 * listener classes not yet listed. When the template finishes, a typed name that resolves to no
 * class opens a create-class dialog. The new class gets generated listener methods, and the typed
 * reference is replaced by a reference to the new class.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.CodeInsightUtil;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.completion.JavaClassNameCompletionContributor;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.codeInsight.intention.impl.CreateClassDialog;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.ide.IdeBundle;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.actions.GenerateEntityListenerMethods;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaAddEntityListenerAction extends PsiElementBaseIntentionAction {
  private static final Logger LOG = Logger.getInstance("#com.intellij.jpa.intentions.JpaAddEntityListenerAction");

  public boolean isAvailable(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) {
    // A caret on whitespace gives a whitespace element, which is never offered the intention.
    if (element instanceof PsiWhiteSpace) return false;
    final PsiFile file = element.getContainingFile();

    // Both checks are needed: a PsiJavaFile whose language is not JavaLanguage itself is rejected
    // too.
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != JavaLanguage.INSTANCE) return false;

    final int offset = editor.getCaretModel().getOffset();
    final PsiClass targetClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // Anonymous and local classes have no qualified name, so they are excluded here.
    if (targetClass == null || !targetClass.isValid() || targetClass.getQualifiedName() == null) {
      return false;
    }

    // The character right after the caret must lie in the class's declaration header range, so a
    // caret inside the class body does not offer the intention.
    if (!HighlightNamesUtil.getClassDeclarationTextRange(targetClass).containsRange(offset, offset + 1)) {
      return false;
    }
    // Only error elements that are direct children of the class block the intention.
    if (PsiTreeUtil.getChildOfType(targetClass, PsiErrorElement.class) != null) return false;
    // A doc comment can sit inside the declaration range, so a caret inside it is excluded
    // separately.
    if (targetClass.getDocComment() != null && targetClass.getDocComment().getTextRange().containsRange(offset, offset + 1)) return false;

    // The explanation doubles as the availability test, because it is non-null only when a
    // suitable role exists.
    final String text = getExplanation(targetClass);
    if (text != null) {
      setText(text);
      return true;
    }
    else {
      return false;
    }
  }

  @NotNull
  public String getFamilyName() {
    return JpaMessages.message("intention.persistence.add.entity.listener.family");
  }

  @Nullable
  public static String getExplanation(final PsiClass member) {
    // Returns null unless the class has an entity or mapped-superclass role.
    return findAvailableFacet(member) != null
           ? JpaMessages.message("intention.persistence.add.entity.listener.text", member.getName())
           : null;
  }

  @Nullable
  private static PersistenceClassRole findAvailableFacet(final PsiClass member) {
    // Returns the first matching role; the facet of that role later defines where listener classes
    // are searched.
    for (final PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(member)) {
      if (role.getType() == PersistenceClassRoleEnum.ENTITY || role.getType() == PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        return role;
      }
    }
    return null;
  }

  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    // Commits documents so the PSI matches the editor text before the write check and the caret
    // lookup.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    // Stops silently if the file cannot be made writable.
    if (!FileModificationService.getInstance().preparePsiElementForWrite(element)) return;

    generateEntityListenerAnnotation(project, editor, element.getContainingFile());
  }

  private void generateEntityListenerAnnotation(final Project project, final Editor editor, final PsiFile file) throws IncorrectOperationException {
    // Finds the class again from the caret; the assert relies on isAvailable having already found
    // a class there.
    final int offset = editor.getCaretModel().getOffset();
    final PsiElement element = file.findElementAt(offset);
    final PsiClass member = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    assert member != null;

    PsiAnnotation psiAnnotationCur = member.getModifierList().findAnnotation("javax.persistence.EntityListeners");
    // Classes already named in the annotation's value attribute are collected so the completion
    // list offers only new ones.
    List<? extends AnnotationGenericValue<PsiClass>> list = AnnotationModelUtil.getPsiClassArrayValue(psiAnnotationCur, PsiAnnotation.DEFAULT_REFERENCED_METHOD_NAME);
    final HashSet<PsiClass> excludedClasses = new HashSet<>();
    for (AnnotationGenericValue<PsiClass> value : list) {
      excludedClasses.add(value.getValue());
    }

    // Assumes a matching role still exists, as isAvailable checked; otherwise this dereference
    // fails.
    final PersistenceFacet facet = findAvailableFacet(member).getFacet();

    // Looks at every role in the facet and keeps resolved listener classes that are not yet
    // listed, returning null for any other role.
    final HashSet<PsiClass> entityListenerClasses = PersistenceCommonUtil.mapPersistenceRoles(new HashSet<>(), project, facet, null, role -> {
      if (role.getEntityListener() instanceof EntityListener) {
        final PsiClass aClass = role.getEntityListener().getClazz().getValue();
        if (aClass != null && !excludedClasses.contains(aClass)) return aClass;
      }
      return null;
    });

    // Holds the text of a single non-array value, so it can be carried into the rebuilt array
    // annotation.
    String previousSingleValue = null;

    if (psiAnnotationCur != null && psiAnnotationCur.isValid()) {
      PsiAnnotationMemberValue annotationMemberValue = psiAnnotationCur.findAttributeValue(PsiAnnotation.DEFAULT_REFERENCED_METHOD_NAME);
      boolean deleteCurrentAnnotation = false;
      // Three cases are handled here. A non-empty array keeps the annotation, and the caret moves
      // past its last element so the template appends there. An empty array or a missing value
      // means the annotation is deleted and rebuilt. A single value, e.g.
      // @EntityListeners(A.class), stores "A.class" and is then rebuilt as
      // @EntityListeners({A.class, X.class}).
      if (annotationMemberValue instanceof PsiArrayInitializerMemberValue) {
        final PsiArrayInitializerMemberValue psiArrayInitializerMemberValue = (PsiArrayInitializerMemberValue)annotationMemberValue;
        final PsiAnnotationMemberValue[] memberValues = psiArrayInitializerMemberValue.getInitializers();
        if (memberValues.length == 0) {
          deleteCurrentAnnotation = true;
        } else {
          // Example: with {A.class}, the caret lands after "A.class", and the template then
          // inserts ", X.class".
          editor.getCaretModel().moveToOffset(memberValues[memberValues.length - 1].getTextRange().getEndOffset());
        }
      } else if (annotationMemberValue != null) {
        previousSingleValue = annotationMemberValue.getText();
        deleteCurrentAnnotation = true;
      } else {
        deleteCurrentAnnotation = true;
      }

      if (deleteCurrentAnnotation) {
        // The deletion needs its own write action because this intention does not start inside
        // one.
        ApplicationManager.getApplication().runWriteAction(() -> {
          try {
            // Deleting invalidates the annotation, and the later validity check relies on that to
            // pick the rebuild branch.
            psiAnnotationCur.delete();
          } catch (IncorrectOperationException e) {
            LOG.error(e);
          }
        });
      }
    }

    // The expression gives no default result, so the variable starts empty; only the lookup list
    // offers candidates.
    final Expression cls = new Expression() {
      public Result calculateResult(ExpressionContext context) {
        return null;
      }

      public Result calculateQuickResult(ExpressionContext context) {
        return null;
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        // Each candidate listener becomes a class lookup item that inserts the class reference.
        return ContainerUtil.map2Array(entityListenerClasses, LookupElement.class, psiClass -> JavaClassNameCompletionContributor.createClassLookupItem(psiClass, true));
      }
    };

    // An unnamed template is enough, as it is only started in place and never stored.
    Template template = TemplateManager.getInstance(project).createTemplate("", "");
    // The annotation is still valid only in the non-empty array case, so the template appends one
    // more element at the caret.
    if (psiAnnotationCur != null && psiAnnotationCur.isValid()) {
      template.addTextSegment(", ");
      template.addVariable("class", cls, cls, true);
      template.addTextSegment(".class");
    } else {
      // Moves the caret to the start of the modifier list, so the new annotation goes before the
      // existing modifiers, followed by a newline.
      editor.getCaretModel().moveToOffset(member.getModifierList().getTextOffset());
      template.addTextSegment("@javax.persistence.EntityListeners({");
      // Keeps the earlier single value as the first array element.
      if (previousSingleValue != null) template.addTextSegment(previousSingleValue + ", ");
      template.addVariable("class", cls, cls, true);
      template.addTextSegment(".class})\n");
    }
    TemplateManager.getInstance(project).startTemplate(editor, template);
    // The listener is attached after the template starts, since the template state exists only
    // from that point.
    TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
    templateState.addTemplateStateListener(new TemplateEditingAdapter() {
      public void beforeTemplateFinished(final TemplateState state, final Template template) {
        TextResult textResult = state.getVariableValue("class");
        // Empty text means nothing was typed or chosen, so there is nothing to resolve or create.
        if (textResult.getText().length() > 0) {
          TextRange textRange = state.getVariableRange("class");
          // Walks up from the variable's first character to the enclosing X.class expression to
          // learn the typed type.
          final PsiElement psiElement = file.findElementAt(textRange.getStartOffset());
          if (psiElement == null) return;
          final PsiClassObjectAccessExpression classObjectAccessExpression =
            PsiTreeUtil.getParentOfType(psiElement, PsiClassObjectAccessExpression.class);
          if (classObjectAccessExpression == null) return;
          final PsiClassType classType = (PsiClassType)classObjectAccessExpression.getOperand().getType();
          // Resolves the typed name, or offers to create the class when it does not resolve.
          final PsiClass psiClass = ensureEntityListenerClassExists(project, file, classType.getCanonicalText());
          if (psiClass != null) {
            // When the typed text differs from the class's qualified name, e.g. a short or
            // mistyped name for a class created as a.b.MyListener, the operand is replaced so that
            // it refers to that class.
            if (!classType.getCanonicalText().equals(psiClass.getQualifiedName())) {
              ApplicationManager.getApplication().runWriteAction(() -> {
              try {
                final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
                classObjectAccessExpression.getOperand().replace(
                  psiElementFactory.createTypeElement(psiElementFactory.createType(psiClass))
                );
              }
              catch (IncorrectOperationException e) {
                LOG.error(e);
              }
              });
            }
          }
        }
      }
    });
  }

  @Nullable
  private PsiClass ensureEntityListenerClassExists(final Project project, final PsiFile file, final String className) {
    if (className == null) return null;
    // Searches the file's module together with its dependencies and libraries.
    final PsiClass psiTargetClass = JavaPsiFacade.getInstance(file.getProject()).findClass(
      className,
      GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(ModuleUtil.findModuleForPsiElement(file)));

    if (psiTargetClass != null) return psiTargetClass;
    final String shortClassName = PsiNameHelper.getShortClassName(className);
    final String targetPackageName;
    // For a qualified name, the package is the text before the dot preceding the short name. For
    // example, "a.b.Listener" gives short name "Listener" at index 4, so the package is
    // substring(0, 3), which is "a.b".
    if (shortClassName.length() < className.length()) {
      targetPackageName = className.substring(0, className.lastIndexOf(shortClassName) - 1);
    }
    else {
      // An unqualified name defaults to the package of the current file's directory, or the
      // default package "" if there is none.
      final PsiDirectory sourceDir = file.getContainingDirectory();
      final PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(sourceDir);
      targetPackageName = (aPackage != null) ? aPackage.getQualifiedName() : "";
    }
    final CreateClassDialog dialog = new CreateClassDialog(project,
                                                           JpaMessages.message("dialog.title.new.typename",
                                                                               JpaMessages.message("persistence.entity.listener.type")),
                                                           shortClassName,
                                                           targetPackageName,
                                                           CreateClassKind.CLASS,
                                                           false,
                                                           ModuleUtil.findModuleForPsiElement(file)
    );
    // On cancel, null is returned and the typed reference is left as it is.
    if (!dialog.showAndGet()) return null;
    final PsiDirectory targetDirectory = dialog.getTargetDirectory();
    if (targetDirectory == null) return null;

    try {
      // Creates the class inside a write action and records the current place as a change place in
      // the editor history.
      final PsiClass targetClass = WriteAction.compute(() -> {
        IdeDocumentHistory.getInstance(project).includeCurrentPlaceAsChangePlace();
        return JavaDirectoryService.getInstance().createClass(targetDirectory, dialog.getClassName());
      });
      // Opens the new class with the caret at its left brace; if an editor is returned, listener
      // methods are generated there.
      final Editor editor = CodeInsightUtil.positionCursorAtLBrace(project, targetClass.getContainingFile(), targetClass);

      if (editor != null) {
        new GenerateEntityListenerMethods().actionPerformedImpl(project, editor);
      }
      return targetClass;
    }
    catch (IncorrectOperationException e) {
      // A failed creation is shown as an error dialog, and null means the reference is not
      // rewritten.
      Messages.showErrorDialog(project, IdeBundle.message("title.cannot.create.class"), StringUtil.getMessage(e));
      return null;
    }
  }

  /**
   * False lets the template, dialogs and class generation run outside a write action, while each
   * PSI edit wraps its own.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
