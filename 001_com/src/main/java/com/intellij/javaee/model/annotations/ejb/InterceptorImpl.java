/*
 * Models a class that carries interceptor metadata as a JAM element, and exposes its interceptor
 * methods and the places where it is bound. processInterceptorBindings walks every reference to
 * the class. It keeps only references that sit in a class literal inside a
 * javax.interceptor.Interceptors annotation on a member, and passes each one to the caller's
 * processor as a binding. A binding's delete removes either the whole annotation or just that
 * class literal. processInterceptorMethods checks that the requested class is the interceptor
 * itself, one of its supertypes, or null for a deep walk. It then delegates to the static
 * processInterceptorMethodsImpl, which finds methods marked with each interceptor method type's
 * annotation and wraps them as MyInterceptorMethod.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamService;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.InterceptorBinding;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.AnnotatedMembersSearch;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class InterceptorImpl extends EnvironmentGroupImpl implements Interceptor {
    /**
     * Used only to report edit failures when a binding's delete cannot change the source.
     */
    private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.model.annotations.ejb.InterceptorImpl");

    public InterceptorImpl(PsiClass psiClass) {
        super(psiClass);
    }

    protected JamClassMeta<?> getClassMeta() {
        return INTERCEPTOR_META;
    }

    public GenericValue<PsiClass> getInterceptorClass() {
        return AnnotationGenericValue.getInstance(getPsiClass());
    }

    /**
     * Returns the members of the class that JAM maps to InterceptorMethodImpl through its
     * METHOD_META; which members qualify is decided by the JAM service and the boolean flags
     * passed here.
     */
    public List<InterceptorMethodImpl> getInterceptorMethods() {
        return JamService.getJamService(getPsiClass().getProject()).getAnnotatedMembersList(getPsiClass(), false, true, false, true,
                               InterceptorMethodImpl.METHOD_META);
    }

    public void processInterceptorBindings(final Processor<InterceptorBinding> processor) {
        final PsiClass psiClass = getPsiClass();
        // A missing or invalidated class yields no bindings, and the processor is never called.
        if (psiClass == null || !psiClass.isValid()) return;
        ReferencesSearch.search(psiClass).forEach(new Processor<PsiReference>() {
            public boolean process(PsiReference psiReference) {
                final PsiClassObjectAccessExpression classAccessExpression =
                        PsiTreeUtil.getParentOfType(psiReference.getElement(), PsiClassObjectAccessExpression.class);
                if (classAccessExpression != null) {
                    final PsiAnnotation psiAnnotation =
                            PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
                    final PsiMember psiMember = PsiTreeUtil.getParentOfType(classAccessExpression, PsiMember.class);
                    // The literal must be inside an Interceptors annotation that is itself inside
                    // a member; any other reference is skipped and the search continues.
                    if (psiMember != null && psiAnnotation != null &&
                        "javax.interceptor.Interceptors".equals(psiAnnotation.getQualifiedName())) {
                        // Returning the processor's result lets the caller stop the reference
                        // search early by returning false.
                        return processor.process(new InterceptorBinding() {
                            public String getEjbName() {
                                // Bindings found this way come from annotations, so they carry no
                                // EJB name.
                                return null;
                            }

                            public PsiMember getTargetMember() {
                                return psiMember;
                            }

                            public void delete() {
                                try {
                                    // The annotation is found again from the literal when delete
                                    // runs, so the decision uses the tree as it is at that moment.
                                    PsiAnnotation psiAnnotation = PsiTreeUtil.getParentOfType(classAccessExpression, PsiAnnotation.class);
                                    if (psiAnnotation != null) {
                                        List<?> values = AnnotationModelUtil.getPsiClassArrayValue(psiAnnotation, "value");
                                        // With @Interceptors(Foo.class), the literal is the only
                                        // value, so the whole annotation is deleted. With
                                        // @Interceptors({Foo.class, Bar.class}), only Foo.class is
                                        // removed and the annotation stays.
                                        if (values.size() == 1) {
                                            psiAnnotation.delete();
                                            return;
                                        }
                                    }
                                    classAccessExpression.delete();
                                }
                                catch (IncorrectOperationException e) {
                                    // delete declares no exception, so edit failures are logged
                                    // rather than thrown.
                                    LOG.error(e);
                                }
                            }
                        });
                    }
                }
                return true;
            }
        });
    }

    public void processInterceptorMethods(final PsiClass currentClass, final Processor<InterceptorMethod> processor) {
        final PsiClass topClass = getPsiClass();
        // A null currentClass asks for a deep walk starting from the interceptor class; otherwise
        // only currentClass is searched.
        final boolean processDeep = currentClass == null;
        // A non-null currentClass must be the interceptor class or one of its supertypes; anything
        // else, or a missing interceptor class, produces nothing.
        if (topClass == null || !(processDeep || topClass == currentClass || topClass.isInheritor(currentClass, true))) return;
        processInterceptorMethodsImpl(processDeep ? topClass : currentClass, processor, processDeep);
    }


    /**
     * Describes the Interceptors annotation as carrying a collection of class values.
     */
    public static final JamAnnotationMeta INTERCEPTORS_ANNO_META = new JamAnnotationMeta("javax.interceptor.Interceptors").addAttribute(
            JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META);
    public static final JamClassMeta<InterceptorImpl> INTERCEPTOR_META = new JamClassMeta<InterceptorImpl>(ENV_GROUP_ARCHETYPE, InterceptorImpl.class,
            JAVAEE_ENVIRONMENT_KEY.subKey("@Interceptor")
    );

    static void processInterceptorMethodsImpl(final PsiClass interceptorClass,
                                              final Processor<InterceptorMethod> processor,
                                              boolean processDeep) {
        // Each interceptor method type is searched in turn. A type whose annotation class cannot
        // be resolved in the interceptor's resolve scope is skipped.
        for (final InterceptorMethodType interceptorMethodType : InterceptorMethodType.values()) {
            final PsiClass annotationClass = JavaPsiFacade.getInstance(interceptorClass.getProject()).findClass(interceptorMethodType.getMethodAnnotation(), interceptorClass.getResolveScope());
            if (annotationClass != null) {
                // Walks the list from JamCommonUtil.getSuperClassList; without a deep walk, the
                // break below limits the search to the first entry.
                for (PsiClass currentClass : JamCommonUtil.getSuperClassList(interceptorClass)) {
                    // The search is scoped to the current class's file. The check below then keeps
                    // only methods declared directly in that class, so fields and members of other
                    // classes in the same file are dropped.
                    AnnotatedMembersSearch.search(annotationClass, GlobalSearchScope.fileScope(currentClass.getContainingFile()))
                            .forEach(new Processor<PsiMember>() {
                                public boolean process(PsiMember member) {
                                    if (member instanceof PsiMethod && member.getContainingClass() == currentClass) {
                                        // A false result stops this one annotated-member search;
                                        // the outer loops still go on to the next class and the
                                        // next method type.
                                        if (!processor.process(new MyInterceptorMethod(member, interceptorMethodType))) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    if (!processDeep) break;
                }
            }
        }
    }

    /**
     * Lightweight InterceptorMethod view over an annotated member and the method type whose
     * annotation marked it.
     */
    private static class MyInterceptorMethod implements InterceptorMethod {
        private final PsiMember myT;
        private final InterceptorMethodType myType;

        public MyInterceptorMethod(final PsiMember m, final InterceptorMethodType type) {
            myT = m;
            myType = type;
        }

        @Nullable
        public PsiMethod getMethod() {
            // The cast holds for instances built by processInterceptorMethodsImpl, which wraps
            // only PsiMethod members.
            return (PsiMethod) myT;
        }

        public InterceptorMethodType getType() {
            return myType;
        }

        public void delete() throws IncorrectOperationException {
            // Deleting removes only the marking annotation; the method itself stays in the code.
            final PsiAnnotation psiAnnotation = getDefiningElement();
            if (psiAnnotation != null) {
                psiAnnotation.delete();
            }
        }

        public PsiAnnotation getDefiningElement() {
            // Finds the marking annotation by the type's annotation name on the member's modifier
            // list.
            return myT.getModifierList().findAnnotation(myType.getMethodAnnotation());
        }

        public PsiFile getContainingFile() {
            return myT.getContainingFile();
        }

        /**
         * Equality uses member and type, so one method found under two method types gives two
         * distinct entries.
         */
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MyInterceptorMethod that = (MyInterceptorMethod) o;

            if (myT != null ? !myT.equals(that.myT) : that.myT != null) return false;
            if (myType != that.myType) return false;

            return true;
        }

        public int hashCode() {
            // Combines the same two fields that equals compares, keeping hashCode consistent with
            // equals.
            int result = myT != null ? myT.hashCode() : 0;
            result = 31 * result + (myType != null ? myType.hashCode() : 0);
            return result;
        }
    }

}
