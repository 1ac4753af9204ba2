package com.intellij.javaee.ejb.migration;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.annotations.ejb.JavaeeReferenceImpl;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanType;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaResolveResult;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAssignmentExpression;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDoWhileStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiForStatement;
import com.intellij.psi.PsiIfStatement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiNewExpression;
import com.intellij.psi.PsiParenthesizedExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.PsiTypeCastExpression;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.PsiWhileStatement;
import com.intellij.psi.impl.JavaConstantExpressionEvaluator;
import com.intellij.psi.impl.source.resolve.JavaResolveUtil;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JavaeeStyleEngine {

  private static final String RESOURCE_ANNOTATION = "javax.annotation.Resource";
  private static final String RESOURCES_ANNOTATION = "javax.annotation.Resources";
  private static final String EJB_ANNOTATION = "javax.ejb.EJB";
  private static final String EJBS_ANNOTATION = "javax.ejb.EJBs";
  private static final String SERVICE_REFERENCE_ANNOTATION = "javax.xml.ws.WebServiceRef";

  private static final String JAVA_COMP_ENV_PREFIX = "java:comp/env/";

  /**
   * Per anchor element, the access expressions that already got a NameNotFoundException guard, so
   * one anchor never receives the same check twice.
   */
  private Map<PsiElement, Set<String>> nameNotFoundChecksMap = new HashMap<PsiElement, Set<String>>();
  private ApplyJavaeeStyleConfiguration myConfiguration;

  /**
   * Inserts "if (expr==null) throw new NameNotFoundException(...)" near the statement holding the
   * call. Returns without change when the call is not inside a statement or no anchor is found.
   */
  private void addNameNotFoundExceptionCheck(PsiElement methodCallExpression, String expressionString, String jndiName) throws IncorrectOperationException {
    final PsiElement psiAnchor;
    {
      final PsiStatement methodCallStatement = (PsiStatement)JavaResolveUtil.findParentContextOfClass(methodCallExpression, PsiStatement.class, true);
      if (methodCallStatement == null) return;

      PsiElement psiAnchor_ = null;
      PsiElement psiPrevElement = methodCallStatement;
      // Walks outward from the statement. If a code block is reached first, the check goes before
      // that block's first statement. If an if or loop is reached first, the anchor is its direct
      // child on the path, so the check stays inside that branch or body.
      for (PsiElement psiCurElement = methodCallStatement.getParent(); psiCurElement != null; psiCurElement = psiCurElement.getParent()) {
        if (psiCurElement instanceof PsiCodeBlock) {
          final PsiStatement[] statements = ((PsiCodeBlock)psiCurElement).getStatements();
          psiAnchor_ = statements.length > 0 ? statements[0] : null;
          break;
        }
        if (psiCurElement instanceof PsiIfStatement || psiCurElement instanceof PsiForStatement || psiCurElement instanceof PsiWhileStatement || psiCurElement instanceof PsiDoWhileStatement) {
          psiAnchor_ = psiPrevElement;
          break;
        }
        else {
          psiPrevElement = psiCurElement;
        }
      }
      // An empty block yields no anchor, and nothing is added.
      if (psiAnchor_ == null) return;
      psiAnchor = psiAnchor_;
    }
    final PsiStatement checkStatement = createThrowNamingExceptionStatement(psiAnchor, expressionString, jndiName);
    if (checkStatement != null) {
      addUsageInfo(new AddElementUsageInfo(psiAnchor, Boolean.FALSE, psiAnchor.getParent(), psiAnchor, false, Collections.singletonList((PsiElement)checkStatement)));
    }
  }

  private PsiStatement createThrowNamingExceptionStatement(PsiElement psiContext,
                                                           String accessExpression,
                                                           String jndiName) throws IncorrectOperationException {
    // An empty JNDI name means no check. A null name still yields a check, but the exception is
    // built with no argument.
    if (jndiName != null && jndiName.length() == 0) {
      return null;
    }
    // Duplicate guard: a second request for the same expression at the same anchor returns null.
    Set<String> set = nameNotFoundChecksMap.get(psiContext);
    if (set == null) {
      nameNotFoundChecksMap.put(psiContext, set = new HashSet<String>());
    }
    else if (set.contains(accessExpression)) {
      return null;
    }
    set.add(accessExpression);
    // For expression "ds" and name "jdbc/x" this yields: if (ds==null) throw new
    // javax.naming.NameNotFoundException("jdbc/x"); with the name passed through
    // AnnotationTextUtil.quote.
    final PsiStatement psiCheckStatement =
      JavaPsiFacade.getInstance(psiContext.getProject()).getElementFactory().createStatementFromText(
        "if (" + accessExpression + "==null) throw new javax.naming.NameNotFoundException(" +
        (jndiName != null ? AnnotationTextUtil.quote(jndiName) : "") +
        ");", null);
    return psiCheckStatement;
  }

  private PsiField getOrCreateEjbContextField(PsiClass psiTargetClass, EnvironmentGroup ejbEnvironment, PsiElement context) throws Exception {
    final String ejbContextType = getContextClassName(ejbEnvironment);
    // The field name is the decapitalized simple name, e.g. javax.ejb.SessionContext gives
    // sessionContext.
    final String standardName = StringUtil.decapitalize(ejbContextType.substring(ejbContextType.lastIndexOf('.') + 1));

    assert ejbContextType != null;
    final PsiClass psiClass = getContainingClass(psiTargetClass, context);
    assert psiClass != null;
    final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();

    for (final PsiField psiField : getAddedFields(psiClass).values()) {
      if (ejbContextType.equals(psiField.getType().getCanonicalText())) {
        return psiField;
      }
    }
    // An existing field counts only when its access expression from the context resolves to
    // exactly that field, so a shadowed or ambiguous field is passed over.
    for (final PsiField psiField : psiClass.getAllFields()) {
      if (ejbContextType.equals(psiField.getType().getCanonicalText())) {
        final PsiReferenceExpression referenceExpression = (PsiReferenceExpression)createAccessExpression(psiField, context, true);
        final JavaResolveResult[] resolveResults = referenceExpression.multiResolve(false);
        if (resolveResults.length == 1 && resolveResults[0].getElement() == psiField && resolveResults[0].isValidResult()) {
          // When a setter exists under the field's own name or the standard name, the field is
          // returned as is. Only without one does it get @Resource.
          PsiMethod setter = EjbUtil.findSetter(psiClass, psiField.getName(), psiField.getType(), true);
          if (setter == null) {
            setter = EjbUtil.findSetter(psiClass, standardName, psiField.getType(), true);
          }
          if (setter == null) {
            createAnnotation(psiField, RESOURCE_ANNOTATION, true);
          }
          return psiField;
        }
      }
    }
    final PsiField psiField =
      psiElementFactory.createFieldFromText("private " + ejbContextType + " " + standardName + ";", null);
    psiField.getModifierList().addAfter(psiElementFactory.createAnnotationFromText("@" + RESOURCE_ANNOTATION, null), null);
    addUsageInfo(updateFieldsMap(new AddElementUsageInfo(psiClass, null, psiClass, null, true, Collections.singletonList(psiField))));
    return psiField;
  }

  private String getContextClassName(EnvironmentGroup ejbEnvironment) {
    // Environments that are not beans fall back to the general EJBContext.
    if (ejbEnvironment instanceof EnterpriseBean) {
      return EnterpriseBeanType.getEnterpriseBeanType((EnterpriseBean)ejbEnvironment).getContextClassName();
    }
    return "javax.ejb.EJBContext";
  }

  /**
   * Collects lookup(String) calls on lookupClassName in each class of the superclass list of
   * psiClass. Each call is mapped to its JNDI name relative to java:comp/env, and calls whose name
   * cannot be computed are skipped.
   */
  private void rebuildLookupUsagesMap(PsiClass psiClass, Map<PsiMethodCallExpression, String> lookupUsages, Set<PsiElement> contextObjects, String lookupClassName) throws Exception {
    final boolean javaxNaming = "javax.naming.Context".equals(lookupClassName);
    final PsiMethod lookupMethod = findClassMethod(psiClass, lookupClassName, "Object lookup(String s) { return null; }");
    if (lookupMethod == null) return;
    for (PsiClass curClass : JamCommonUtil.getSuperClassList(psiClass)) {
      final PsiReference[] references = MethodReferencesSearch.search(lookupMethod, new LocalSearchScope(curClass), false).toArray(PsiReference.EMPTY_ARRAY);
      for (PsiReference psiReference : references) {
        final PsiElement psiElement = psiReference.getElement();
        if (psiElement instanceof PsiReferenceExpression) {
          final PsiReferenceExpression psiReferenceExpression = (PsiReferenceExpression)psiElement;
          if (psiReferenceExpression.getParent() instanceof PsiMethodCallExpression) {
            final ArrayList<PsiElement> currentContextObjects = new ArrayList<PsiElement>();
            final PsiMethodCallExpression psiMethodCallExpression = (PsiMethodCallExpression)psiElement.getParent();
            String jndiName = calculateSubContextPrefix(psiMethodCallExpression, currentContextObjects);
            if (jndiName != null) {
              // For javax.naming.Context only names under java:comp/env are kept. Other lookup
              // classes keep the name as computed, even without the prefix.
              if (jndiName.startsWith(JAVA_COMP_ENV_PREFIX)) {
                jndiName = jndiName.substring(JAVA_COMP_ENV_PREFIX.length());
              }
              else if (javaxNaming) {
                continue;
              }
              // Context objects are recorded only for calls that were accepted.
              if (contextObjects != null) {
                contextObjects.addAll(currentContextObjects);
              }
              lookupUsages.put(psiMethodCallExpression, jndiName);
            }
          }
        }
      }
    }
  }

  /**
   * Follows the receiver chain of a lookup call backwards and joins the constant names of nested
   * javax.* lookups into one JNDI path. Example:
   * ((Context)ctx.lookup("java:comp/env")).lookup("jdbc/ds") gives "java:comp/env/jdbc/ds".
   * Returns null when a method call in the chain is not such a lookup with a constant string
   * argument. Other expression kinds end the walk with the path built so far.
   */
  private String calculateSubContextPrefix(PsiExpression expression, Collection<PsiElement> contextObjects) {
    String currentPrefix = "";
    PsiExpression psiNextExpression;
    for (PsiExpression psiCurrentExpression = expression; psiCurrentExpression != null; psiCurrentExpression = psiNextExpression) {
      psiNextExpression = null;
      if (psiCurrentExpression instanceof PsiParenthesizedExpression) {
        psiNextExpression = ((PsiParenthesizedExpression)psiCurrentExpression).getExpression();
      }
      else if (psiCurrentExpression instanceof PsiTypeCastExpression) {
        psiNextExpression = ((PsiTypeCastExpression)psiCurrentExpression).getOperand();
      }
      else if (psiCurrentExpression instanceof PsiThisExpression || psiCurrentExpression instanceof PsiNewExpression) {
        break;
      }
      else if (psiCurrentExpression instanceof PsiReferenceExpression) {
        final PsiReferenceExpression psiReferenceExpression = (PsiReferenceExpression)psiCurrentExpression;
        final PsiElement psiElement = psiReferenceExpression.resolve();
        // A variable is followed through its single non-null assignment; with none or several, the
        // walk stops. Variables of javax.ejb.* types end the walk and are not recorded.
        if (psiElement instanceof PsiVariable) {
          final PsiVariable psiVariable = (PsiVariable)psiElement;
          if (!(psiVariable.getType().getCanonicalText().startsWith("javax.ejb."))) {
            if (contextObjects != null) {
              contextObjects.add(psiReferenceExpression);
            }
            final PsiExpression[] assignmentExpressions = getNonNullAssignmentExpressions(psiVariable);
            if (assignmentExpressions.length == 1) {
              psiNextExpression = assignmentExpressions[0];
            }
          }
        }
      }
      else if (psiCurrentExpression instanceof PsiMethodCallExpression) {
        String nextPrefix = null;

        final PsiMethodCallExpression psiMethodCallExpression = (PsiMethodCallExpression)psiCurrentExpression;
        final PsiMethod psiMethod = psiMethodCallExpression.resolveMethod();
        if (psiMethod != null) {
          final String methodClassQName = psiMethod.getContainingClass().getQualifiedName();
          if ("lookup".equals(psiMethod.getName()) && methodClassQName != null && methodClassQName.startsWith("javax.")) {
            final PsiExpression[] psiExpressions = psiMethodCallExpression.getArgumentList().getExpressions();
            if (psiExpressions.length == 1) {
              final Object obj = JavaConstantExpressionEvaluator.computeConstantExpression(psiExpressions[0], null, false);
              if (obj instanceof String) {
                String prefix = (String)obj;
                // EJBContext.lookup names are relative to java:comp/env, so the prefix is added to
                // make them comparable with Context lookups.
                if (methodClassQName.equals("javax.ejb.EJBContext")) {
                  prefix = JAVA_COMP_ENV_PREFIX + prefix;
                }
                // A slash is added only between two parts, and only when the outer part lacks one.
                if (currentPrefix.length() > 0 && !prefix.endsWith("/")) {
                  prefix += "/";
                }
                nextPrefix = prefix + currentPrefix;
                psiNextExpression = psiMethodCallExpression.getMethodExpression().getQualifierExpression();
              }
            }
          }
        }

        // A null prefix here also ends the loop, since no next expression was set.
        currentPrefix = nextPrefix;
      }
    }
    return currentPrefix;
  }

  private void updateClassLevelEnvironmentAnnotations(EnvironmentGroup ejbEnvironment, PsiClass psiClass, Set<String> jndiNames, Map<String, JavaeeReference> referenceMap) throws Exception {
    final boolean external = !myConfiguration.isCopyFromXml() ||
                             !myConfiguration.isEnlisted(ejbEnvironment);

    final ArrayList<String> resources = new ArrayList<String>();
    final ArrayList<String> ejbs = new ArrayList<String>();
    final ArrayList<String> services = new ArrayList<String>();

    for (String jndiName : jndiNames) {
      final JavaeeModelElement ref = (JavaeeModelElement)referenceMap.get(jndiName);
      if (ref == null) {
        continue;
      }
      final JavaeeReferenceImpl annoElement = ModelMergerUtil.getImplementation(ref, JavaeeReferenceImpl.class);
      // References already declared by an annotation on a field or method are left alone, unless
      // lookup access is preferred.
      if (annoElement != null && annoElement.getAnnotationRef().getPsiElement() != null &&
          annoElement.getPsiMember() != null &&
          myConfiguration.getPreferredAccess() != ApplyJavaeeStyleConfiguration.EnvironmentAccess.LOOKUP &&
          !(annoElement.getPsiMember() instanceof PsiClass)) {
        continue;
      }

      if (ref instanceof EjbReference) {
        final EjbReference ejbReference = (EjbReference)ref;
        final EnterpriseBean targetEjb = (EnterpriseBean)ejbReference.getEjbLink().getValue();
        // For external environments an EJB reference is written only when whether the target has
        // home interfaces now differs from whether it will have them.
        if (external && hasHomeInterfacesNow(targetEjb) == willHaveHomeInterface(targetEjb)) {
          continue;
        }
        ejbs.add(createEjbReferenceAnnotationText(psiClass, (EjbReference)ref, null, null, null));
      }
      else if (ref instanceof Resource) {
        // Resource and service references are written only for environments that are not external.
        if (!external) {
          resources.add(createResourceReferenceAnnotationText(psiClass, (Resource)ref, null, null, null));
        }
      }
      else if (ref instanceof ServiceRef) {
        if (!external) {
          services.add(createServiceReferenceAnnotationText(psiClass, (ServiceRef)ref, null, null, null));
        }
      }
      else {
        assert false : ref;
      }
    }

    // A lone @EJB or @Resource is always removed. The plural form is then created from the list,
    // or removed when the list is empty.
    dropElement(findAnnotation(psiClass, EJB_ANNOTATION));
    if (ejbs.size() > 0) {
      createAnnotation(psiClass, EJBS_ANNOTATION, true, "value", AnnotationTextUtil.createStringArrayInitializer(ejbs), null);
    }
    else {
      dropElement(findAnnotation(psiClass, EJBS_ANNOTATION));
    }


    dropElement(findAnnotation(psiClass, RESOURCE_ANNOTATION));
    if (resources.size() > 0) {
      createAnnotation(psiClass, RESOURCES_ANNOTATION, true, "value", AnnotationTextUtil.createStringArrayInitializer(resources), null);
    }
    else {
      dropElement(findAnnotation(psiClass, RESOURCES_ANNOTATION));
    }

    if (services.size() > 0) {
      createAnnotation(psiClass, "javax.xml.ws.WebServiceRefs", true, "value", AnnotationTextUtil.createStringArrayInitializer(services), null);
    }
    else {
      dropElement(findAnnotation(psiClass, "javax.xml.ws.WebServiceRefs"));
    }
  }

  private String createResourceReferenceAnnotationText(PsiClass psiClass, Resource resource, PsiAnnotation psiAnnotation, String fieldName, String fieldType) throws Exception {
    final String jndiName = resource.getName().getValue();
    // With a field name given, jndiNameDef is the default name of an injected field: class name
    // plus "/" plus field, e.g. pkg.Foo/ds. typeDef is the field's type literal. Each is passed
    // next to the value of its matching attribute.
    String jndiNameDef = fieldName == null ? null : psiClass.getQualifiedName() + "/" + fieldName;
    String typeDef = fieldType == null ? null : fieldType + ".class";
    PsiClass psiTypeClass = resource.getType().getValue();
    ResAuth resAuth = resource.getAuthenticationType().getValue();
    Boolean shareable = resource.isShareable().getValue();
    String description = resource.getDescription().getValue();
    String mappedName = resource.getMappedName().getValue();
    String text = AnnotationTextUtil.createAnnotationText(psiClass, RESOURCE_ANNOTATION, true, psiAnnotation,
                                       "name", AnnotationTextUtil.quote(jndiName), AnnotationTextUtil.quote(jndiNameDef),
                                       "type", psiTypeClass == null ? null : psiTypeClass.getQualifiedName() + ".class", typeDef,
                                       "authenticationType", resAuth == null ? null : "javax.annotation.Resource.AuthenticationType." + resAuth.name(), null,
                                       "shareable", shareable == null ? null : shareable.toString(), null,
                                       "mappedName", AnnotationTextUtil.quote(mappedName), null,
                                       "description", AnnotationTextUtil.quote(description), null);
    return text;
  }

  private String createEjbReferenceAnnotationText(PsiClass psiClass, EjbReference ejbReference, PsiAnnotation psiAnnotation, String fieldName, String fieldType) throws Exception {
    final String jndiName = ejbReference.getName().getValue();
    String jndiNameDef = fieldName == null ? null : psiClass.getQualifiedName() + "/" + fieldName;
    String typeDef = fieldType == null ? null : fieldType + ".class";
    PsiClass ejbInterface = ejbReference.getBeanInterface().getValue();
    String beanName = ejbReference.getEjbLink().getStringValue();
    // When the target bean will have no home interfaces, a reference typed by its home or local
    // home interface is redirected to the remote or local interface.
    if (ejbInterface != null) {
      final EjbWithHome ejb = (EjbWithHome)ejbReference.getEjbLink().getValue();
      if (ejb != null && !willHaveHomeInterface(ejb)) {
        if (ejbInterface == ejb.getHome().getValue()) {
          ejbInterface = ejb.getRemote().getValue();
        }
        else if (ejbInterface == ejb.getLocalHome().getValue()) {
          ejbInterface = ejb.getLocal().getValue();
        }
      }
    }
    String mappedName = ejbReference.getMappedName().getValue();
    String text = AnnotationTextUtil.createAnnotationText(psiClass, EJB_ANNOTATION, true, psiAnnotation,
                                       "name", AnnotationTextUtil.quote(jndiName), AnnotationTextUtil.quote(jndiNameDef),
                                       "beanName", AnnotationTextUtil.quote(beanName), null,
                                       "beanInterface", ejbInterface == null ? null : ejbInterface.getQualifiedName() + ".class", typeDef,
                                       "mappedName", AnnotationTextUtil.quote(mappedName), null);
    return text;
  }

  private String createServiceReferenceAnnotationText(PsiClass psiClass, ServiceRef serviceRef, PsiAnnotation psiAnnotation, String fieldName, String fieldType) throws Exception {
    final String jndiName = serviceRef.getName().getValue();
    String jndiNameDef = fieldName == null ? null : psiClass.getQualifiedName() + "/" + fieldName;
    // The field type serves as the default for both type and value.
    String typeDef = fieldType == null ? null : fieldType + ".class";
    PsiClass psiValueClass = serviceRef.getValue().getValue();
    PsiClass psiTypeClass = serviceRef.getType().getValue();
    String mappedName = serviceRef.getMappedName().getValue();
    String text = AnnotationTextUtil.createAnnotationText(psiClass, SERVICE_REFERENCE_ANNOTATION, true, psiAnnotation,
                                       "name", AnnotationTextUtil.quote(jndiName), AnnotationTextUtil.quote(jndiNameDef),
                                       "type", psiTypeClass == null ? null : psiTypeClass.getQualifiedName() + ".class", typeDef,
                                       "value", psiValueClass == null ? null : psiValueClass.getQualifiedName() + ".class", typeDef,
                                       "wsdlLocation", AnnotationTextUtil.quote(serviceRef.getWsdlLocation().getValue()), null,
                                       "mappedName", AnnotationTextUtil.quote(mappedName), null);
    return text;
  }

  /**
   * Returns the initializer and the right-hand sides of assignments whose left operand is the
   * variable, minus a missing initializer and null literals. Compound assignments such as += also
   * count.
   */
  private PsiExpression[] getNonNullAssignmentExpressions(PsiVariable psiVariable) {
    final ArrayList<PsiExpression> list = new ArrayList<PsiExpression>();
    list.add(psiVariable.getInitializer());
    for (PsiReference psiReference : ReferencesSearch.search(psiVariable)) {
      final PsiElement element = psiReference.getElement();
      if (element != null && element.getParent() instanceof PsiAssignmentExpression) {
        final PsiAssignmentExpression assignmentExpression = (PsiAssignmentExpression)element.getParent();
        if (assignmentExpression.getLExpression() == element) {
          list.add(assignmentExpression.getRExpression());
        }
      }
    }
    for (Iterator<PsiExpression> it = list.iterator(); it.hasNext();) {
      final PsiExpression psiExpression = it.next();
      if (psiExpression instanceof PsiLiteralExpression) {
        final PsiLiteralExpression psiLiteralExpression = (PsiLiteralExpression)psiExpression;
        if (psiLiteralExpression.getValue() == null) {
          it.remove();
        }
      }
      else if (psiExpression == null) {
        it.remove();
      }
    }
    return list.toArray(new PsiExpression[list.size()]);
  }
}
