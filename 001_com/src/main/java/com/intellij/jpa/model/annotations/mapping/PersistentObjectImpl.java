package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.PersistentObject;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.persistence.facet.PersistencePackageDefaults;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JAM model of an annotated entity, mapped superclass or embeddable class. Its attributes are the
 * class's own members that carry an attribute annotation, and the unannotated persistent members of
 * its access kind (fields or getters), which are basic attributes by default.
 */
public abstract class PersistentObjectImpl extends CommonModelElement.PsiBase implements PersistentObject, PersistentObjectModelHelper, JamElement {
  public static final JamEnumAttributeMeta.Single<AccessType> ACCESS_VALUE_META = JamAttributeMeta.singleEnum("value", AccessType.class);
  public static final JamAnnotationMeta ACCESS_ANNO_META = new JamAnnotationMeta("javax.persistence.Access").addAttribute(ACCESS_VALUE_META);

  public static final JamMemberArchetype<PsiClass, PersistentObjectImpl> PERSISTENT_OBJECT_ARCHETYPE =
    new JamMemberArchetype<PsiClass, PersistentObjectImpl>().addAnnotation(ACCESS_ANNO_META);

  private final PsiClass myPsiClass;

  protected PersistentObjectImpl(@NotNull PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    return myPsiClass;
  }

  public abstract JamMemberMeta<PsiClass, ? extends PersistentObjectImpl> getJamMeta();

  /**
   * The annotation that makes the class what it is (@Entity, @Embeddable...).
   */
  protected abstract PsiElementRef<PsiAnnotation> getAnnoRef();

  @Override
  public GenericValue<PsiClass> getClazz() {
    // The value is the class itself, tied to the root annotation that getAnnoRef() finds.
    return AnnotationGenericValue.getInstance(myPsiClass, getAnnoRef().getPsiElement(), null);
  }

  @NotNull
  @Override
  public PersistentObjectModelHelper getObjectModelHelper() {
    return this;
  }

  @Override
  public boolean isValid() {
    // The model is valid only while the class exists and still carries its root annotation
    // (@Entity, @Embeddable...).
    return myPsiClass.isValid() && getAnnoRef().getPsiElement() != null;
  }

  @NotNull
  @Override
  public List<? extends PersistentAttribute> getAttributes() {
    // The access kind decides only which unannotated members count: fields under field access,
    // getters otherwise.
    final boolean fieldAccess = getDefaultAccessMode() == PropertyMemberType.FIELD;
    final List<AttributeBaseImpl> result = new ArrayList<>();
    // Fields are added before getters, each in the order the class declares them.
    for (PsiField field : myPsiClass.getFields()) {
      addAttribute(field, fieldAccess, result);
    }
    for (PsiMethod method : myPsiClass.getMethods()) {
      // Only simple property getters are candidates, so an annotated setter or other method is
      // never an attribute.
      if (!PropertyUtil.isSimplePropertyGetter(method)) continue;
      addAttribute(method, !fieldAccess, result);
    }
    return result;
  }

  /**
   * An annotated member is an attribute of the kind its annotation tells; an unannotated one only
   * when it is of the object's access kind and not static or transient.
   */
  private static void addAttribute(@NotNull PsiMember member, boolean accessKind, @NotNull List<AttributeBaseImpl> result) {
    // A static member is never an attribute, even when it is annotated.
    if (member.hasModifierProperty(PsiModifier.STATIC)) return;
    AttributeBaseImpl attribute = AttributeBaseImpl.getAttribute(member);
    if (attribute != null) {
      result.add(attribute);
    }
    else if (accessKind && !member.hasModifierProperty(PsiModifier.TRANSIENT)) {
      result.add(AttributeBaseImpl.createImplicitAttribute(member));
    }
  }

  /**
   * An @Access annotation decides; else where the id is declared in the class hierarchy (on a field:
   * field access, on a getter: property access); else the persistence unit defaults; else fields.
   */
  @Override
  public PropertyMemberType getDefaultAccessMode() {
    AccessType explicit = getExplicitAccess();
    // Every explicit value other than FIELD means property (getter) access.
    if (explicit != null) return explicit == AccessType.FIELD ? PropertyMemberType.FIELD : PropertyMemberType.GETTER;
    // Classes are checked in the order getSuperClassList gives, and the first one with an id
    // decides. Within a class, fields come before methods, so an id on both the field and its
    // getter gives field access.
    for (PsiClass psiClass : JamCommonUtil.getSuperClassList(myPsiClass)) {
      for (PsiField field : psiClass.getFields()) {
        if (isIdMember(field)) return PropertyMemberType.FIELD;
      }
      for (PsiMethod method : psiClass.getMethods()) {
        // Any method carrying @Id or @EmbeddedId counts here, not only simple getters.
        if (isIdMember(method)) return PropertyMemberType.GETTER;
      }
    }
    PropertyMemberType unitDefault = getDefaultValue(myPsiClass, defaults -> defaults.getAccess());
    // When neither the hierarchy nor any unit gives an access type, fields are used.
    return unitDefault != null ? unitDefault : PropertyMemberType.FIELD;
  }

  private static boolean isIdMember(@NotNull PsiMember member) {
    return AttributeBaseImpl.ID_ANNO_META.getAnnotation(member) != null || AttributeBaseImpl.EMBEDDED_ID_ANNO_META.getAnnotation(member) != null;
  }

  @Nullable
  private AccessType getExplicitAccess() {
    // This is null when the class has no @Access or the annotation gives no value.
    return ACCESS_VALUE_META.getJam(ACCESS_ANNO_META.getAnnotationRef(myPsiClass)).getValue();
  }

  @Override
  public boolean isAccessModeFixed() {
    return getExplicitAccess() != null;
  }

  /**
   * The first value the persistence unit defaults of the member's class give, over the units the
   * class plays a role in.
   */
  @Nullable
  public static <T> T getDefaultValue(@Nullable PsiMember member, @NotNull NullableFunction<PersistencePackageDefaults, T> function) {
    // A class stands for itself and any other member for its containing class. A null member, or
    // one outside a class, gives null.
    PsiClass psiClass = member instanceof PsiClass ? (PsiClass)member : member == null ? null : member.getContainingClass();
    if (psiClass == null) return null;
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(psiClass)) {
      // Roles lacking a facet or a unit are skipped. The units are asked in role order and the
      // first non-null answer wins.
      if (role.getFacet() == null || role.getPersistenceUnit() == null) continue;
      T value = function.fun(role.getFacet().getPersistenceUnitDefaults(role.getPersistenceUnit()));
      if (value != null) return value;
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && myPsiClass.equals(((PersistentObjectImpl)o).myPsiClass);
  }

  @Override
  public int hashCode() {
    return myPsiClass.hashCode();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myPsiClass.getQualifiedName() + ")";
  }
}
