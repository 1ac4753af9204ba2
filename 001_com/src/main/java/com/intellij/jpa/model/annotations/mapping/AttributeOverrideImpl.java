/*
 * JAM model for the JPA AttributeOverride annotation, standalone on a member or nested in
 * AttributeOverrides. It works like the association override model, with two differences. First,
 * the name converter accepts any non-transient attribute, and when resolving it also rejects
 * relationship attributes. Second, it exposes a nested Column annotation. When the annotation has
 * no explicit name, getName falls back to the property name of the owning field or method. The
 * member constructor finds the annotation on the member, and the annotation constructor finds the
 * enclosing member from the annotation.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeOverride;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

public class AttributeOverrideImpl extends CommonModelElement.PsiBase implements AttributeOverride, JamElement {
	public static final JamStringAttributeMeta.Single<PersistentAttribute> ATTRIBUTE_OVERRIDE_NAME_ATTR_META =
			JamAttributeMeta.singleString("name", new JamAttributeConverter() {
				@Override
				protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {

					// Transient attributes are always rejected. Relationship attributes are
					// rejected only when resolve is true: with resolve false, a relationship
					// attribute is accepted, and with resolve true it is not. Any other attribute
					// is accepted.
					return (!resolve || !(thatAttr instanceof PersistentRelationshipAttribute))&& !(thatAttr instanceof PersistentTransientAttribute);
				}

				@Override
				protected boolean traverseCollection() {
					return true;
				}
			});

	/**
	 * The "column" attribute holds a single nested Column annotation, modelled by ColumnImpl.
	 */
	public static final JamAnnotationAttributeMeta.Single<ColumnImpl> COLUMN_VALUE_META =
      JamAttributeMeta.singleAnno("column", ColumnImpl.COLUMN_ANNO_META, ColumnImpl.class);

	/**
	 * Only the name attribute is registered on this meta; the column is read directly through
	 * COLUMN_VALUE_META.
	 */
	public static final JamAnnotationMeta ATTRIBUTE_OVERRIDE_ANNO_META = new JamAnnotationMeta("javax.persistence.AttributeOverride")
			.addAttribute(ATTRIBUTE_OVERRIDE_NAME_ATTR_META);

	public static final JamAnnotationAttributeMeta.Collection<AttributeOverrideImpl> ATTRIBUTE_OVERRIDES_VALUE_META =
			JamAttributeMeta.annoCollection("value", ATTRIBUTE_OVERRIDE_ANNO_META, AttributeOverrideImpl.class);

	public static final JamAnnotationMeta ATTRIBUTE_OVERRIDES_ANNO_META = new JamAnnotationMeta("javax.persistence.AttributeOverrides")
			.addAttribute(ATTRIBUTE_OVERRIDES_VALUE_META);

	private PsiMember myPsiMember;
	private PsiElementRef<PsiAnnotation> myPsiAnnotation;

	public AttributeOverrideImpl(PsiMember psiMember) {
		myPsiMember = psiMember;
		myPsiAnnotation = ATTRIBUTE_OVERRIDE_ANNO_META.getAnnotationRef(psiMember);
	}

	public AttributeOverrideImpl(PsiAnnotation anno) {
		myPsiAnnotation = PsiElementRef.real(anno);
		// With strict set to true, the search skips the annotation itself and finds the enclosing
		// member, which both getPsiElement and the default name rely on.
		myPsiMember = PsiTreeUtil.getParentOfType(anno, PsiMember.class, true);
	}

	@NotNull
	public PsiElement getPsiElement() {
        return myPsiMember;
	}

	public GenericValue<String> getName() {
		// without an explicit name, a field or property member defaults to its property name
		return JamStringAttributeMeta.Single.NAME_STRING_VALUE_META.getJam(myPsiAnnotation, new NullableFactory<String>() {
        public String create() {
          // An override on a class gets no default name; on a getter such as getAddress, the
          // property name gives "address".
          return myPsiMember instanceof PsiClass ? null : PropertyUtil.getPropertyName(myPsiMember);
        }
      });
	}

	public ColumnImpl getColumn() {
		// The column is read from this override's own annotation, whichever constructor created
		// it.
		return COLUMN_VALUE_META.getJam(myPsiAnnotation);
	}
}
