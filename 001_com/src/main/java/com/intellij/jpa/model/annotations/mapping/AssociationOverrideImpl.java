/*
 * JAM model for the JPA AssociationOverride annotation, placed either directly on a member or
 * nested in the value array of AssociationOverrides. The static metas describe both annotations.
 * The name attribute is converted through a JamAttributeConverter that accepts only relationship
 * attributes, and the collection meta yields one AssociationOverrideImpl for each nested
 * annotation. The member constructor locates the annotation on the member, while the annotation
 * constructor wraps a given annotation and finds its enclosing member. Name and join columns are
 * then read from that annotation reference.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationAttributeMeta;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.AssociationOverride;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AssociationOverrideImpl extends CommonModelElement.PsiBase implements AssociationOverride, JamElement {
	/**
	 * The converter accepts a target only if it is a PersistentRelationshipAttribute; it ignores
	 * the other attribute and the resolve flag, and it turns on traverseCollection.
	 */
	public static final JamStringAttributeMeta.Single<PersistentAttribute> ASSOCIATION_OVERRIDE_NAME_ATTR_META =
			JamAttributeMeta.singleString("name", new JamAttributeConverter() {
				@Override
				protected boolean acceptsAttribute(PersistentAttribute thatAttr, PersistentAttribute thisAttr, boolean resolve) {
					return thatAttr instanceof PersistentRelationshipAttribute ;
				}

				@Override
				protected boolean traverseCollection() {
					return true;
				}
			});

	public static final JamAnnotationMeta ASSOCIATION_OVERRIDE_ANNO_META = new JamAnnotationMeta("javax.persistence.AssociationOverride")
			.addAttribute(ASSOCIATION_OVERRIDE_NAME_ATTR_META);

	/**
	 * Each annotation in the value array of AssociationOverrides becomes one
	 * AssociationOverrideImpl.
	 */
	public static final JamAnnotationAttributeMeta.Collection<AssociationOverrideImpl> ASSOCIATION_OVERRIDES_VALUE_META =
			JamAttributeMeta.annoCollection("value", ASSOCIATION_OVERRIDE_ANNO_META, AssociationOverrideImpl.class);

	public static final JamAnnotationMeta ASSOCIATION_OVERRIDES_ANNO_META = new JamAnnotationMeta("javax.persistence.AssociationOverrides")
			.addAttribute(ASSOCIATION_OVERRIDES_VALUE_META);

	private PsiMember myPsiMember;
	/**
	 * The annotation is held through a PsiElementRef and not as a direct PsiAnnotation.
	 */
	private PsiElementRef<PsiAnnotation> myPsiAnnotation;

	public AssociationOverrideImpl(PsiMember psiMember) {
		myPsiMember = psiMember;
		// This takes a reference to the AssociationOverride annotation on the member itself.
		myPsiAnnotation = ASSOCIATION_OVERRIDE_ANNO_META.getAnnotationRef(psiMember);
	}

	public AssociationOverrideImpl(PsiAnnotation anno) {
		myPsiAnnotation = PsiElementRef.real(anno);
		// With strict set to true, the search starts above the annotation and returns the nearest
		// enclosing field, method or class that carries it.
		myPsiMember = PsiTreeUtil.getParentOfType(anno, PsiMember.class, true);
	}

	@NotNull
	public PsiElement getPsiElement() {
        // The owning member is returned here, not the annotation.
        return myPsiMember;
	}

	public GenericValue<String> getName() {
		// The name is read from this annotation, whether standalone or nested.
		return JamStringAttributeMeta.Single.NAME_STRING_VALUE_META.getJam(myPsiAnnotation);
	}

	public List<ColumnImpl.JoinColumnImpl> getJoinColumns() {
		// This reuses the join-columns meta declared on TableBaseImpl.TableImpl and applies it to
		// this override's annotation.
		return TableBaseImpl.TableImpl.JOIN_COLUMNS_VALUE_META.getJam(myPsiAnnotation);
	}
}
