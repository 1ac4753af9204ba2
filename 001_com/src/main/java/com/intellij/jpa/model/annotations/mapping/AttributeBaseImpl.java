/*
 * Models JPA attributes over the JAM framework. The file first declares metas for the annotation
 * parameters and the javax.persistence attribute annotations. It then declares one member meta per
 * attribute kind, all built on a shared archetype of supporting annotations such as @Column,
 * @JoinTable or @OrderBy. The model classes wrap a single PsiMember, and each getter reads that
 * member's annotations at call time; nothing else is stored. getAttribute returns the model of the
 * first meta that matches, and createImplicitAttribute covers unannotated members. Relationship
 * kinds return a separate RelationHelper as their model helper, while every other kind returns
 * itself.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamConverter;
import com.intellij.jam.JamEnumAttributeElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.Basic;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.common.persistence.mapping.ElementCollection;
import com.intellij.javaee.model.common.persistence.mapping.Embedded;
import com.intellij.javaee.model.common.persistence.mapping.EmbeddedId;
import com.intellij.javaee.model.common.persistence.mapping.Id;
import com.intellij.javaee.model.common.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.common.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.common.persistence.mapping.MapKey;
import com.intellij.javaee.model.common.persistence.mapping.OneToMany;
import com.intellij.javaee.model.common.persistence.mapping.OneToOne;
import com.intellij.javaee.model.common.persistence.mapping.Transient;
import com.intellij.javaee.model.common.persistence.mapping.Version;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JAM model of an attribute: a field or getter of a persistent class, its kind given by its
 * annotation (@Id, @Basic, @OneToMany...). An unannotated persistent member is an implicit basic
 * attribute, or an implicit embedded one when its type is an embeddable.
 */
public abstract class AttributeBaseImpl extends CommonModelElement.PsiBase implements JamAttributeBase, PersistentAttributeModelHelper {
  /**
   * These parameter metas are shared by several annotations, so the same fetch or cascade reader
   * works on whichever annotation carries it.
   */
  public static final JamClassAttributeMeta.Single TARGET_ENTITY_VALUE_META = JamAttributeMeta.singleClass("targetEntity");
  public static final JamClassAttributeMeta.Single TARGET_CLASS_VALUE_META = JamAttributeMeta.singleClass("targetClass");
  public static final JamEnumAttributeMeta.Single<FetchType> FETCH_VALUE_META = JamAttributeMeta.singleEnum("fetch", FetchType.class);
  public static final JamStringAttributeMeta.Single<Boolean> OPTIONAL_VALUE_META = JamAttributeMeta.singleString("optional", JamConverter.BOOLEAN_CONVERTER);
  public static final JamEnumAttributeMeta.Collection<CascadeTypeMode> CASCADE_VALUE_META = JamAttributeMeta.enumCollection("cascade", CascadeTypeMode.class);
  /**
   * mappedBy is converted from its string to the attribute it names. Transient attributes are not
   * accepted as the target.
   */
  public static final JamStringAttributeMeta.Single<PersistentAttribute> MAPPED_BY_VALUE_META =
    JamAttributeMeta.singleString("mappedBy", new JamAttributeConverter() {
      @Override
      protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {
        return !(thatAttr instanceof PersistentTransientAttribute);
      }

      @Override
      protected boolean traverseCollection() {
        return true;
      }
    });
  public static final JamStringAttributeMeta.Single<PersistentAttribute> MAP_KEY_NAME_VALUE_META =
    JamAttributeMeta.singleString("name", new JamAttributeConverter() {
      @Override
      protected boolean traverseCollection() {
        return true;
      }
    });
  public static final JamStringAttributeMeta.Single<String> ORDER_BY_VALUE_META = JamAttributeMeta.singleString("value");

  public static final JamAnnotationMeta ID_ANNO_META = new JamAnnotationMeta("javax.persistence.Id");
  public static final JamAnnotationMeta EMBEDDED_ID_ANNO_META = new JamAnnotationMeta("javax.persistence.EmbeddedId");
  public static final JamAnnotationMeta VERSION_ANNO_META = new JamAnnotationMeta("javax.persistence.Version");
  public static final JamAnnotationMeta BASIC_ANNO_META =
    new JamAnnotationMeta("javax.persistence.Basic").addAttribute(FETCH_VALUE_META).addAttribute(OPTIONAL_VALUE_META);
  public static final JamAnnotationMeta EMBEDDED_ANNO_META = new JamAnnotationMeta("javax.persistence.Embedded");
  public static final JamAnnotationMeta TRANSIENT_ANNO_META = new JamAnnotationMeta("javax.persistence.Transient");
  public static final JamAnnotationMeta ELEMENT_COLLECTION_ANNO_META =
    new JamAnnotationMeta("javax.persistence.ElementCollection").addAttribute(TARGET_CLASS_VALUE_META).addAttribute(FETCH_VALUE_META);
  public static final JamAnnotationMeta ONE_TO_ONE_ANNO_META = relationAnno("javax.persistence.OneToOne").addAttribute(OPTIONAL_VALUE_META)
    .addAttribute(MAPPED_BY_VALUE_META);
  public static final JamAnnotationMeta MANY_TO_ONE_ANNO_META = relationAnno("javax.persistence.ManyToOne").addAttribute(OPTIONAL_VALUE_META);
  public static final JamAnnotationMeta ONE_TO_MANY_ANNO_META = relationAnno("javax.persistence.OneToMany").addAttribute(MAPPED_BY_VALUE_META);
  public static final JamAnnotationMeta MANY_TO_MANY_ANNO_META = relationAnno("javax.persistence.ManyToMany").addAttribute(MAPPED_BY_VALUE_META);
  public static final JamAnnotationMeta LOB_ANNO_META = new JamAnnotationMeta("javax.persistence.Lob");
  public static final JamAnnotationMeta MAP_KEY_ANNO_META = new JamAnnotationMeta("javax.persistence.MapKey").addAttribute(MAP_KEY_NAME_VALUE_META);
  public static final JamAnnotationMeta MAP_KEY_CLASS_ANNO_META =
    new JamAnnotationMeta("javax.persistence.MapKeyClass").addAttribute(JamClassAttributeMeta.Single.CLASS_VALUE_META);
  public static final com.intellij.jam.reflect.JamAnnotationAttributeMeta.Collection<ColumnImpl.JoinColumnImpl> JOIN_COLUMNS_VALUE_META =
    JamAttributeMeta.annoCollection("value", ColumnImpl.JOIN_COLUMN_ANNO_META, ColumnImpl.JoinColumnImpl.class);
  public static final JamAnnotationMeta JOIN_COLUMNS_ANNO_META = new JamAnnotationMeta("javax.persistence.JoinColumns").addAttribute(JOIN_COLUMNS_VALUE_META);
  public static final JamAnnotationMeta ORDER_BY_ANNO_META = new JamAnnotationMeta("javax.persistence.OrderBy").addAttribute(ORDER_BY_VALUE_META);

  /**
   * Gives every relationship annotation the common targetEntity, fetch and cascade parameters.
   */
  private static JamAnnotationMeta relationAnno(String name) {
    return new JamAnnotationMeta(name).addAttribute(TARGET_ENTITY_VALUE_META).addAttribute(FETCH_VALUE_META).addAttribute(CASCADE_VALUE_META);
  }

  /**
   * These are the supporting annotations that any attribute kind may carry next to its root
   * annotation. Every meta built by attributeMeta shares this archetype.
   */
  public static final JamMemberArchetype<PsiMember, AttributeBaseImpl> ATTRIBUTE_ARCHETYPE = new JamMemberArchetype<PsiMember, AttributeBaseImpl>()
    .addAnnotation(ColumnImpl.COLUMN_ANNO_META)
    .addAnnotation(LOB_ANNO_META)
    .addAnnotation(ORDER_BY_ANNO_META)
    .addAnnotation(MAP_KEY_ANNO_META)
    .addAnnotation(MAP_KEY_CLASS_ANNO_META)
    .addAnnotation(TableBaseImpl.JOIN_TABLE_ANNO_META)
    .addAnnotation(TableBaseImpl.COLLECTION_TABLE_ANNO_META)
    .addAnnotation(ColumnImpl.JOIN_COLUMN_ANNO_META)
    .addAnnotation(JOIN_COLUMNS_ANNO_META)
    .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDE_ANNO_META)
    .addAnnotation(AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META);

  public static final JamMemberMeta<PsiMember, IdImpl> ID_ATTR_META = attributeMeta(IdImpl.class, ID_ANNO_META);
  public static final JamMemberMeta<PsiMember, EmbeddedIdImpl> EMBEDDED_ID_ATTR_META = attributeMeta(EmbeddedIdImpl.class, EMBEDDED_ID_ANNO_META);
  public static final JamMemberMeta<PsiMember, VersionImpl> VERSION_ATTR_META = attributeMeta(VersionImpl.class, VERSION_ANNO_META);
  public static final JamMemberMeta<PsiMember, BasicImpl> BASIC_ATTR_META = attributeMeta(BasicImpl.class, BASIC_ANNO_META);
  public static final JamMemberMeta<PsiMember, EmbeddedImpl> EMBEDDED_ATTR_META = attributeMeta(EmbeddedImpl.class, EMBEDDED_ANNO_META);
  public static final JamMemberMeta<PsiMember, TransientImpl> TRANSIENT_ATTR_META = attributeMeta(TransientImpl.class, TRANSIENT_ANNO_META);
  public static final JamMemberMeta<PsiMember, OneToOneImpl> ONE_TO_ONE_ATTR_META = attributeMeta(OneToOneImpl.class, ONE_TO_ONE_ANNO_META);
  public static final JamMemberMeta<PsiMember, ManyToOneImpl> MANY_TO_ONE_ATTR_META = attributeMeta(ManyToOneImpl.class, MANY_TO_ONE_ANNO_META);
  public static final JamMemberMeta<PsiMember, OneToManyImpl> ONE_TO_MANY_ATTR_META = attributeMeta(OneToManyImpl.class, ONE_TO_MANY_ANNO_META);
  public static final JamMemberMeta<PsiMember, ManyToManyImpl> MANY_TO_MANY_ATTR_META = attributeMeta(ManyToManyImpl.class, MANY_TO_MANY_ANNO_META);
  /**
   * Both element collection metas have the same root annotation. They are told apart only by the
   * hasEmbeddableElements condition added when they are registered.
   */
  public static final JamMemberMeta<PsiMember, BasicCollectionImpl> BASIC_COLLECTION_ATTR_META =
    attributeMeta(BasicCollectionImpl.class, ELEMENT_COLLECTION_ANNO_META);
  public static final JamMemberMeta<PsiMember, EmbeddedCollectionImpl> EMBEDDED_COLLECTION_ATTR_META =
    attributeMeta(EmbeddedCollectionImpl.class, ELEMENT_COLLECTION_ANNO_META);

  /**
   * Every attribute meta, ids first; an element collection has two, told apart by whether its
   * elements are embeddables.
   */
  public static final List<JamMemberMeta<PsiMember, ? extends AttributeBaseImpl>> ATTRIBUTE_METAS = Collections.unmodifiableList(Arrays.asList(
    ID_ATTR_META, EMBEDDED_ID_ATTR_META, VERSION_ATTR_META, BASIC_ATTR_META, EMBEDDED_ATTR_META, ONE_TO_ONE_ATTR_META, MANY_TO_ONE_ATTR_META,
    ONE_TO_MANY_ATTR_META, MANY_TO_MANY_ATTR_META, BASIC_COLLECTION_ATTR_META, EMBEDDED_COLLECTION_ATTR_META, TRANSIENT_ATTR_META));

  /**
   * Each meta gets exactly one root annotation. The semantic contributor relies on this when it
   * reads the first one as the annotation name.
   */
  private static <T extends AttributeBaseImpl> JamMemberMeta<PsiMember, T> attributeMeta(Class<T> jamClass, JamAnnotationMeta root) {
    return new JamMemberMeta<PsiMember, T>(ATTRIBUTE_ARCHETYPE, jamClass).addRootAnnotation(root);
  }

  /**
   * The attribute an annotated member declares, or null.
   */
  @Nullable
  public static AttributeBaseImpl getAttribute(@NotNull PsiMember member) {
    // The first meta in ATTRIBUTE_METAS order that yields an element wins. For example, if both
    // @Id and @Version yield one on a member, the IdImpl is returned.
    for (JamMemberMeta<PsiMember, ? extends AttributeBaseImpl> meta : ATTRIBUTE_METAS) {
      AttributeBaseImpl attribute = meta.getJamElement(member);
      if (attribute != null) return attribute;
    }
    return null;
  }

  /**
   * The attribute of an unannotated persistent member: embedded when its type is an embeddable,
   * else basic.
   */
  @NotNull
  public static AttributeBaseImpl createImplicitAttribute(@NotNull PsiMember member) {
    // getPropertyType gives the field type or the getter's return type. getClassOf is null for
    // primitives, arrays and unresolved types.
    PsiClass typeClass = getClassOf(PropertyUtil.getPropertyType(member));
    // Only the type's own @Embeddable decides. Containers are not unwrapped, so an unannotated
    // List<Address> becomes a BasicImpl because List itself is not embeddable.
    if (typeClass != null && EmbeddableImpl.EMBEDDABLE_ANNO_META.getAnnotation(typeClass) != null) return new EmbeddedImpl(member);
    return new BasicImpl(member);
  }

  /**
   * The wrapped member is the only state. Every getter, equals and hashCode derive from it.
   */
  private final PsiMember myMember;

  protected AttributeBaseImpl(@NotNull PsiMember member) {
    myMember = member;
  }

  @NotNull
  @Override
  public PsiMember getPsiElement() {
    return myMember;
  }

  @NotNull
  @Override
  public PsiMember getPsiMember() {
    return myMember;
  }

  @Override
  public GenericValue<String> getName() {
    // The name is the property name: the field's name, or the getter's name without its get or is
    // prefix. For example, getFirstName gives firstName.
    return AnnotationGenericValue.getInstance(PropertyUtil.getPropertyName(myMember), null, myMember);
  }

  @Nullable
  @Override
  public PersistentObject getPersistentObject() {
    PsiClass psiClass = myMember.getContainingClass();
    if (psiClass == null) return null;
    // The owner is looked up as entity, then mapped superclass, then embeddable, and the first hit
    // wins. The result is null when the class is none of these.
    PersistentObject result = EntityImpl.ENTITY_META.getJamElement(psiClass);
    if (result == null) result = MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(psiClass);
    if (result == null) result = EmbeddableImpl.EMBEDDABLE_META.getJamElement(psiClass);
    return result;
  }

  @Nullable
  @Override
  public PsiType getPsiType() {
    return PropertyUtil.getPropertyType(myMember);
  }

  @Override
  public PersistentAttributeModelHelper getAttributeModelHelper() {
    // The attribute serves as its own model helper. RelationAttributeImpl replaces this with a
    // RelationHelper.
    return this;
  }

  @Nullable
  protected <T> T annotationAttribute(@NotNull JamAnnotationMeta anno, @NotNull JamAttributeMeta<T> attribute) {
    // Reads one parameter of the given annotation as it appears on this member.
    return anno.getAttribute(myMember, attribute);
  }

  // PersistentAttributeModelHelper

  @Override
  public boolean isFieldAccess() {
    // A field member means field access, and a getter means property access.
    return myMember instanceof PsiField;
  }

  @Override
  public boolean isIdAttribute() {
    // IdImpl and EmbeddedIdImpl override this to return true.
    return false;
  }

  /**
   * The column names the attribute maps to: the @Column name, or by default the attribute name.
   */
  @Override
  public List<? extends GenericValue<String>> getMappedColumns() {
    // The reference is used whether or not @Column is present. When there is no name, the
    // attribute name is used instead. For example, a field firstName gives [firstName], and
    // @Column(name="FIRST") gives [FIRST].
    GenericValue<String> name = ColumnImpl.NAME_STRING_VALUE_META.getJam(ColumnImpl.COLUMN_ANNO_META.getAnnotationRef(myMember));
    if (name.getValue() == null) name = getName();
    // The list always has exactly one entry.
    return Collections.singletonList(name);
  }

  /**
   * Whether the attribute's type is a collection, a map or an array.
   */
  @Override
  public boolean isContainer() {
    PsiType type = getPsiType();
    if (type == null) return false;
    // byte[] and char[] are stored as a single value, so they are not containers, while other
    // arrays are. For example, int[] and String[] give true, and byte[] gives false.
    if (type.getArrayDimensions() > 0) return !"byte[]".equals(type.getCanonicalText()) && !"char[]".equals(type.getCanonicalText());
    PsiClass psiClass = getClassOf(type);
    // Any class or interface that inherits from Collection or Map counts, whether raw or
    // parameterized.
    return psiClass != null && (InheritanceUtil.isInheritor(psiClass, CommonClassNames.JAVA_UTIL_COLLECTION) ||
                                InheritanceUtil.isInheritor(psiClass, CommonClassNames.JAVA_UTIL_MAP));
  }

  @Override
  public boolean isLob() {
    return LOB_ANNO_META.getAnnotation(myMember) != null;
  }

  /**
   * The @MapKeyClass, else the key type of a map-valued attribute.
   */
  @Override
  public GenericValue<PsiClass> getMapKeyClass() {
    JamClassAttributeElement explicit = annotationAttribute(MAP_KEY_CLASS_ANNO_META, JamClassAttributeMeta.Single.CLASS_VALUE_META);
    // The explicit @MapKeyClass wins only when its value resolves to a class.
    if (explicit != null && explicit.getValue() != null) return explicit;
    PsiType type = getPsiType();
    PsiClass psiClass = getClassOf(type);
    // A non-null getClassOf guarantees a PsiClassType, so the cast holds. The rule needs exactly
    // two type arguments: Map<String, Order> gives String, while a raw Map or a Map subtype with
    // its own parameter count gives none.
    if (psiClass != null && InheritanceUtil.isInheritor(psiClass, CommonClassNames.JAVA_UTIL_MAP) && ((PsiClassType)type).getParameters().length == 2) {
      return AnnotationGenericValue.getInstance(getClassOf(((PsiClassType)type).getParameters()[0]), null, myMember);
    }
    return AnnotationGenericValue.nullInstance();
  }

  /**
   * The class a path through the attribute leads to: the element type of a collection (the value
   * type of a map), else the attribute's type.
   */
  @Nullable
  public PsiClass getComponentClass() {
    PsiType type = getPsiType();
    if (type == null) return null;
    // For arrays the deepest component is used, so Order[][] gives Order.
    if (type.getArrayDimensions() > 0) return getClassOf(type.getDeepComponentType());
    if (isContainer() && type instanceof PsiClassType) {
      PsiType[] parameters = ((PsiClassType)type).getParameters();
      // The last type argument is taken, so List<Order> and Map<String, Order> both give Order. A
      // raw collection gives null.
      if (parameters.length > 0) return getClassOf(parameters[parameters.length - 1]);
      return null;
    }
    // For a non-container type this is the type's own class, and null for primitives.
    return getClassOf(type);
  }

  @Nullable
  static PsiClass getClassOf(@Nullable PsiType type) {
    // Null for a null type, a primitive, an array or a class type that does not resolve.
    return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
  }

  @Override
  public boolean isValid() {
    return myMember.isValid();
  }

  @Override
  public boolean equals(Object o) {
    // Equality needs the same concrete class and the same member, so an IdImpl and a BasicImpl on
    // one member are not equal. hashCode uses only the member, which stays consistent with this.
    return o != null && o.getClass() == getClass() && myMember.equals(((AttributeBaseImpl)o).myMember);
  }

  @Override
  public int hashCode() {
    return myMember.hashCode();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + PropertyUtil.getPropertyName(myMember) + ")";
  }

  /**
   * An attribute stored in one column.
   */
  public abstract static class ColumnAttributeImpl extends AttributeBaseImpl {
    protected ColumnAttributeImpl(@NotNull PsiMember member) {
      super(member);
    }

    public ColumnBase getColumn() {
      // The column model is built over the @Column reference whether or not the annotation is
      // present.
      return new ColumnImpl(ColumnImpl.COLUMN_ANNO_META.getAnnotationRef(getPsiMember()));
    }
  }

  public static class IdImpl extends ColumnAttributeImpl implements Id {
    public IdImpl(@NotNull PsiMember member) {
      super(member);
    }

    @Override
    public boolean isIdAttribute() {
      return true;
    }
  }

  public static class VersionImpl extends ColumnAttributeImpl implements Version {
    public VersionImpl(@NotNull PsiMember member) {
      super(member);
    }
  }

  public static class BasicImpl extends ColumnAttributeImpl implements Basic {
    public BasicImpl(@NotNull PsiMember member) {
      super(member);
    }

    public GenericValue<FetchType> getFetch() {
      return FETCH_VALUE_META.getJam(BASIC_ANNO_META.getAnnotationRef(getPsiMember()));
    }

    public GenericValue<Boolean> getOptional() {
      // When optional is not set, it reads as TRUE.
      return OPTIONAL_VALUE_META.getJam(BASIC_ANNO_META.getAnnotationRef(getPsiMember()), () -> Boolean.TRUE);
    }
  }

  public static class TransientImpl extends AttributeBaseImpl implements Transient {
    public TransientImpl(@NotNull PsiMember member) {
      super(member);
    }
  }

  /**
   * An embedded attribute or id: its value is the embeddable class of its type.
   */
  public abstract static class EmbeddedBaseImpl extends AttributeBaseImpl {
    protected EmbeddedBaseImpl(@NotNull PsiMember member) {
      super(member);
    }

    public GenericValue<PsiClass> getTargetEmbeddableClass() {
      // For a non-container attribute, the component class is simply the class of its type.
      return AnnotationGenericValue.getInstance(getComponentClass(), null, getPsiMember());
    }

    public List<AttributeOverrideImpl> getAttributeOverrides() {
      return JamCommonUtil.getElementsIncludingSingle(getPsiMember(), AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_ANNO_META,
                                                      AttributeOverrideImpl.ATTRIBUTE_OVERRIDES_VALUE_META);
    }
  }

  public static class EmbeddedImpl extends EmbeddedBaseImpl implements Embedded {
    public EmbeddedImpl(@NotNull PsiMember member) {
      super(member);
    }
  }

  public static class EmbeddedIdImpl extends EmbeddedBaseImpl implements EmbeddedId {
    public EmbeddedIdImpl(@NotNull PsiMember member) {
      super(member);
    }

    @Override
    public boolean isIdAttribute() {
      return true;
    }
  }

  /**
   * An element collection: a collection of basic values or of embeddables.
   */
  public abstract static class ElementCollectionImpl extends AttributeBaseImpl implements ElementCollection {
    protected ElementCollectionImpl(@NotNull PsiMember member) {
      super(member);
    }

    @Override
    public TableBaseImpl.CollectionTableImpl getCollectionTable() {
      // The table model wraps the @CollectionTable reference whether or not the annotation is
      // present.
      return new TableBaseImpl.CollectionTableImpl(TableBaseImpl.COLLECTION_TABLE_ANNO_META.getAnnotationRef(getPsiMember()));
    }

    @Nullable
    @Override
    public PsiClass getComponentClass() {
      JamClassAttributeElement target = annotationAttribute(ELEMENT_COLLECTION_ANNO_META, TARGET_CLASS_VALUE_META);
      PsiClass explicit = target == null ? null : target.getValue();
      // An explicit targetClass that resolves takes priority. Otherwise the element type of the
      // generic collection is used.
      return explicit != null ? explicit : super.getComponentClass();
    }

    @Override
    public boolean isContainer() {
      // An element collection always counts as a container, whatever its declared type.
      return true;
    }
  }

  public static class BasicCollectionImpl extends ElementCollectionImpl {
    public BasicCollectionImpl(@NotNull PsiMember member) {
      super(member);
    }
  }

  public static class EmbeddedCollectionImpl extends ElementCollectionImpl implements com.intellij.persistence.model.PersistentEmbeddedAttribute {
    public EmbeddedCollectionImpl(@NotNull PsiMember member) {
      super(member);
    }

    @Override
    public GenericValue<PsiClass> getTargetEmbeddableClass() {
      return AnnotationGenericValue.getInstance(getComponentClass(), null, getPsiMember());
    }
  }

  /**
   * Whether the element type of an element collection member is an embeddable.
   */
  public static boolean hasEmbeddableElements(@NotNull PsiMember member) {
    // A temporary BasicCollectionImpl is built only to reuse
    // ElementCollectionImpl.getComponentClass, so targetClass is honoured. This lets the semantic
    // contributor choose between the two collection metas before either model exists. For example,
    // Set<Address> with @Embeddable Address gives true.
    PsiClass component = new BasicCollectionImpl(member).getComponentClass();
    return component != null && EmbeddableImpl.EMBEDDABLE_ANNO_META.getAnnotation(component) != null;
  }

  /**
   * A relationship: its target entity is the targetEntity attribute, else the (element) type.
   */
  public abstract static class RelationAttributeImpl extends AttributeBaseImpl implements JamRelationAttributeBase {
    protected RelationAttributeImpl(@NotNull PsiMember member) {
      super(member);
    }

    /**
     * Each concrete relationship returns its root annotation meta. The readers for targetEntity,
     * fetch, cascade and mappedBy all use it.
     */
    protected abstract JamAnnotationMeta getAnnoMeta();

    public abstract RelationshipType getRelationshipType();

    @Override
    public PersistentRelationshipAttributeModelHelper getAttributeModelHelper() {
      // A new helper is made on each call. It has no state of its own and delegates back to this
      // attribute.
      return new RelationHelper();
    }

    @Override
    public GenericValue<PsiClass> getTargetEntity() {
      JamClassAttributeElement target = annotationAttribute(getAnnoMeta(), TARGET_ENTITY_VALUE_META);
      // An explicit targetEntity that resolves wins. Otherwise the component class is used, so
      // List<Order> gives Order.
      if (target != null && target.getValue() != null) return target;
      return AnnotationGenericValue.getInstance(getComponentClass(), null, getPsiMember());
    }

    public GenericValue<PsiClass> getTargetEntityClass() {
      return getTargetEntity();
    }

    @Override
    public JamEnumAttributeElement<FetchType> getFetch() {
      return FETCH_VALUE_META.getJam(getAnnoMeta().getAnnotationRef(getPsiMember()));
    }

    @Override
    public CascadeTypeImpl getCascade() {
      List<AnnotationGenericValue<CascadeTypeMode>> values = new ArrayList<>();
      for (JamEnumAttributeElement<CascadeTypeMode> element : CASCADE_VALUE_META.getJam(getAnnoMeta().getAnnotationRef(getPsiMember()))) {
        // Each cascade value is tied to the annotation and to its own element, so it points at
        // that entry in the source.
        values.add(AnnotationGenericValue.getInstance(element.getValue(), getAnnoMeta().getAnnotation(getPsiMember()), element.getPsiElement()));
      }
      return new CascadeTypeImpl(this, values);
    }

    @Override
    public TableBaseImpl.JoinTableImpl getJoinTable() {
      return new TableBaseImpl.JoinTableImpl(TableBaseImpl.JOIN_TABLE_ANNO_META.getAnnotationRef(getPsiMember()));
    }

    public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
      return JamCommonUtil.getElementsIncludingSingle(getPsiMember(), JOIN_COLUMNS_ANNO_META, JOIN_COLUMNS_VALUE_META);
    }

    @Override
    public boolean isContainer() {
      // Container status comes from the relationship kind, not from the Java type. A one-to-many
      // counts as a container even if its type is not a collection.
      return getRelationshipType() == RelationshipType.ONE_TO_MANY || getRelationshipType() == RelationshipType.MANY_TO_MANY;
    }

    /**
     * The owning side's attribute name, for the inverse side.
     */
    @Nullable
    public String getMappedByAttributeName() {
      // Null means the owning side. Only OneToOneImpl, OneToManyImpl and ManyToManyImpl override
      // this, so a many-to-one is always the owning side.
      return null;
    }

    /**
     * The relationship as the persistence model sees it; a separate object, as its map key is the
     * key attribute's value rather than the @MapKey element.
     */
    private class RelationHelper implements PersistentRelationshipAttributeModelHelper {
      @Override
      public GenericValue<PsiClass> getTargetEntityClass() {
        return getTargetEntity();
      }

      @Override
      public RelationshipType getRelationshipType() {
        return RelationAttributeImpl.this.getRelationshipType();
      }

      /**
       * The owner's side of a to-one relationship is optional unless the annotation says otherwise;
       * the other side (a collection, or the inverse of a one-to-one) is.
       */
      @Override
      public boolean isRelationshipSideOptional(boolean thisSide) {
        // For the other side, the only case that returns false is an inverse one-to-one. For
        // example, a @OneToOne with mappedBy set makes the other side required, while a
        // one-to-many leaves it optional.
        if (!thisSide) return getRelationshipType() != RelationshipType.ONE_TO_ONE || !isInverseSide();
        if (RelationAttributeImpl.this instanceof AnyToOneImpl) {
          // Only an explicit optional=false makes this side required, because an unset value reads
          // as TRUE.
          return !Boolean.FALSE.equals(((AnyToOneImpl)RelationAttributeImpl.this).getOptional().getValue());
        }
        // The side of a to-many relationship is always optional.
        return true;
      }

      @Nullable
      @Override
      public String getMappedByAttributeName() {
        return RelationAttributeImpl.this.getMappedByAttributeName();
      }

      @Override
      public TableInfoProvider getTableInfoProvider() {
        return getJoinTable();
      }

      @Override
      public boolean isInverseSide() {
        // The side is inverse exactly when a mappedBy name is present.
        return getMappedByAttributeName() != null;
      }

      @Nullable
      @Override
      public String getFetchType() {
        FetchType fetch = getFetch().getValue();
        // An unset fetch gives null rather than a default.
        return fetch == null ? null : fetch.getDisplayName();
      }

      @Override
      public Collection<String> getCascadeTypes() {
        List<String> result = new ArrayList<>();
        for (JamEnumAttributeElement<CascadeTypeMode> element : CASCADE_VALUE_META.getJam(getAnnoMeta().getAnnotationRef(getPsiMember()))) {
          CascadeTypeMode mode = element.getValue();
          // Cascade entries that do not resolve to a mode are left out.
          if (mode != null) result.add(mode.getValue());
        }
        return result;
      }

      @Override
      public GenericValue<PersistentAttribute> getMapKey() {
        // Here the map key is the converted @MapKey name, not the MapKey wrapper that
        // AnyToManyImpl.getMapKey returns.
        return MAP_KEY_NAME_VALUE_META.getJam(MAP_KEY_ANNO_META.getAnnotationRef(getPsiMember()));
      }

      @Override
      public boolean isFieldAccess() {
        return RelationAttributeImpl.this.isFieldAccess();
      }

      @Override
      public boolean isIdAttribute() {
        return RelationAttributeImpl.this.isIdAttribute();
      }

      @Override
      public List<? extends GenericValue<String>> getMappedColumns() {
        return RelationAttributeImpl.this.getMappedColumns();
      }

      @Override
      public boolean isContainer() {
        return RelationAttributeImpl.this.isContainer();
      }

      @Override
      public boolean isLob() {
        return RelationAttributeImpl.this.isLob();
      }

      @Override
      public GenericValue<PsiClass> getMapKeyClass() {
        return RelationAttributeImpl.this.getMapKeyClass();
      }
    }
  }

  public abstract static class AnyToOneImpl extends RelationAttributeImpl {
    protected AnyToOneImpl(@NotNull PsiMember member) {
      super(member);
    }

    public GenericValue<Boolean> getOptional() {
      // Like BasicImpl, an unset optional reads as TRUE.
      return OPTIONAL_VALUE_META.getJam(getAnnoMeta().getAnnotationRef(getPsiMember()), () -> Boolean.TRUE);
    }
  }

  /**
   * The name of the owning side's attribute, for the inverse side of a relationship.
   */
  static JamStringAttributeElement<PersistentAttribute> mappedBy(RelationAttributeImpl attribute) {
    // mappedBy is read from the root annotation of the relationship that was passed in.
    return MAPPED_BY_VALUE_META.getJam(attribute.getAnnoMeta().getAnnotationRef(attribute.getPsiMember()));
  }

  public static class OneToOneImpl extends AnyToOneImpl implements OneToOne {
    public OneToOneImpl(@NotNull PsiMember member) {
      super(member);
    }

    @Override
    protected JamAnnotationMeta getAnnoMeta() {
      return ONE_TO_ONE_ANNO_META;
    }

    @Override
    public RelationshipType getRelationshipType() {
      return RelationshipType.ONE_TO_ONE;
    }

    @Override
    public JamStringAttributeElement<PersistentAttribute> getMappedBy() {
      return mappedBy(this);
    }

    @Override
    public String getMappedByAttributeName() {
      // The raw string is returned, so a mappedBy value marks the inverse side even when the
      // attribute it names does not resolve.
      return getMappedBy().getStringValue();
    }
  }

  public static class ManyToOneImpl extends AnyToOneImpl implements ManyToOne {
    public ManyToOneImpl(@NotNull PsiMember member) {
      super(member);
    }

    @Override
    protected JamAnnotationMeta getAnnoMeta() {
      return MANY_TO_ONE_ANNO_META;
    }

    @Override
    public RelationshipType getRelationshipType() {
      return RelationshipType.MANY_TO_ONE;
    }
  }

  /**
   * A to-many relationship: it may be keyed (@MapKey) and ordered (@OrderBy).
   */
  public abstract static class AnyToManyImpl extends RelationAttributeImpl {
    protected AnyToManyImpl(@NotNull PsiMember member) {
      super(member);
    }

    public MapKey getMapKey() {
      final JamStringAttributeElement<PersistentAttribute> name = MAP_KEY_NAME_VALUE_META.getJam(MAP_KEY_ANNO_META.getAnnotationRef(getPsiMember()));
      // The name element is read once, when getMapKey is called, and the returned MapKey lambda
      // gives back that same element.
      return () -> name;
    }

    public GenericValue<String> getOrderBy() {
      // The order is read from @OrderBy's value, whether or not the annotation is present.
      return ORDER_BY_VALUE_META.getJam(ORDER_BY_ANNO_META.getAnnotationRef(getPsiMember()));
    }
  }

  public static class OneToManyImpl extends AnyToManyImpl implements OneToMany {
    public OneToManyImpl(@NotNull PsiMember member) {
      super(member);
    }

    @Override
    protected JamAnnotationMeta getAnnoMeta() {
      return ONE_TO_MANY_ANNO_META;
    }

    @Override
    public RelationshipType getRelationshipType() {
      return RelationshipType.ONE_TO_MANY;
    }

    @Override
    public JamStringAttributeElement<PersistentAttribute> getMappedBy() {
      return mappedBy(this);
    }

    @Override
    public String getMappedByAttributeName() {
      return getMappedBy().getStringValue();
    }
  }

  public static class ManyToManyImpl extends AnyToManyImpl implements ManyToMany {
    public ManyToManyImpl(@NotNull PsiMember member) {
      super(member);
    }

    @Override
    protected JamAnnotationMeta getAnnoMeta() {
      return MANY_TO_MANY_ANNO_META;
    }

    @Override
    public RelationshipType getRelationshipType() {
      return RelationshipType.MANY_TO_MANY;
    }

    @Override
    public JamStringAttributeElement<PersistentAttribute> getMappedBy() {
      return mappedBy(this);
    }

    @Override
    public String getMappedByAttributeName() {
      return getMappedBy().getStringValue();
    }
  }
}
