/*
 * Reads column-style JPA annotations (@Column, @JoinColumn, @PrimaryKeyJoinColumn,
 * @DiscriminatorColumn) into model values. Static attribute metas describe each annotation's
 * attributes, and a shared archetype gives the four annotation metas the name and table
 * attributes. Each instance holds a reference to one annotation, and every getter asks the
 * matching attribute meta to read from that reference. The nested subclasses differ only in how
 * they obtain the reference and which model interface they implement.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamEnumAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.common.persistence.mapping.DiscriminatorColumn;
import com.intellij.javaee.model.common.persistence.mapping.JoinColumnBase;
import com.intellij.javaee.model.xml.persistence.mapping.DiscriminatorType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.converters.QuotedValueConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ColumnImpl extends CommonModelElement.PsiBase implements ColumnBase, JamElement {
  /**
   * Strips surrounding quotes from the raw attribute string, so a quoted column name is reported
   * as its bare form.
   */
  public static final JamConverter<String> UNQUOTING_CONVERTER = new JamConverter<String>() {
    @Override
    public String fromString(@Nullable String s, JamStringAttributeElement<String> context) {
      return QuotedValueConverter.unquote(s);
    }
  };
  public static final JamStringAttributeMeta.Single<String> NAME_STRING_VALUE_META = JamAttributeMeta.singleString("name", UNQUOTING_CONVERTER);
  public static final JamStringAttributeMeta.Single<String> TABLE_VALUE_META = JamAttributeMeta.singleString("table", UNQUOTING_CONVERTER);
  /**
   * Built without the unquoting converter, so referencedColumnName comes back as written.
   */
  public static final JamStringAttributeMeta.Single<String> REFERENCED_COLUMN_VALUE_META = JamAttributeMeta.singleString("referencedColumnName");
  public static final JamEnumAttributeMeta.Single<DiscriminatorType> DISCRIMINATOR_TYPE_VALUE_META = JamAttributeMeta.singleEnum("discriminatorType", DiscriminatorType.class);

  /**
   * Name and table are declared once here and shared by all four annotation metas below.
   * JoinColumn adds referencedColumnName and DiscriminatorColumn adds discriminatorType on top.
   */
  public static final JamAnnotationArchetype COLUMN_ANNO_ARCHETYPE = new JamAnnotationArchetype().
    addAttribute(NAME_STRING_VALUE_META).
    addAttribute(TABLE_VALUE_META);

  public static final JamAnnotationMeta COLUMN_ANNO_META = new JamAnnotationMeta("javax.persistence.Column", COLUMN_ANNO_ARCHETYPE);
  public static final JamAnnotationMeta PK_JOIN_COLUMN_ANNO_META = new JamAnnotationMeta("javax.persistence.PrimaryKeyJoinColumn", COLUMN_ANNO_ARCHETYPE);
  public static final JamAnnotationMeta JOIN_COLUMN_ANNO_META =
    new JamAnnotationMeta("javax.persistence.JoinColumn", COLUMN_ANNO_ARCHETYPE).
      addAttribute(REFERENCED_COLUMN_VALUE_META);
  public static final JamAnnotationMeta DISCRIMINATOR_COLUMN_ANNO_META =
    new JamAnnotationMeta("javax.persistence.DiscriminatorColumn", COLUMN_ANNO_ARCHETYPE).
      addAttribute(DISCRIMINATOR_TYPE_VALUE_META);
  /**
   * Every getter reads through this reference. Its root is the annotation reported as the PSI
   * element.
   */
  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  public static class PkJoinColumnImpl extends ColumnImpl implements JoinColumnBase {
    public PkJoinColumnImpl(final PsiAnnotation psiAnnotation) {
      // Wraps an annotation that already exists in the source, whereas the discriminator variant
      // takes a prepared reference.
      super(PsiElementRef.real(psiAnnotation));
    }
  }

  public static class JoinColumnImpl extends ColumnImpl implements JoinColumnBase {
    public JoinColumnImpl(final PsiAnnotation psiAnnotation) {
      super(PsiElementRef.real(psiAnnotation));
    }
  }

  public static class DiscriminatorColumnImpl extends ColumnImpl implements DiscriminatorColumn {
    public DiscriminatorColumnImpl(final PsiElementRef<PsiAnnotation> psiAnnotation) {
      super(psiAnnotation);
    }
  }

  public ColumnImpl(final PsiElementRef<PsiAnnotation> psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    // The reference's root, not a particular attribute, serves as the navigation target.
    return myPsiAnnotation.getRoot();
  }

  @Override
  public GenericValue<String> getName() {
    // The attribute is read from the referenced annotation on each call, so a change in the source
    // shows up on the next call.
    return NAME_STRING_VALUE_META.getJam(myPsiAnnotation);
  }

  public GenericValue<String> getTable() {
    return TABLE_VALUE_META.getJam(myPsiAnnotation);
  }

  /**
   * Declared on the base class, so every variant exposes it, but only JOIN_COLUMN_ANNO_META
   * registers this attribute.
   */
  public GenericValue<String> getReferencedColumnName() {
    return REFERENCED_COLUMN_VALUE_META.getJam(myPsiAnnotation);
  }

  public GenericValue<DiscriminatorType> getDiscriminatorType() {
    // Parsed as a DiscriminatorType enum constant, an attribute that only
    // DISCRIMINATOR_COLUMN_ANNO_META registers.
    return DISCRIMINATOR_TYPE_VALUE_META.getJam(myPsiAnnotation);
  }
}
