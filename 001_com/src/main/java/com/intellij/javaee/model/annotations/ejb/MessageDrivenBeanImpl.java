/*
 * Models a message-driven bean declared with javax.ejb.MessageDriven, reading its
 * messageListenerInterface and activationConfig attributes through JAM metas. When the listener
 * interface is not given, it falls back to the default business interface found from the class's
 * implemented interfaces. That value is also reported as the bean's only business interface.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.openapi.util.NullableFactory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class MessageDrivenBeanImpl extends NonEntityBeanImpl implements MessageDrivenBean {

    /**
     * activationConfig is a collection of nested annotations, each turned into an
     * ActivationConfigPropertyImpl by that class's meta.
     */
    public static final JamAttributeMeta<List<ActivationConfigPropertyImpl>> ACTIVATION_CONFIG_PARAMETER_META = JamAttributeMeta.annoCollection("activationConfig", ActivationConfigPropertyImpl.ACTIVATION_CONFIG_META, ActivationConfigPropertyImpl.class);
    public static final JamClassAttributeMeta.Single MESSAGE_LISTENER_META = JamAttributeMeta.singleClass("messageListenerInterface");

    /**
     * MessageDriven annotation meta built on the shared EJB name meta, plus the listener and
     * activation config attributes.
     */
    private static final JamAnnotationMeta MESSAGE_DRIVEN_META =
            new JamAnnotationMeta("javax.ejb.MessageDriven", EJB_ANNO_NAME_META)
                    .addAttribute(MESSAGE_LISTENER_META)
                    .addAttribute(
                            ACTIVATION_CONFIG_PARAMETER_META
                    )
            ;

    public static final JamClassMeta<MessageDrivenBeanImpl> MDB_META = new JamClassMeta<MessageDrivenBeanImpl>(EJB_META_ARCHETYPE, MessageDrivenBeanImpl.class,
            JAVAEE_ENVIRONMENT_KEY.subKey("@MessageDriven")).addRootAnnotation(MESSAGE_DRIVEN_META);

    public MessageDrivenBeanImpl(PsiClass psiClass) {
        super(psiClass);
    }

    protected JamClassMeta<?> getClassMeta() {
        return MDB_META;
    }

    protected PsiElementRef<PsiAnnotation> getAnnoRef() {
        return AnnotationChildLink.createRef(getPsiClass(), "javax.ejb.MessageDriven");
    }

    public GenericValue<PsiClass> getMessageListenerInterface() {
        // The default comes from getDefaultBusinessInterface and can be null, for example when the
        // class implements two unrelated non-standard interfaces.
        return MESSAGE_LISTENER_META.getJam(MESSAGE_DRIVEN_META.getAnnotationRef(getPsiClass()), new NullableFactory<PsiClass>() {
            @Nullable
            public PsiClass create() {
                return getDefaultBusinessInterface(getPsiClass());
            }
        });
    }

    public List<ActivationConfigPropertyImpl> getActivationConfigProperties() {
        //noinspection unchecked
        return MESSAGE_DRIVEN_META.getAttribute(getPsiClass(), ACTIVATION_CONFIG_PARAMETER_META);
    }

    /**
     * Always a one-element list, even when the listener value resolves to null.
     */
    public List<GenericValue<PsiClass>> getBusinessInterfaces() {
        return Collections.singletonList(getMessageListenerInterface());
    }
}
