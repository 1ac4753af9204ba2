package com.intellij.javaee.ejb.migration;
import com.intellij.javaee.model.annotations.ejb.JavaeeReferenceImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAssignmentExpression;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDeclarationStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionStatement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiParenthesizedExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeCastExpression;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.impl.source.resolve.JavaResolveUtil;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class JavaeeStyleEngine {

  private static final Logger LOG = Logger.getInstance("com.intellij.javaee.ejb.migration.JavaeeStyleEngine");

  private boolean willDropHomeInterfaces;
  private ApplyJavaeeStyleConfiguration myConfiguration;

  /**
   * Holds per-context postfix state for new local variable names. It lasts as long as this engine
   * instance.
   */
  private Map<PsiElement, String> variablePostfixMap = new HashMap<PsiElement, String>();

  /**
   * Removes className from the extends or implements list of psiClass and drops overriding methods
   * that have no body or an empty one. Returns the overriding methods that still have statements,
   * but only when the supertype was actually removed; otherwise it returns an empty array.
   */
  private PsiMethod[] removeSuperClassAndMethods(PsiClass psiClass, String className) throws Exception {
    PsiClass removedSuperClass = findClass(className, psiClass);
    if (removedSuperClass == null) {
      LOG.warn("Standard class " + className + " should be available");
      return PsiMethod.EMPTY_ARRAY;
    }

    ArrayList<PsiMethod> result = new ArrayList<PsiMethod>();

    // prepare
    boolean implementsFlag = removedSuperClass.isInterface() != psiClass.isInterface();
    //noinspection ConstantConditions
    if (removedSuperClass.getAllMethods().length > 0) {
      for (PsiMethod psiMethod : psiClass.getMethods()) {
        psiMethod.findSuperMethods();

        // store methods that override base class
        PsiMethod[] superMethods = psiMethod.findDeepestSuperMethods();
        for (PsiMethod superMethod : superMethods) {
          if (className.equals(superMethod.getContainingClass().getQualifiedName())) {
            result.add(psiMethod);
            break;
          }
        }
      }
    }

    // remove super class...
    boolean removed = false;
    PsiReferenceList classList = implementsFlag ? psiClass.getImplementsList() : psiClass.getExtendsList();
    for (PsiJavaCodeReferenceElement psiJavaCodeReferenceElement : classList.getReferenceElements()) {
      // Every reference with this qualified name is dropped, including duplicates.
      if (Comparing.equal(className, psiJavaCodeReferenceElement.getQualifiedName())) {
        dropElement(psiJavaCodeReferenceElement);
        removed = true;
      }
    }

    if (removed) {
      // ... and corresponding methods (they likely an empty)
      for (Iterator<PsiMethod> iterator = result.iterator(); iterator.hasNext();) {
        PsiMethod psiMethod = iterator.next();
        PsiCodeBlock body = psiMethod.getBody();
        // Methods with statements are kept and returned so the caller can deal with their code.
        if (body == null || body.getStatements().length == 0) {
          dropElement(psiMethod);
          iterator.remove();
        }
      }
    }

    return removed && result.size() > 0 ? result.toArray(new PsiMethod[result.size()]) : PsiMethod.EMPTY_ARRAY;
  }

  private <T extends DomElement> T getDomElement(Object element) {
    return (T) ModelMergerUtil.getImplementation(element, DomElement.class);
  }

  /**
   * Order matters here. Names that have a lookup call in the class are taken out of jndiNames
   * while the lookups are rewritten. They are put back afterwards, so the class-level annotation
   * update still sees every declared name.
   */
  private void migrateEnvironmentInternal(PsiClass psiTargetClass, EnvironmentGroup ejb) throws Exception {
    Set<String> jndiNames = new TreeSet<String>();
    HashMap<String, JavaeeReference> referenceMap = new HashMap<String, JavaeeReference>();
    rebuildJndiEnvironmentMap(ejb, referenceMap);
    jndiNames.addAll(referenceMap.keySet());

    if (willDropHomeInterfaces || myConfiguration.getPreferredAccess() != ApplyJavaeeStyleConfiguration.EnvironmentAccess.DEFAULT) {

      // Both maps iterate lookup calls in source order from top to bottom. Two calls that compare
      // equal would share one entry.
      Map<PsiMethodCallExpression, String> lookupUsagesJndi = new TreeMap<PsiMethodCallExpression, String>(createTopToBottomPsiComparator());
      Map<PsiMethodCallExpression, String> lookupUsagesEjbCtx = new TreeMap<PsiMethodCallExpression, String>(createTopToBottomPsiComparator());

      // Collects the Context and EJBContext objects seen during the lookup scan. They are
      // candidates for removal once their lookups are gone.
      Set<PsiElement> contextObjects = new HashSet<PsiElement>();
      rebuildLookupUsagesMap(psiTargetClass, lookupUsagesJndi, contextObjects, "javax.naming.Context");
      rebuildLookupUsagesMap(psiTargetClass, lookupUsagesEjbCtx, contextObjects, "javax.ejb.EJBContext");
      jndiNames.removeAll(lookupUsagesJndi.values());
      jndiNames.removeAll(lookupUsagesEjbCtx.values());

      // JNDI lookups are handled before they are turned into EJBContext lookups, and EJBContext
      // lookups are handled last. Lookups converted at 144 therefore do not reach the injection
      // step at 145.
      replaceLookupsWithInjection(psiTargetClass, ejb, lookupUsagesJndi, referenceMap, contextObjects, jndiNames, true);
      replaceJndiLookupsWithEjbContextLookups(psiTargetClass, ejb, lookupUsagesJndi);
      replaceLookupsWithInjection(psiTargetClass, ejb, lookupUsagesEjbCtx, referenceMap, contextObjects, jndiNames, false);

      replaceInjectionWithLookups(ejb, referenceMap, contextObjects, jndiNames, psiTargetClass);

      jndiNames.addAll(lookupUsagesJndi.values());
      jndiNames.addAll(lookupUsagesEjbCtx.values());

      removeUnusedVariables(contextObjects);
      removeReferencesHomeTags(ejb);
    }

    updateReferenceAnnotations(ejb, referenceMap);
    updateClassLevelEnvironmentAnnotations(ejb, psiTargetClass, jndiNames, referenceMap);
  }

  /**
   * Runs only when copying from XML is enabled and this environment is enlisted. It rewrites
   * annotations for references that exist both in XML and as an annotation.
   */
  private void updateReferenceAnnotations(EnvironmentGroup ejbEnvironment, Map<String, JavaeeReference> referenceMap) throws Exception {

    if (!myConfiguration.isCopyFromXml() || !myConfiguration.isEnlisted(ejbEnvironment)) return;

    for (JavaeeReference javaeeReference : referenceMap.values()) {
      JavaeeDomModelElement domElement = ModelMergerUtil.getImplementation(javaeeReference, JavaeeDomModelElement.class);
      JavaeeReferenceImpl annoElement = ModelMergerUtil.getImplementation(javaeeReference, JavaeeReferenceImpl.class);

      // only references present both in xml and as an annotation
      if (annoElement == null || domElement == null) continue;

      PsiAnnotation psiCurrentAnnotation = (PsiAnnotation) annoElement.getAnnotationRef().getPsiElement();

      PsiMember member = annoElement.getPsiMember();

      if (psiCurrentAnnotation == null) continue;

      String varName;
      String typeName;
      PsiClass containingClass;
      if (member instanceof PsiMethod) {
        // For a setter, the name is the property name, e.g. setDataSource gives dataSource.
        varName = PropertyUtil.getPropertyNameBySetter((PsiMethod)member);
        typeName = ((PsiMethod)member).getReturnType().getCanonicalText();
        containingClass = member.getContainingClass();
      }
      else if (member instanceof PsiField) {
        varName = member.getName();
        typeName = ((PsiField)member).getType().getCanonicalText();
        containingClass = member.getContainingClass();
      }
      else {
        containingClass = (PsiClass)JavaResolveUtil.findParentContextOfClass(psiCurrentAnnotation, PsiClass.class, true);
        varName = null;
        typeName = null;
      }

      // Each branch must yield a class; the class-level branch relies on the annotation lying
      // inside one.
      assert containingClass != null;

      PsiAnnotation psiAnnotation = createReferenceAnnotation(containingClass, varName, javaeeReference, psiCurrentAnnotation, typeName);
      // The same instance back means nothing changed, so no replacement is made.
      if (psiCurrentAnnotation != psiAnnotation) {
        replaceElement(psiCurrentAnnotation, psiAnnotation);
      }
    }
  }

  /**
   * For each ejb-ref and ejb-local-ref whose linked bean will not keep a home interface, drops its
   * home or local-home element.
   */
  private void removeReferencesHomeTags(EnvironmentGroup ejbEnvironment) throws Exception {

    if (!willDropHomeInterfaces) return;

    JndiEnvironmentRefsGroup jndiEnv = ModelMergerUtil.getImplementation(ejbEnvironment, JndiEnvironmentRefsGroup.class);

    if (jndiEnv == null) return;

    for (EjbRef ejbRef : jndiEnv.getEjbRefs()) {
      if (!willHaveHomeInterface((EnterpriseBean)ejbRef.getEjbLink().getValue())) {
        dropElement(ejbRef.getHome());
      }
    }

    for (EjbLocalRef ejbRef : jndiEnv.getEjbLocalRefs()) {
      if (!willHaveHomeInterface((EnterpriseBean)ejbRef.getEjbLink().getValue())) {
        dropElement(ejbRef.getLocalHome());
      }
    }
  }

  /**
   * Walks up from psiExpression to the variable that receives its value, passing through
   * parentheses, casts, PortableRemoteObject.narrow calls and plain "=" assignments where the
   * expression is the right side. With resolve false, it returns the first reference expression
   * reached, such as an assignment target. It returns null when the chain hits anything else, such
   * as "+=" or an ordinary method argument. Example: starting at y in "x = (Foo) (y);" goes
   * through the parentheses, the cast and the assignment, then resolves x.
   */
  private PsiElement findLValue(PsiExpression psiExpression, boolean resolve) {
    PsiElement psiElement = psiExpression.getParent();
    PsiElement prevElement = psiExpression;

    while (psiElement != null) {
      PsiElement nextElement = null;
      if (psiElement instanceof PsiVariable) {
        break;
      }
      else if (psiElement instanceof PsiReferenceExpression) {
        PsiReferenceExpression psiReferenceExpression = (PsiReferenceExpression)psiElement;
        if (!resolve) return psiElement;
        nextElement = psiReferenceExpression.resolve();
      }
      else if (psiElement instanceof PsiAssignmentExpression) {
        PsiAssignmentExpression psiAssignmentExpression = (PsiAssignmentExpression)psiElement;
        if (psiAssignmentExpression.getOperationTokenType() == JavaTokenType.EQ && psiAssignmentExpression.getRExpression() == prevElement)
          nextElement = psiAssignmentExpression.getLExpression();
      }
      else if (psiElement instanceof PsiParenthesizedExpression || psiElement instanceof PsiTypeCastExpression) {
        nextElement = psiElement.getParent();
      } else if (psiElement instanceof PsiMethodCallExpression) {
        final PsiMethodCallExpression psiMethodCallExpression = (PsiMethodCallExpression) psiElement;
        if (isPortableRemoteObjectNarrowCall(psiMethodCallExpression)) {
          nextElement = psiElement.getParent();
        }
      }

      prevElement = psiElement;
      psiElement = nextElement;
    }

    return psiElement;
  }

  /**
   * Returns true when the element's class type resolves and psiClass is that class or inherits
   * from it. Primitive and array types, unresolved types and a null psiClass give false.
   */
  private boolean checkElementType(PsiElement psiElement, PsiClass psiClass) {
    if (psiClass == null) return false;
    PsiClass curClass = null;
    if (psiElement instanceof PsiVariable) {
      PsiVariable psiVariable = (PsiVariable)psiElement;
      if (psiVariable.getType() instanceof PsiClassType) {
        curClass = ((PsiClassType)psiVariable.getType()).resolve();
      }
    }
    else if (psiElement instanceof PsiMethod) {
      PsiMethod psiMethod = (PsiMethod)psiElement;
      if (psiMethod.getReturnType() instanceof PsiClassType) {
        curClass = ((PsiClassType)psiMethod.getReturnType()).resolve();
      }
    }
    else if (psiElement instanceof PsiExpression) {
      PsiExpression psiExpression = (PsiExpression)psiElement;
      if (psiExpression.getType() instanceof PsiClassType) {
        curClass = ((PsiClassType)psiExpression.getType()).resolve();
      }
    }

    //noinspection ConstantConditions
    return curClass != null && (psiClass.equals(curClass) || psiClass.isInheritor(curClass, true));
  }


  /**
   * Collects create* calls made on objects of the home class into homeUsages, following values
   * through variables recursively, and returns the same set. When the walk starts at a variable or
   * method, it is tracked only if its type fits psiHomeClass.
   */
  private Set<PsiMethodCallExpression> findHomeCreateInvocationsByHomeUsage(PsiClass psiHomeClass,
                                                                            PsiElement psiStartUsage,
                                                                            Set<PsiMethodCallExpression> homeUsages) {

    ArrayList<PsiElement> variables = new ArrayList<PsiElement>();
    if (psiStartUsage instanceof PsiVariable || psiStartUsage instanceof PsiMethod) {
      if (checkElementType(psiStartUsage, psiHomeClass))
      variables.add(psiStartUsage);
    }
    else {
      // The walk stops at the first variable, method, expression statement or method call. An
      // assignment target is tracked, but the walk continues past it.
      PsiElement psiElement = psiStartUsage.getParent();
      while (psiElement != null) {
        if (psiElement instanceof PsiVariable || psiElement instanceof PsiMethod) {
          if (checkElementType(psiElement, psiHomeClass)) {
            variables.add(psiElement);
          }
          break;
        }
        else if (psiElement instanceof PsiExpressionStatement) {
          break;
        }
        else if (psiElement instanceof PsiAssignmentExpression) {
          PsiAssignmentExpression psiAssignmentExpression = (PsiAssignmentExpression)psiElement;
          PsiElement psiLeft = ((PsiReference)psiAssignmentExpression.getLExpression().getReference()).resolve();
          if (psiLeft instanceof PsiVariable) {
            if (checkElementType(psiLeft,psiHomeClass))
            variables.add(psiLeft);
          }
        }
        else if (psiElement instanceof PsiMethodCallExpression) {
          PsiMethodCallExpression psiExpression = (PsiMethodCallExpression)psiElement;
          PsiMethod psiMethod = psiExpression.resolveMethod();
          if (psiMethod.getName().startsWith("create")) {
            if (checkElementType (psiExpression.getMethodExpression().getQualifierExpression() ,psiHomeClass))
            {
              homeUsages.add(psiExpression);
            }
          }
          break;
        }

        psiElement = psiElement.getParent();
      }
    }

    // follow the usages of the collected variables
    for (PsiElement variable : variables) {
      for (PsiReference psiReference : ReferencesSearch.search(variable)) {
        if (psiReference.getElement() instanceof PsiExpression) {

          PsiExpression psiElement = (PsiExpression)psiReference.getElement();
          PsiVariable lValue = (PsiVariable)findLValue(psiElement, true);
          if (lValue != null) {
            findHomeCreateInvocationsByHomeUsage(psiHomeClass, lValue, homeUsages);
          }
          else {
            // When the value does not flow into a variable, the nearest enclosing call whose name
            // starts with "create" is recorded without a type check.
            PsiMethodCallExpression psiExpression = (PsiMethodCallExpression)JavaResolveUtil.findParentContextOfClass(psiElement, PsiMethodCallExpression.class, false);
            if (psiExpression != null) {
              PsiElement methodName = psiExpression.getMethodExpression().getLastChild();
              if (methodName != null && methodName.getText().startsWith("create")) {
                homeUsages.add(psiExpression);
              }
            }
          }
        }
      }
    }

    return homeUsages;
  }

  /**
   * Builds a declaration of type psiClass whose initializer is parsed in psiContext, with casts
   * added as needed. The statement is returned, not inserted.
   */
  private PsiDeclarationStatement createLocalVariable(PsiClass psiClass, String initializer, PsiStatement psiContext)
    throws IncorrectOperationException {
    PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiContext.getProject()).getElementFactory();
    PsiType psiType = psiElementFactory.createType(psiClass);
    PsiExpression initializerExpression;
    try {
      initializerExpression = createNeededCasts(psiType, psiElementFactory.createExpressionFromText(initializer, psiContext), null);
    }
    catch (IncorrectOperationException e) {
      initializerExpression = psiElementFactory.createExpressionFromText("$INVALID$", null);

      addFileToInvalidValueHolders(psiContext);
    }

    String name = suggestUniqueVariableName(VariableKind.LOCAL_VARIABLE, null, psiType, initializerExpression, psiContext);
    return psiElementFactory.createVariableDeclarationStatement(name, psiType, initializerExpression);
  }

  /**
   * Takes the first suggested name. Local variables get a per-context postfix, then a new postfix
   * while the name matches a field already added to the enclosing class. This loop ends only if
   * each call yields a different postfix.
   */
  private String suggestUniqueVariableName(final VariableKind variableKind, final String baseName, final PsiType psiType,
                                           final PsiExpression initializerExpression, final PsiElement psiContext) {

    final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(psiContext.getProject());

    final SuggestedNameInfo suggestedNameInfo =
      codeStyleManager.suggestVariableName(variableKind, baseName, initializerExpression, psiType);
    String suggestedName = suggestedNameInfo.names[0];

    if (variableKind == VariableKind.LOCAL_VARIABLE) {
      suggestedName += getUniqueVariablePostfix(variablePostfixMap, psiContext);

      // there is still possibility of name colisions in a class (suggestUniqueVariableName doesn't detect class fields collisions)
      final PsiClass psiClass = (PsiClass)JavaResolveUtil.findParentContextOfClass(psiContext, PsiClass.class, false);
      if (psiClass != null) {
        Map<String, PsiField> fields = getAddedFields(psiClass);

        String tmpName = suggestedName;
        while (fields.containsKey(suggestedName)) {
          suggestedName = tmpName + getUniqueVariablePostfix(variablePostfixMap, psiContext);
        }
      }
    }

    // For a class context, the left brace is passed as the place, so uniqueness is checked inside
    // the class body.
    final String uniqueName = codeStyleManager.suggestUniqueVariableName(suggestedName, psiContext instanceof PsiClass ? ((PsiClass)psiContext).getLBrace() : psiContext, true);
    return uniqueName;
  }

  /**
   * Keys are the declared reference names of resources, EJB references and service references.
   */
  private void rebuildJndiEnvironmentMap(EnvironmentGroup ejbEnvironment, Map<String, JavaeeReference> referenceMap) {
    for (Resource resource : ejbEnvironment.getResources()) {
      ContainerUtil.putIfNotNull(resource.getName().getValue(), resource, referenceMap);
    }

    for (EjbReference reference : ejbEnvironment.getEjbReferences()) {
      ContainerUtil.putIfNotNull(reference.getName().getValue(), reference, referenceMap);
    }

    for (ServiceRef reference : ejbEnvironment.getServiceRefs()) {
      ContainerUtil.putIfNotNull(reference.getName().getValue(), reference, referenceMap);
    }
  }
}
