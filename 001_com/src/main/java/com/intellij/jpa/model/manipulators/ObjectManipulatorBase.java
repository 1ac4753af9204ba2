package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the persistent object manipulators: holds the target and the "new attribute" action of one attribute type.
 */
public abstract class ObjectManipulatorBase<T extends PersistentObject> extends AbstractPersistenceManipulator<T>
  implements PersistentObjectManipulator<T> {

  /**
   * This defaults to false, so column properties are not written unless a caller enables them.
   */
  private boolean myGenerateColumnProperties;

  public ObjectManipulatorBase(T target) {
    super(target);
  }

  /** Whether columns get their length, precision, scale and nullability written too. */
  protected boolean isGenerateColumnProperties() {
    return myGenerateColumnProperties;
  }

  public void setGenerateColumnProperties(boolean generateColumnProperties) {
    myGenerateColumnProperties = generateColumnProperties;
  }

  /** The object's class; null while its class name does not resolve (there is no directory to create it in). */
  @Override
  @Nullable
  public PsiClass ensureClassExists() throws IncorrectOperationException {
    // Nothing is created here; this returns the class that the object's class value resolves to.
    return getManipulatorTarget().getClazz().getValue();
  }

  /**
   * Adds the field of the property to the class when it has none and, for getter access, its getter and setter; the
   * annotations go on the member the access type names.
   */
  protected static void ensurePropertyExists(PsiClass psiClass, String name, PsiType type, PropertyMemberType accessType,
                                             PsiAnnotation[] annotations) throws IncorrectOperationException {
    PsiElementFactory factory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
    // Only the class's own fields are searched (false), so a field inherited from a superclass is
    // not reused.
    PsiField field = psiClass.findFieldByName(name, false);
    if (field == null) {
      // An existing field of that name is reused as it is, even when its type differs from the
      // given one.
      field = (PsiField)psiClass.add(factory.createField(name, type));
    }
    PsiMember annotated = field;
    if (accessType != PropertyMemberType.FIELD) {
      // The getter prototype is derived from the field's name. An existing method with the same
      // signature is reused and receives the annotations.
      PsiMethod getter = PropertyUtil.generateGetterPrototype(field);
      PsiMethod existing = psiClass.findMethodBySignature(getter, false);
      annotated = existing != null ? existing : (PsiMethod)psiClass.add(getter);
      PsiMethod setter = PropertyUtil.generateSetterPrototype(field);
      // The setter is added only when missing, and it never receives annotations.
      if (psiClass.findMethodBySignature(setter, false) == null) psiClass.add(setter);
    }
    for (PsiAnnotation annotation : annotations) {
      // Each annotation is inserted before the first child, so the order is reversed: annotations
      // [A, B] end up as "@B @A".
      annotated.getModifierList().addBefore(annotation, annotated.getModifierList().getFirstChild());
    }
  }

  /**
   * Adds an attribute of one type to the manipulator's object; a subclass writes the model element, this base
   * reports the object's file as the result.
   */
  public static class MyAttributeAction<T extends ObjectManipulatorBase<?>> extends AbstractPersistenceAction<T> {
    protected final AttributeType myAttributeType;
    /** The attribute to add, as the user described it. */
    protected AttributeInfo myInfo;

    public MyAttributeAction(T manipulator, AttributeType attributeType) {
      // For example, a type named "Basic" gives the action name "Create Basic Attribute".
      super(manipulator, "Create " + attributeType.getTypeName() + " Attribute", attributeType.getTypeName(), attributeType.getIcon());
      myAttributeType = attributeType;
    }

    @Override
    public void update(AnActionEvent e) {
      // The action is enabled only while the target model is valid.
      getPresentation().setEnabled(getManipulator().getManipulatorTarget().isValid());
    }

    /** The relationship the new attribute makes, or null for a plain attribute. */
    @Nullable
    protected RelationshipType getRelationshipType() {
      return null;
    }

    /** Asks the user for the attribute's name (checked by the validator of the object's persistence facet). */
    @Override
    public boolean preInvoke(UserResponse response) {
      PersistentObject object = getManipulator().getManipulatorTarget();
      Module module = object.getModule();
      // A null module gives no facets, so the action does not run.
      List<PersistenceFacet> facets = module == null ? List.of() : PersistenceCommonUtil.getAllPersistenceFacets(module);
      // Only a DefaultUserResponse can ask for the name. Any other response, or a module without a
      // persistence facet, cancels the action.
      if (!(response instanceof DefaultUserResponse) || facets.isEmpty()) return false;
      UserResponse.AttributeInfo info = ((DefaultUserResponse)response).getAttributeName(
        object, myAttributeType, null, facets.get(0).getModelValidator(null), getActionName(), null);
      if (info == null) return false;
      // The dialog's answer is copied into this class's AttributeInfo as a plain attribute with no
      // target attribute and inverse set to false. The dialog's field-access flag is not carried
      // over.
      myInfo = new AttributeInfo(info.name, info.type, null, false);
      return true;
    }

    public void setAttributeInfo(AttributeInfo info) {
      myInfo = info;
    }

    @Override
    public void invokeAction(@NotNull Collection<PsiElement> result) throws IncorrectOperationException {
      // The object's file is the result, and a null file reports nothing.
      PsiFile file = getManipulator().getManipulatorTarget().getContainingFile();
      if (file != null) result.add(file);
    }
  }

  /** A new attribute: its name and type and, for a relationship, the attribute on the other side. */
  public static class AttributeInfo {
    public final String name;
    public final PsiType type;
    /**
     * This is null for a plain attribute.
     */
    public final String targetAttribute;
    public final boolean inverse;

    public AttributeInfo(String name, PsiType type, @Nullable String targetAttribute, boolean inverse) {
      this.name = name;
      this.type = type;
      this.targetAttribute = targetAttribute;
      this.inverse = inverse;
    }
  }
}
