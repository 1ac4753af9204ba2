/*
 * Models a javax.annotation.Resource reference on a member. It adds authentication type,
 * shareable, description and lookup to the name, mapped name and type attributes of the shared
 * reference archetype. Each getter reads its attribute from the annotation ref through a private
 * JAM attribute meta.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamEnumAttributeElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.xml.GenericValue;

public class ResourceImpl extends JavaeeReferenceImpl implements Resource {

    public ResourceImpl(PsiMember psiMember) {
        super(psiMember);
    }

    public ResourceImpl(PsiAnnotation psiAnnotation) {
        super(psiAnnotation);
    }

    protected PsiElementRef<PsiAnnotation> createAnnoRef() {
        // Called from the base constructor, so it relies only on the member, which is already set
        // at that point.
        return AnnotationChildLink.createRef(getPsiMember(), "javax.annotation.Resource");
    }

    public GenericValue<ResAuth> getAuthenticationType() {
        return AUTHENTICATION_META.getJam(getAnnotationRef());
    }

    public GenericValue<Boolean> isShareable() {
        // An absent shareable attribute reads as true.
        return SHAREABLE_META.getJam(getAnnotationRef(), new Factory<Boolean>() {
            public Boolean create() {
                return Boolean.TRUE;
            }
        });
    }

    public GenericValue<String> getDescription() {
        return DESCRIPTION_META.getJam(getAnnotationRef());
    }

    public GenericValue<String> getLookup() {
        return LOOKUP_META.getJam(getAnnotationRef());
    }

    private static final JamAttributeMeta<JamEnumAttributeElement<ResAuth>>
            AUTHENTICATION_META = JamAttributeMeta.singleEnum("authenticationType", ResAuth.class);

    /**
     * shareable is read as a string and converted to Boolean by the JAM boolean converter.
     */
    private static final JamStringAttributeMeta.Single<Boolean>
            SHAREABLE_META = JamAttributeMeta.singleString("shareable", JamConverter.BOOLEAN_CONVERTER);

    private static final JamAttributeMeta<JamStringAttributeElement<String>>
            DESCRIPTION_META = JamAttributeMeta.singleString("description");

    private static final JamAttributeMeta<JamStringAttributeElement<String>>
            LOOKUP_META = JamAttributeMeta.singleString("lookup");

    /**
     * Resource annotation meta: the archetype's three attributes plus the four declared above.
     */
    public static final JamAnnotationMeta RESOURCE_ANNO_META = new JamAnnotationMeta("javax.annotation.Resource", REFERENCE_ARCHETYPE)
            .addAttribute(AUTHENTICATION_META)
            .addAttribute(SHAREABLE_META)
            .addAttribute(DESCRIPTION_META)
            .addAttribute(LOOKUP_META)
            ;

    public static final JamMemberMeta<PsiMember, ResourceImpl> RESOURCE_META = new JamMemberMeta<PsiMember, ResourceImpl>(null, ResourceImpl.class, JAVAEE_REFERENCE_JAM_KEY.subKey("@Resource")).addAnnotation(RESOURCE_ANNO_META);

}
