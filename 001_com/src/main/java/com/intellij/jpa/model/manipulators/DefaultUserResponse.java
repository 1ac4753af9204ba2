/*
 * Asks the user, through modal input dialogs, for the data that persistence actions need: a new
 * unit's name, and a new attribute's name and type. Each dialog's validator keeps OK disabled
 * until the input is acceptable, so a non-null answer has already passed the checks.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.InputValidator;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Answers the questions of persistence actions with input dialogs; a cancelled dialog answers null.
 */
public class DefaultUserResponse implements UserResponse {
  /** The type an id attribute gets when none is given. */
  private static final String DEFAULT_ID_TYPE = "java.lang.Long";

  @Override
  @Nullable
  public String getPersistenceUnitName(final PersistenceFacet facet) {
    Project project = facet.getModule().getProject();
    // Starts with an empty text field; Messages returns null when the user cancels.
    return Messages.showInputDialog(project, "Persistence unit name:", "New Persistence Unit", Messages.getQuestionIcon(), "", new InputValidator() {
      @Override
      public boolean checkInput(String name) {
        // Blank or whitespace-only names are rejected before any lookup.
        if (StringUtil.isEmptyOrSpaces(name)) return false;
        // A name already used by a unit of this facet is refused, so the new unit cannot duplicate
        // an existing one; a unit whose name value is null never matches.
        for (PersistencePackage unit : facet.getPersistenceUnits()) {
          if (name.equals(unit.getName().getValue())) return false;
        }
        return true;
      }

      @Override
      public boolean canClose(String name) {
        // Closing runs the same check as typing, so OK cannot be accepted with text the field
        // would reject.
        return checkInput(name);
      }
    });
  }

  /**
   * Asks for the name of a new attribute of the object (checked by the validator); its type is the given one, or
   * {@code java.lang.Long} for an id. The new attribute is field-accessed.
   */
  @Nullable
  public AttributeInfo getAttributeName(@NotNull final PersistentObject object,
                                        @NotNull AttributeType attributeType,
                                        @Nullable PsiType type,
                                        @NotNull final ModelValidator validator,
                                        @NotNull String title,
                                        @Nullable String defaultName) {
    Project project = object.getPsiManager().getProject();
    String name = Messages.showInputDialog(project, attributeType.getTypeName() + " attribute name:", title, Messages.getQuestionIcon(),
                                           defaultName, new InputValidator() {
        @Override
        public boolean checkInput(String name) {
          // The validator returns null for an acceptable name; any non-null result is an error,
          // which keeps the dialog open.
          return !StringUtil.isEmptyOrSpaces(name) && validator.validateAttributeName(object, name) == null;
        }

        @Override
        public boolean canClose(String name) {
          return checkInput(name);
        }
      });
    // Cancel ends the request here, before any type is resolved.
    if (name == null) return null;
    PsiType attributeClass = type;
    // Only an id with no given type gets a default; any other attribute type keeps a null type.
    // For example, an id request with type null yields type java.lang.Long, resolved in the
    // project's all-scope.
    if (attributeClass == null && attributeType.isIdAttribute()) {
      attributeClass = JavaPsiFacade.getInstance(project).getElementFactory()
        .createTypeByFQClassName(DEFAULT_ID_TYPE, GlobalSearchScope.allScope(project));
    }
    return new AttributeInfo(name, attributeClass, true);
  }
}
