/*
 * Base for annotation-backed Java EE references on a class member, pairing the member with a
 * reference to its declaring annotation. Subclasses pick the annotation through createAnnoRef. The
 * name, mapped name and type getters read attributes through shared JAM attribute metas. When an
 * attribute is absent, name and type take defaults from the member. REFERENCE_ARCHETYPE groups
 * these three attributes so concrete annotation metas can build on them.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.semantic.SemKey;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeReferenceImpl extends CommonModelElement.PsiBase implements JavaeeReference, JamElement {

    public static final SemKey<JavaeeReferenceImpl> JAVAEE_REFERENCE_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("JAVAEE_REFERENCE_JAM_KEY");

    private final PsiMember myPsiMember;
    private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

    public JavaeeReferenceImpl(PsiMember psiMember) {
        // The member is assigned before createAnnoRef runs. Because that call happens inside the
        // superclass constructor, an override may rely only on base state such as the member, not
        // on its own fields.
        myPsiMember = psiMember;
        myPsiAnnotation = createAnnoRef();
    }

    public JavaeeReferenceImpl(PsiAnnotation psiAnnotation) {
        myPsiAnnotation = PsiElementRef.real(psiAnnotation);
        // The member is the nearest enclosing member of the annotation, not counting the
        // annotation itself. It is null when the annotation has no enclosing member.
        myPsiMember = PsiTreeUtil.getParentOfType(psiAnnotation, PsiMember.class, true);
    }

    protected abstract PsiElementRef<PsiAnnotation> createAnnoRef();

    @NotNull
    public PsiElement getPsiElement() {
        return myPsiMember;
    }

    public PsiMember getPsiMember() {
        return myPsiMember;
    }

    @NotNull
    public PsiElementRef<PsiAnnotation> getAnnotationRef() {
        return myPsiAnnotation;
    }

    public GenericValue<String> getName() {
        return NAME_META.getJam(myPsiAnnotation);
    }

    public GenericValue<String> getMappedName() {
        return MAPPED_NAME_META.getJam(myPsiAnnotation);
    }

    public GenericValue<PsiClass> getType() {
        // When the type attribute gives no class, the factory supplies the member's own type from
        // AnnotationModelUtil.getPsiMemberType as the default.
        return TYPE_META.getJam(myPsiAnnotation, new NullableFactory<PsiClass>() {
            @Nullable
            public PsiClass create() {
                return AnnotationModelUtil.getPsiMemberType(getPsiMember());
            }
        });
    }

    public List<AnnotationGenericValue<PsiMember>> getTargetMembers() {
        // Always exactly one target: the member, paired with the annotation element resolved from
        // the ref at call time.
        return Collections.singletonList(AnnotationGenericValue.getInstance(getPsiMember(), myPsiAnnotation.getPsiElement(), null));
    }

    /**
     * Name attribute meta whose converter fills in a default when the attribute is missing.
     */
    public static final JamAttributeMeta<JamStringAttributeElement<String>> NAME_META = JamAttributeMeta.singleString("name",
                                                                                                                     new JamConverter<String>() {
                                                                                                                         public String fromString(@Nullable final String s,
                                                                                                                                                  final JamStringAttributeElement<String> context) {
                                                                                                                             // A null string means no name was given. The name
                                                                                                                             // then comes from the nearest member enclosing the
                                                                                                                             // annotation's root, as computed by
                                                                                                                             // AnnotationModelUtil.getPsiMemberName.
                                                                                                                             if (s == null) {
                                                                                                                                 final PsiMember psiMember =
                                                                                                                                         PsiTreeUtil.getParentOfType(context.getParentAnnotationElement().getRoot(), PsiMember.class, false);
                                                                                                                                 // Requires the annotation to sit on a member; with
                                                                                                                                 // assertions enabled, a missing name on an
                                                                                                                                 // annotation outside any member fails here.
                                                                                                                                 assert psiMember != null;
                                                                                                                                 return AnnotationModelUtil.getPsiMemberName(psiMember);
                                                                                                                             }
                                                                                                                             else {
                                                                                                                                 return s;
                                                                                                                             }
                                                                                                                         }
                                                                                                                     });
    /**
     * Mapped name is read as a plain string with no default.
     */
    public static final JamAttributeMeta<JamStringAttributeElement<String>> MAPPED_NAME_META = JamAttributeMeta.singleString("mappedName");
    /**
     * Type is read as a single class value; getType supplies its default.
     */
    public static final JamClassAttributeMeta.Single TYPE_META = JamAttributeMeta.singleClass("type");
    /**
     * Shared archetype holding name, mapped name and type; ResourceImpl's annotation meta extends
     * it.
     */
    public static final JamAnnotationArchetype REFERENCE_ARCHETYPE = new JamAnnotationArchetype()
            .addAttribute(NAME_META)
            .addAttribute(MAPPED_NAME_META)
            .addAttribute(TYPE_META);
}
