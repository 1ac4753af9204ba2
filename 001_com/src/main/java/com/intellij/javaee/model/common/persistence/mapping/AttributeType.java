package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kind of attribute (id, basic, one-to-many...): the model interface its attributes implement,
 * its name, and the JAM metas that read it from annotations. The kinds register themselves when
 * created; values() gives them in that order.
 */
public abstract class AttributeType extends PersistentAttributeType {
  /**
   * Every constructor adds to it under its lock, and values() copies it under the same lock.
   */
  private static final List<AttributeType> ourTypes = new ArrayList<>();

  private final Class myAttributeClass;
  private final String myTypeName;
  private final JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] myJamMetas;

  @SafeVarargs
  protected AttributeType(final Class attributeClass, final String typeName, final JamMemberMeta<PsiMember, ? extends JamAttributeBase>... jamMetas) {
    myAttributeClass = attributeClass;
    myTypeName = typeName;
    myJamMetas = jamMetas;
    synchronized (ourTypes) {
      ourTypes.add(this);
    }
  }

  @NotNull
  public static AttributeType[] values() {
    // the JPA kinds are made when their class is loaded
    if (JpaAttributeType.ID == null) throw new IllegalStateException();
    // A copy, so callers can't change the registry and later registrations don't show in it.
    synchronized (ourTypes) {
      return ourTypes.toArray(new AttributeType[0]);
    }
  }

  /** The kind's icon, as the presentation manager gives it. */
  public javax.swing.Icon getIcon() {
    return com.intellij.util.xml.ElementPresentationManager.getIcon(this);
  }

  public Class getAttributeClass() {
    return myAttributeClass;
  }

  @Override
  public String getTypeName() {
    return myTypeName;
  }

  @NotNull
  public JamMemberMeta<PsiMember, ? extends JamAttributeBase>[] getJamMetas() {
    return myJamMetas;
  }

  /**
   * The kind of an attribute: that of the first of its implementations (a merged attribute has
   * several) whose model interface it implements; else told by what it is (relationship,
   * embedded, transient, id), basic by default.
   */
  @NotNull
  public static AttributeType getAttributeType(@NotNull PersistentAttribute attribute) {
    AttributeType[] types = values();
    // A merged attribute is tried through each implementation; a plain one has none, so it is
    // tried itself.
    List<PersistentAttribute> implementations = new ArrayList<>(ModelMergerUtil.getImplementations(attribute));
    if (implementations.isEmpty()) implementations.add(attribute);
    for (PersistentAttribute implementation : implementations) {
      // Registration order breaks ties: the first kind whose interface matches wins.
      for (AttributeType type : types) {
        if (type.myAttributeClass.isInstance(implementation)) return type;
      }
    }
    if (attribute instanceof PersistentRelationshipAttribute) {
      RelationshipType relationshipType = ((PersistentRelationshipAttribute)attribute).getAttributeModelHelper().getRelationshipType();
      for (AttributeType type : types) {
        // An unknown relationship type matches nothing here and falls through to the checks below.
        if (relationshipType != null && type.getRelationshipType() == relationshipType) return type;
      }
    }
    // These fallbacks look at the attribute itself, not at its implementations.
    if (attribute instanceof PersistentEmbeddedAttribute) return JpaAttributeType.EMBEDDED;
    if (attribute instanceof PersistentTransientAttribute) return JpaAttributeType.TRANSIENT;
    PersistentAttributeModelHelper helper = attribute.getAttributeModelHelper();
    // With no helper, the attribute counts as basic.
    if (helper != null && helper.isIdAttribute()) return JpaAttributeType.ID;
    return JpaAttributeType.BASIC;
  }

  /**
   * The type an attribute of this kind has when its member gives none: the target entity (a
   * collection of it for to-many kinds), the embeddable, or String.
   */
  @Nullable
  public PsiType getDefaultPsiType(@NotNull PersistentAttribute attribute) {
    PsiMember member = attribute.getPsiMember();
    // Without a member there is no context to create a type in, so null.
    if (member == null) return null;
    JavaPsiFacade facade = JavaPsiFacade.getInstance(member.getProject());
    PsiClass target = null;
    if (attribute instanceof PersistentRelationshipAttribute) {
      GenericValue<PsiClass> value = ((PersistentRelationshipAttribute)attribute).getAttributeModelHelper().getTargetEntityClass();
      target = value == null ? null : value.getValue();
    }
    else if (attribute instanceof PersistentEmbeddedAttribute) {
      GenericValue<PsiClass> value = ((PersistentEmbeddedAttribute)attribute).getTargetEmbeddableClass();
      target = value == null ? null : value.getValue();
    }
    String targetName = target == null ? null : target.getQualifiedName();
    if (targetName == null) {
      // With no target known, only non-relationship kinds default to String; relationship kinds
      // give null.
      return getRelationshipType() == null ? facade.getElementFactory().createTypeFromText("java.lang.String", member) : null;
    }
    RelationshipType relationshipType = getRelationshipType();
    // The kind decides, not the attribute: e.g. one-to-many to com.a.Order gives
    // java.util.Collection<com.a.Order>, many-to-one gives com.a.Order.
    boolean many = relationshipType == RelationshipType.ONE_TO_MANY || relationshipType == RelationshipType.MANY_TO_MANY;
    return facade.getElementFactory().createTypeFromText(many ? "java.util.Collection<" + targetName + ">" : targetName, member);
  }

  @Override
  public String toString() {
    return myTypeName;
  }
}
