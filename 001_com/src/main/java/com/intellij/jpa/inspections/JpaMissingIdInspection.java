/*
 * Reports entities that declare no id attribute and offers a fix that adds one. checkClass passes
 * only ENTITY roles that have a persistent object to checkObjectHasId. That method scans the
 * entity's attributes, through a browser limited to the role's facet and persistence unit, for one
 * marked as an id. When it finds none, it flags the class declaration and attaches a quick fix.
 * The fix captures the role and later calls addIdAttribute, which asks the user for the
 * attribute's name, type and access kind. It then adds the attribute inside a composite write
 * command.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.model.manipulators.DefaultUserResponse;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.CommonProcessors;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaMissingIdInspection extends AbstractJpaInspection {

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.object.missing.id");
  }

  @NotNull
  public String getShortName() {
    return "JpaMissingIdInspection";
  }

  protected void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder problemsHolder, boolean isOnTheFly) {
    final PersistentObject o = role.getPersistentObject();

    // The cast to PersistentEntity happens only after the role type has been checked as ENTITY.
    if (o != null && role.getType() == PersistenceClassRoleEnum.ENTITY) {
      checkObjectHasId(aClass, (PersistentEntity)o, role, problemsHolder);
    }
  }

  protected static void checkObjectHasId(final PsiClass aClass,
                                       final PersistentEntity o,
                                       final PersistenceClassRole role, ProblemsHolder problemsHolder) {
    PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);

    // Matches the first attribute whose model helper marks it as an id; isFound then reports
    // whether any attribute matched.
    CommonProcessors.FindProcessor<PersistentAttribute> idSearcher = new CommonProcessors.FindProcessor<PersistentAttribute>() {
      @Override
      protected boolean accept(PersistentAttribute persistentAttribute) {
        return persistentAttribute.getAttributeModelHelper().isIdAttribute();
      }
    };

    // Attributes are queried through the browser, so what counts as an attribute follows the same
    // facet and unit scope used elsewhere.
    browser.queryAttributes(o).forEach(idSearcher);

    if (idSearcher.isFound()) {
      return;
    }

    // Highlights only the class declaration range (its header) instead of the whole class body.
    problemsHolder.registerProblem(aClass.getContainingFile(),
                                   HighlightNamesUtil.getClassDeclarationTextRange(aClass),
                                   JpaHighlightingMessages.message("persistent.entity.0.should.have.id",
                                                                   o.getName().getValue()),
                                   createIdFix(role));
  }

  private static LocalQuickFix createIdFix(final PersistenceClassRole role) {
    return new IntentionAndQuickFixAction() {
      @NotNull
      @Override
      public String getName() {
        return getFamilyName();
      }

      @NotNull
      public String getFamilyName() {
        return "Add Id Attribute";
      }

      @Override
      public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
        addIdAttribute(role);
      }

      // addIdAttribute collects user input first and then opens its own write command, so the fix
      // must not already run inside a write action.
      @Override
      public boolean startInWriteAction() {
        return false;
      }
    };
  }

  private static void addIdAttribute(PersistenceClassRole role) {
    PersistentObjectManipulator manipulator =
      PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(role.getPersistentObject(),
                                                                                                           PersistentObjectManipulator.class);
    // Without a manipulator registered for this persistent object, the fix does nothing.
    if (manipulator == null) return;

    String commandName = "Add Id Attribute";

    // Suggests "id" as the default name and validates the answer with the facet's model validator
    // for the role's persistence unit; a null result means no attribute info was obtained.
    UserResponse.AttributeInfo attributeInfo = new DefaultUserResponse().getAttributeName(role.getPersistentObject(),
                                                                                     JpaAttributeType.ID,
                                                                                     null,
                                                                                     role.getFacet().getModelValidator(
                                                                                       role.getPersistenceUnit()),
                                                                                     commandName,
                                                                                     "id");

    if (attributeInfo == null) return;

    ArrayList<PsiElement> affectedElements = new ArrayList<PsiElement>();

    // The manipulator fills in the elements its change will touch, and the list is handed to the
    // composite command.
    manipulator.addAffectedElements(affectedElements);

    Ref<ProgressIndicator> indicatorRef = Ref.create(null);

    PersistenceHelper.getHelper().runCompositeWriteCommandAction(role.getFacet().getModule().getProject(), commandName, affectedElements, indicatorRef, new Runnable() {
      public void run() {
        try {
          // fieldAccess decides whether the id is mapped on a field or on a getter.
          manipulator.addIdAttribute(false,
                                     attributeInfo.name,
                                     attributeInfo.type,
                                     attributeInfo.fieldAccess ? PropertyMemberType.FIELD : PropertyMemberType.GETTER,
                                     Collections.emptyList());
        }
        catch (IncorrectOperationException e) {
          // Runnable.run cannot throw checked exceptions, so the failure is rethrown unchecked.
          throw new RuntimeException(e);
        }
      }
    });
  }
}
