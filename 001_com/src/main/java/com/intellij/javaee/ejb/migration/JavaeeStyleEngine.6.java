package com.intellij.javaee.ejb.migration;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.annotations.ejb.JavaeeReferenceImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionStatement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.impl.source.resolve.JavaResolveUtil;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.xml.ModelMergerUtil;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

public class JavaeeStyleEngine {
    private boolean willDropHomeInterfaces;
    private ApplyJavaeeStyleConfiguration myConfiguration;

    private void replaceLookupsWithInjection(final PsiClass psiTargetClass,
                                             final EnvironmentGroup ejbEnvironment,
                                             Map<PsiMethodCallExpression, String> lookupUsages,
                                             Map<String,JavaeeReference> referenceMap,
                                             Set<PsiElement> contextObjects,
                                             Set<String> jndiNames,
                                             final boolean fixNamingExceptions) throws Exception {
        final boolean addFieldDefault = (myConfiguration.getPreferredAccess() == ApplyJavaeeStyleConfiguration.EnvironmentAccess.INJECTION &&
            myConfiguration.isEnlisted(ejbEnvironment));

        // Nothing to do unless home interfaces are being dropped or injection is the preferred
        // access for this environment.
        if (!willDropHomeInterfaces && !addFieldDefault) return;

        //step 1: collect the fields to inject
        final Map<String, PsiClass> injectedFieldsToClasses = new TreeMap<String, PsiClass>();
        final Map<String, PsiField> injectedFields = new TreeMap<String, PsiField>();

        // An explicit iterator is used because resolved entries are removed while iterating.
        for (Iterator<Map.Entry<PsiMethodCallExpression, String>> it = lookupUsages.entrySet().iterator(); it.hasNext();) {
            Map.Entry<PsiMethodCallExpression, String> entry = it.next();
            final PsiMethodCallExpression methodCallExpression = entry.getKey();
            final String jndiName = entry.getValue();
            final JavaeeReference ref = referenceMap.get(jndiName);
            if (ref == null) {
                continue;
            }

            // A reference whose annotation sits on a field or method is already injected, so only
            // class-level or descriptor-only references need a field.
            final JavaeeReferenceImpl annoElement = (JavaeeReferenceImpl) ModelMergerUtil.getImplementation(ref, JavaeeReferenceImpl.class);
            if (annoElement != null && !(annoElement.getPsiMember() instanceof PsiClass)) {
                continue;
            }

            final PsiClass psiClass = getContainingClass(psiTargetClass, methodCallExpression);
            if (psiClass == null) {
                continue;
            }

            boolean addField = addFieldDefault;
            if (ref instanceof EjbReference) {
                final EjbReference ejbReference = (EjbReference) ref;
                if (!(ejbReference.getEjbLink().getValue() instanceof EjbWithHome)) {
                    continue;
                }

                final EjbWithHome targetEjb = (EjbWithHome) ejbReference.getEjbLink().getValue();
                final PsiClass targetInterface = ejbReference.getBeanInterface().getValue();
                final boolean willHaveHomeInterface = willHaveHomeInterface(targetEjb);

                // The bean loses its home, but the code looks up the home. Each home.create() call
                // becomes a direct ctx.lookup(jndiName) of the business interface, and no field is
                // added.
                if (!willHaveHomeInterface &&
                    (targetInterface == targetEjb.getHome().getValue() || targetInterface == targetEjb.getLocalHome().getValue())) {
                    //don't add field, change qualifier, drop homes

                    final boolean remote = targetInterface == targetEjb.getHome().getValue();
                    PsiClass psiHomeClass = (remote ? targetEjb.getHome().getValue() : targetEjb.getLocalHome().getValue());
                    final PsiClass psiIntfClass = (remote ? targetEjb.getRemote().getValue() : targetEjb.getLocal().getValue());

                    // Removing the entry here keeps step 2 from also turning this lookup into a
                    // field access. It has just been rewritten into context lookups.
                    it.remove();

                    //non-related lookup => replace with ejb context lookup
                    PsiExpression psiLookupExpression = removeUnnecessaryCastsAndNarrows(methodCallExpression, methodCallExpression.getType());
                    PsiExpression psiContextAccessExpression = createAccessExpression(getOrCreateEjbContextField(psiTargetClass, ejbEnvironment, psiLookupExpression),
                        psiLookupExpression,
                        false);
                    final String initializerString = psiContextAccessExpression.getText() + "." + "lookup" + "(" + AnnotationTextUtil.quote(jndiName) + ")";

                    //replace all usages of the home in ctx.lookup() call
                    for (PsiMethodCallExpression psiCreateMethodCallExpression : findHomeCreateInvocationsByHomeUsage(psiHomeClass, psiLookupExpression, new TreeSet<PsiMethodCallExpression>(createTopToBottomPsiComparator()))) {
                        replaceOldHomeCreateMethod(psiCreateMethodCallExpression, psiIntfClass, initializerString, jndiName);
                        contextObjects.add(psiCreateMethodCallExpression.getMethodExpression().getQualifier());
                    }
                    contextObjects.add(findLValue(psiLookupExpression, false));
                    jndiNames.add(jndiName);

                    continue;
                } else if (!willHaveHomeInterface) {
                    continue;
                }
            }

            if (addField) {
                // For a JNDI name looked up from several classes, keep the class highest in the
                // hierarchy so one field serves all its subclasses. Example: a lookup in Base and
                // one in Sub extends Base put the field on Base. Between unrelated classes, the
                // first one seen wins.
                PsiClass psiClassPrev = injectedFieldsToClasses.get(jndiName);
                if (psiClassPrev == null || psiClassPrev.isInheritor(psiClass, true)) {
                    injectedFieldsToClasses.put(jndiName, psiClass);
                }
            }
        }

        for (Map.Entry<String, PsiClass> entry : injectedFieldsToClasses.entrySet()) {
            String jndiName = entry.getKey();
            final JavaeeReference ref = referenceMap.get(jndiName);
            PsiClass psiClass = entry.getValue();

            final PsiClass psiFieldClass;
            if (ref instanceof EjbReference) {
                psiFieldClass = ((EjbReference) ref).getBeanInterface().getValue();
            } else if (ref instanceof ServiceRef) {
                psiFieldClass = ((ServiceRef) ref).getType().getValue();
            } else if (ref instanceof Resource) {
                psiFieldClass = ((Resource) ref).getType().getValue();
            } else {
                psiFieldClass = null;
                // With assertions disabled, an unknown reference kind falls through with a null
                // class and is skipped below.
                assert false : ref;
            }
            if (psiFieldClass == null) continue;

            PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
            PsiClassType psiType = psiElementFactory.createType(psiFieldClass);

            String baseName = suggestPropertyNameByJndiName(jndiName);
            String varName =
                suggestUniqueVariableName(VariableKind.FIELD, baseName, psiType, null, psiClass);

            // If this name was already recorded for the class, reuse that field and create neither
            // a new field nor a new annotation.
            PsiField psiField = getAddedFields(psiClass).get(varName);
            if (psiField == null) {
                // A field placed on a superclass of the target must be protected so the target and
                // its other subclasses can read it. A field on the target itself is private.
                boolean protectedFlag = !(psiClass == psiTargetClass);
                PsiAnnotation psiAnnotation = createReferenceAnnotation(psiTargetClass, varName, ref, null, psiFieldClass.getQualifiedName());
                psiField = psiElementFactory.createField(varName, psiType);
                psiField.getModifierList().addAfter(psiAnnotation, null);
                PsiUtil.setModifierProperty(psiField, protectedFlag ? PsiModifier.PROTECTED : PsiModifier.PRIVATE, true);
                addUsageInfo(updateFieldsMap(new AddElementUsageInfo(psiClass, null, psiClass, null, true,
                    Collections.<PsiField>singletonList(psiField))));
            }
            injectedFields.put(jndiName, psiField);
        }

        // When only homes are being dropped, step 1 adds no fields (addField is false), and
        // lookups stay as they are.
        if (!addFieldDefault) return;

        //step 2: replace resolved lookups with fields chain
        for(Iterator<Map.Entry<PsiMethodCallExpression, String>> lookupIterator = lookupUsages.entrySet().iterator(); lookupIterator.hasNext();) {
            Map.Entry<PsiMethodCallExpression, String> entry = lookupIterator.next();
            PsiElement methodCallExpression = entry.getKey();
            String jndiName = entry.getValue();
            PsiMember psiAccessor = null;
            PsiType psiType = null;

            // Entries with an empty JNDI name have no reference in referenceMap. They are served
            // by the bean's context field instead.
            if (jndiName.length() == 0) {
                //related lookup
                psiAccessor = getOrCreateEjbContextField(psiTargetClass, ejbEnvironment, methodCallExpression);
                psiType = ((PsiField) psiAccessor).getType();
            } else {
                //general lookup
                JavaeeModelElement ref = (JavaeeModelElement) referenceMap.get(jndiName);
                if (ref == null) {
                    continue;
                }

                final JavaeeReferenceImpl annoElement = (JavaeeReferenceImpl) ModelMergerUtil.getImplementation(ref, JavaeeReferenceImpl.class);
                PsiMember psiMember = null;
                // A field injected in step 1 takes precedence over a member that was already
                // annotated for the same name.
                if (injectedFields.containsKey(jndiName)) {
                    psiMember = injectedFields.get(jndiName);
                } else if (annoElement != null && annoElement.getPsiMember() != null) {
                    psiMember = annoElement.getPsiMember();
                }

                // For an annotated setter, read the property through its getter if one exists,
                // else through the field of that name. If neither exists, the accessor stays null
                // and the lookup is left in place.
                if (psiMember instanceof PsiMethod) {
                    final String name = PropertyUtil.getPropertyName((PsiMethod) psiMember);
                    if (name != null) {
                        PsiField psiField = psiMember.getContainingClass().findFieldByName(name, true);
                        PsiMethod getter = PropertyUtil.findPropertyGetter(psiMember.getContainingClass(), name, false, true);

                        psiAccessor = (getter != null) ? getter : psiField;
                        psiType = (getter != null) ? getter.getReturnType() : (psiField != null ? psiField.getType() : null);
                    }
                } else if (psiMember instanceof PsiField) {
                    psiAccessor = psiMember;
                    psiType = ((PsiField) psiMember).getType();
                }
            }

            if (psiAccessor == null) continue;

            final PsiExpression newAccessExpression = createAccessExpression(psiAccessor, methodCallExpression, false);
            if (newAccessExpression == null) continue;

            // Only lookups that actually got an accessor are removed. Whatever is left in
            // lookupUsages was not converted.
            lookupIterator.remove();
            final PsiExpression replaceExpression = removeUnnecessaryCastsAndNarrows(methodCallExpression, psiType);
            // A lookup used as a bare statement has no value to keep, so the whole statement is
            // removed rather than replaced.
            if (replaceExpression.getParent() instanceof PsiExpressionStatement) {
                dropElement(replaceExpression.getParent());
            } else {
                replaceElement(replaceExpression, newAccessExpression);
                inlineIfPossible(replaceExpression, newAccessExpression, psiType);
            }
            //add try-catch for NamingException if jndi-naming problem occurs with old lookup
            if(fixNamingExceptions) {
                addNameNotFoundExceptionCheck(methodCallExpression, newAccessExpression.getText(), jndiName);
            }
        }
    }

    /**
     * Example: "ejb/OrderHome" gives "ejbOrderHome". StringTokenizer skips empty segments, so
     * charAt(0) always has a character. An empty name gives an empty string.
     */
    private String suggestPropertyNameByJndiName(String jndiName) {
        //camel-case the path segments of the jndi name
        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(jndiName, "/");
        boolean first = true;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            sb.append(first ? Character.toLowerCase(token.charAt(0)) : Character.toUpperCase(token.charAt(0)))
                .append(token, 1, token.length());
            if (first) {
                first = false;
            }
        }
        return sb.toString();
    }

    private void replaceInjectionWithLookups(EnvironmentGroup ejbEnvironment, Map<String,JavaeeReference> referenceMap, Set<PsiElement> contextObjects, Set<String> jndiNames, PsiClass psiTargetClass) throws Exception {
        final boolean replaceWithLookupDefault = myConfiguration.getPreferredAccess() == ApplyJavaeeStyleConfiguration.EnvironmentAccess.LOOKUP &&
                                                     myConfiguration.isEnlisted(ejbEnvironment);
        if (!willDropHomeInterfaces && !replaceWithLookupDefault) return;

        for (Map.Entry<String, JavaeeReference> entry : referenceMap.entrySet()) {
            String jndiName = entry.getKey();
            JavaeeReference javaeeReference = entry.getValue();

            final JavaeeReferenceImpl annoElement = (JavaeeReferenceImpl) ModelMergerUtil.getImplementation(javaeeReference, JavaeeReferenceImpl.class);
            // Only references backed by an annotation can be turned back into lookups.
            // Descriptor-only references are skipped.
            if (annoElement == null) {
              continue; //bogus annotation
            }
            PsiMember psiMember = annoElement.getPsiMember();

            PsiField psiPropertyField = null;
            PsiMethod psiPropertyGetter = null;
            PsiMethod psiPropertySetter = null;

            // A class-level annotation injects into nothing, so there is no field or property to
            // replace.
            if (psiMember == null || (psiMember instanceof PsiClass)) continue; //bogus annotation
            if (psiMember instanceof PsiField) {
                psiPropertyField = (PsiField) psiMember;
                psiPropertyGetter = PropertyUtil.findPropertyGetter(psiMember.getContainingClass(), psiMember.getName(), false, true);
                psiPropertySetter = PropertyUtil.findPropertySetter(psiMember.getContainingClass(), psiMember.getName(), false, true);
            } else if (psiMember instanceof PsiMethod) {
                psiPropertySetter = (PsiMethod) psiMember;
                String propertyName = PropertyUtil.getPropertyName(psiPropertySetter);
                if (propertyName == null) {
                    continue;
                }
                psiPropertyGetter = PropertyUtil.findPropertyGetter(psiMember.getContainingClass(), propertyName, false, true);
                psiPropertyField = PropertyUtil.findPropertyField(psiMember.getContainingClass(), propertyName, false);
            } else {
                assert false : "annotated element not a field, method or class";
            }
            if (psiPropertyField == null && psiPropertyGetter == null) continue; //bogus annotation

            boolean replaceWithLookup = replaceWithLookupDefault;
            if (javaeeReference instanceof EjbReference) {
                final EjbReference ejbReference = (EjbReference) javaeeReference;
                if (!(ejbReference.getEjbLink().getValue() instanceof EjbWithHome)) {
                    continue;
                }

                final EjbWithHome targetEjb = (EjbWithHome) ejbReference.getEjbLink().getValue();
                final PsiClass targetInterface = ejbReference.getBeanInterface().getValue();
                final boolean willHaveHomeInterface = willHaveHomeInterface(targetEjb);

                // The bean loses its home. Rewrite each home.create() reached through the field or
                // getter into a context lookup, then delete the field, getter, setter and their
                // remaining uses.
                if (!willHaveHomeInterface &&
                    (targetInterface == targetEjb.getHome().getValue() || targetInterface == targetEjb.getLocalHome().getValue())) {
                    
                    final boolean remote = targetInterface == targetEjb.getHome().getValue();
                    PsiClass psiHomeClass = (remote ? targetEjb.getHome().getValue() : targetEjb.getLocalHome().getValue());
                    final PsiClass psiIntfClass = (remote ? targetEjb.getRemote().getValue() : targetEjb.getLocal().getValue());

                    PsiExpression psiContextAccessExpression;
                    String initializerString;
                    Set<PsiElement> processedUsages = new HashSet<PsiElement>();
                    for (PsiElement psiElement : new PsiElement[] { psiPropertyField, psiPropertyGetter}) {
                        if (psiElement == null) continue;

                        final Set<PsiMethodCallExpression> calls = findHomeCreateInvocationsByHomeUsage(psiHomeClass, psiElement, new TreeSet<PsiMethodCallExpression>(createTopToBottomPsiComparator()));
                        for (PsiMethodCallExpression psiCreateMethodCallExpression : calls) {
                            psiContextAccessExpression = createAccessExpression(getOrCreateEjbContextField(psiTargetClass, ejbEnvironment, psiCreateMethodCallExpression),
                                    psiCreateMethodCallExpression,
                                    false);
                            initializerString =  psiContextAccessExpression.getText() + "." + "lookup" + "(" + AnnotationTextUtil.quote(jndiName) + ")";

                            replaceOldHomeCreateMethod(psiCreateMethodCallExpression, psiIntfClass, initializerString, jndiName);
                            contextObjects.add(psiCreateMethodCallExpression.getMethodExpression().getQualifier());
                            // The rewritten qualifiers are recorded so that dropElementUsages does
                            // not delete the statements just produced.
                            processedUsages.add(psiCreateMethodCallExpression.getMethodExpression().getQualifier());
                        }
                    }

                    dropElementUsages(processedUsages, psiPropertyField, psiPropertyGetter, psiPropertySetter);
                    jndiNames.add(jndiName);
                    // The reference has been fully removed above, so it must not also go through
                    // replacePropertyWithLookup.
                    replaceWithLookup = false;
                }
            } else if (javaeeReference instanceof Resource) {
                Resource resource = (Resource) javaeeReference;

                // A resource of the environment's context class or of javax.ejb.EJBContext is
                // never converted to a lookup. It stays injected.
                String envContextClass = getContextClassName(ejbEnvironment);
                if (!envContextClass.equals(resource.getType().getStringValue()) &&
                    !"javax.ejb.EJBContext".equals(resource.getType().getStringValue())) {
                    replaceWithLookup = replaceWithLookupDefault;
                } else {
                    //our special case
                    replaceWithLookup = false;
                }
            }

            if (!replaceWithLookup) continue;

            replacePropertyWithLookup(psiTargetClass, ejbEnvironment, jndiName, psiPropertyField, psiPropertyGetter, psiPropertySetter);
            // The names recorded in jndiNames are the ones now resolved through ctx.lookup().
            jndiNames.add(jndiName);
        }
    }

    /**
     * Replace every expression read of the injected field or getter with ctx.lookup(jndiName),
     * cast to the type the expression had. Then delete the property members.
     */
    private void replacePropertyWithLookup(PsiClass psiTargetClass, EnvironmentGroup ejbEnvironment, String jndiName, PsiField psiPropertyField, PsiMethod psiPropertyGetter, PsiMethod psiPropertySetter) throws Exception {

        Set<PsiElement> processedUsages = new HashSet<PsiElement>();
        for (PsiElement psiElement : new PsiElement[]{psiPropertyField, psiPropertyGetter}) {
            if (psiElement == null) continue;

            //check usages of property field and getter
            for (PsiReference psiReference : ReferencesSearch.search(psiElement)) {
                if (!(psiReference.getElement() instanceof PsiExpression)) continue;

                // For a getter, the reference is the method expression and its parent is the call
                // being replaced. For a field, the reference itself is the read.
                PsiExpression psiExpression = (PsiExpression) ((psiElement instanceof PsiMethod) ? psiReference.getElement().getParent() : psiReference.getElement());

                PsiExpression psiContextAccessExpression = createAccessExpression(getOrCreateEjbContextField(psiTargetClass, ejbEnvironment, psiExpression), psiExpression, false);

                String accessString = psiContextAccessExpression.getText() + "." + "lookup" + "(" + AnnotationTextUtil.quote(jndiName) + ")";
                // Casts are added because the lookup yields a plain Object while the surrounding
                // code expects the property's type.
                PsiExpression newAccessExpression = createNeededCasts(psiExpression.getType(), JavaPsiFacade.getInstance(psiExpression.getProject()).getElementFactory().createExpressionFromText(accessString, psiExpression.getContext()), psiExpression);
                replaceElement(psiExpression, newAccessExpression);
                // The reference element is stored, not the replaced expression, because
                // dropElementUsages compares against elements from a new reference search.
                processedUsages.add(psiReference.getElement());
            }
        }

        dropElementUsages(processedUsages, psiPropertyField, psiPropertyGetter, psiPropertySetter);
    }

    /**
     * Remaining uses are removed as whole statements before the declaration itself, while
     * references can still be found. Null members are skipped.
     */
    private void dropElementUsages(Set<PsiElement> processedUsages, PsiElement... psiElements) throws Exception {
        //drop property elements and the statements using them
        for (PsiElement psiPropertyElement : psiElements) {
            if (psiPropertyElement == null) continue;

            for (PsiReference psiReference : ReferencesSearch.search(psiPropertyElement)) {
                if (processedUsages.contains(psiReference.getElement())) continue;

                final PsiElement element = psiReference.getElement();
                // A use outside any statement, such as in a field initializer, is dropped on its
                // own.
                PsiElement psiStatement = JavaResolveUtil.findParentContextOfClass(element, PsiStatement.class, false);
                dropElement(psiStatement != null ? psiStatement : element);
            }
            dropElement(psiPropertyElement);
        }
    }

    /**
     * Walks outward from the lookup to the nearest enclosing class in the superclass list of
     * psiClassInitial. It returns null if none qualifies, and the caller then skips the lookup.
     */
    private PsiClass getContainingClass(PsiClass psiClassInitial, PsiElement psiElement) {
        HashSet<PsiClass> ejbClassSupers = new HashSet<PsiClass>(JamCommonUtil.getSuperClassList(psiClassInitial));
        PsiClass psiClass = (PsiClass) JavaResolveUtil.findParentContextOfClass(psiElement, PsiClass.class, false);

        while (psiClass != null && !ejbClassSupers.contains(psiClass)) {
            if (psiClass instanceof PsiAnonymousClass) {
                // An anonymous class is left through its enclosing PSI context. The strict search
                // does not return the anonymous class itself.
                psiClass = (PsiClass) JavaResolveUtil.findParentContextOfClass(psiClass, PsiClass.class, true);
            } else {
              psiClass = psiClass.getContainingClass();
            }
        }
        return psiClass;
    }
}
