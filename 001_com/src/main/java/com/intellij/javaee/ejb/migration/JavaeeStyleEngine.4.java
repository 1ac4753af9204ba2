package com.intellij.javaee.ejb.migration;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.MethodContainer;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiType;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.javadoc.PsiDocTag;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;
import com.intellij.xml.util.XmlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"MethodMayBeStatic"})
public class JavaeeStyleEngine {

  private Map<PsiClass,PsiClass> homeReplaceMap = new HashMap<PsiClass,PsiClass>();
  private ApplyJavaeeStyleConfiguration myConfiguration;

  static abstract class BaseUpdateUsageInfo extends MyUsageInfo {
    public BaseUpdateUsageInfo(PsiElement element) {
      super(element);
    }

    public abstract void updateElement(PsiElement element, PsiElement element2);

    public abstract List<PsiElement> getNewElements();
  }


  static abstract class MyUsageInfo extends UsageInfo {
    public MyUsageInfo(PsiElement element) {
      super(element);
    }

    public PsiElement getTargetElement() {
      return getElement();
    }

    /** override for additional info processing */
    public abstract Collection<PsiElement> processUsage() throws Exception;
    protected abstract String getTooltipTextInternal();

    public void accept(MyUsageVisitor visitor) {
      visitor.visitMyUsageInfo(this);
    }
    public String getTooltipText() {
      String text = getTooltipTextInternal();
      // A null internal text gives a null tooltip rather than a wrapped message.
      return text == null ? null : J2EEBundle.message("apply.javaee.style.usage.tooltip", text);
    }

    public int getPriority() {
      return 0;
    }

    public String toString() {
      // Falls back to the default text if building the tooltip fails, so toString never throws
      // from here.
      try {
        String text = getTooltipTextInternal();
        return text;
      }
      catch (Exception e) {
        return super.toString();
      }
    }
  }

  private void migrateInterfaces(final SessionBean ejb) throws Exception {
    final PsiClass ejbClass = ejb.getEjbClass().getValue();

    if (myConfiguration.isHomeInterfaceEnabled(ejb)) {
      addHomeInterface(ejb, ejb.getHome(), true);
      addHomeInterface(ejb, ejb.getLocalHome(), false);
      migrateComponentToBusinessInterface(ejb, ejb.getRemote(), true);
      migrateComponentToBusinessInterface(ejb, ejb.getLocal(), false);
    } else {
      // When home interfaces are not kept, home create methods are folded into the component
      // interfaces and the homes are deleted. Any existing @RemoteHome/@LocalHome is then dropped
      // as well.
      migrateHomeAndComponentInterface(ejb, ejb.getHome(), ejb.getRemote(), true);
      migrateHomeAndComponentInterface(ejb, ejb.getLocalHome(), ejb.getLocal(), false);

      dropElement(findAnnotation(ejbClass, "javax.ejb.RemoteHome"));
      dropElement(findAnnotation(ejbClass, "javax.ejb.LocalHome"));
    }

    // Business interfaces already declared in the descriptor are added in both modes.
    for (GenericValue<PsiClass> value : ejb.getBusinessRemotes()) {
      addBusinessInterface(ejb, value, true);
    }

    for (GenericValue<PsiClass> value : ejb.getBusinessLocals()) {
      addBusinessInterface(ejb, value, false);
    }
  }

  private void addHomeInterface(SessionBean ejb, GenericValue<PsiClass> homeClass, boolean remoteFlag) throws Exception {
    final PsiClass psiHomeClass = homeClass.getValue();
    if (psiHomeClass == null) {
      return;
    }

    final String annotationName = remoteFlag ? "javax.ejb.RemoteHome" : "javax.ejb.LocalHome";

    createAnnotation(ejb.getEjbClass().getValue(), annotationName,
                     true, "value", psiHomeClass.getQualifiedName() + ".class", null);

    // getAllMethods includes inherited create methods. Each matching ejbCreate... bean method with
    // identical parameter types gets @Init naming its home method.
    for (PsiMethod method : psiHomeClass.getAllMethods()) {
      if ( method.getName().startsWith("create")) {
        PsiMethod ejbMethod = findClassMethod(ejb.getEjbClass().getValue(), method, true);
        if (ejbMethod != null) {
          createAnnotation(ejbMethod, "javax.ejb.Init", true, "value", AnnotationTextUtil.quote(method.getName()), null);
        }
      }
    }
  }

  private void migrateHomeAndComponentInterface(final SessionBean ejb,
                                                final GenericValue<PsiClass> homeClass,
                                                final GenericValue<PsiClass> intfClass, boolean remoteFlag) throws Exception {
    final PsiClass psiHomeClass = homeClass.getValue();
    final PsiClass psiIntfClass = intfClass.getValue();

    // Without a component interface the home is left alone, since there would be nothing to move
    // its create methods into.
    if (psiIntfClass == null) {
      return;
    }

    if (psiHomeClass != null) {
      for (PsiMethod method : psiHomeClass.getAllMethods()) {
        if ( method.getName().startsWith("create")) {
          // The bean method is looked up before the copy and rename below, while it still carries
          // the ejb prefix.
          PsiMethod ejbMethod = findClassMethod(ejb.getEjbClass().getValue(), method, true);

          final PsiMethod intfMethod = findClassMethod(psiIntfClass, method, false);
          // A create method already declared in the component interface is not copied a second
          // time.
          if (intfMethod == null) {
            // copy home method to component interface
            String methodText = JavaCodeStyleManager.getInstance(method.getProject()).qualifyClassReferences(method.copy()).getText();
            PsiMethod psiCopy = JavaPsiFacade.getInstance(psiIntfClass.getProject()).getElementFactory().createMethodFromText(methodText, null);

            // The copy returns void and loses RemoteException, including any javadoc tags that
            // mention it. Those tags are deleted directly because the copy is not in any file yet.
            psiCopy.getReturnTypeElement().replace(JavaPsiFacade.getInstance(psiIntfClass.getProject()).getElementFactory()
              .createTypeElement(PsiType.VOID));
            PsiUtil.removeException(psiCopy, "java.rmi.RemoteException");
            PsiElement rmeClass = JavaPsiFacade.getInstance(method.getProject()).findClass("java.rmi.RemoteException", method.getResolveScope());
            if (rmeClass != null) {
              for (PsiReference psiReference : ReferencesSearch.search(rmeClass, new LocalSearchScope(psiCopy))) {
                PsiDocTag tag = PsiTreeUtil.getParentOfType(psiReference.getElement(), PsiDocTag.class);
                if (tag != null) {
                  tag.delete();
                }
              }
            }

            addUsageInfo(
              new JavaeeStyleEngine.AddElementUsageInfo(psiIntfClass, null, psiIntfClass, null, false, Collections.singletonList((PsiElement)psiCopy)));
          }

          // This renames ejbCreateX in the bean to the home method's name, createX.
          if (ejbMethod != null) {
            replaceElement(ejbMethod.getNameIdentifier(),
                           JavaPsiFacade.getInstance(ejbMethod.getProject()).getElementFactory().createIdentifier(method.getNameIdentifier().getText()));
          }
        }
      }

      // delete home interface
      DomElement element = getDomElement(homeClass);
      dropElement(element);
      dropElement(psiHomeClass);
      migrateHomeMethodDomReferences(ejb, remoteFlag);
      dropJavaDocTagReferences(psiHomeClass, GlobalSearchScope.moduleScope(ModuleUtil.findModuleForPsiElement(psiHomeClass)));
      // Records that the component interface now stands in for the deleted home.
      homeReplaceMap.put(psiHomeClass, psiIntfClass);
    }

    migrateComponentToBusinessInterface(ejb, intfClass, remoteFlag);
  }

  private void migrateHomeMethodDomReferences(final SessionBean ejb, final boolean remoteFlag) {
    if (myConfiguration.isDeleteCopiedXmlTags()) {
      return;
    }

    final String name = ejb.getEjbName().getValue();
    final EjbBase ejbBase = getDomElement(ejb);
    final EjbJar ejbJar = ejbBase == null ? null : ejbBase.getParentOfType(EjbJar.class, true);
    // Without an ejb-name or an enclosing ejb-jar there are no transaction or permission entries
    // to update.
    if (name == null || ejbJar == null) return;

    Processor<MethodContainer> processor = methodContainer -> _lambda$migrateHomeMethodDomReferences$4(remoteFlag, name, methodContainer);
    ContainerUtil.process(ejbJar.getAssemblyDescriptor().getContainerTransactions(), processor);
    ContainerUtil.process(ejbJar.getAssemblyDescriptor().getMethodPermissions(), processor);
  }

  private void migrateComponentToBusinessInterface(final SessionBean ejb, final GenericValue<PsiClass> intfClass,
                                                   final boolean remoteFlag) throws Exception {
    final PsiClass psiIntfClass = intfClass.getValue();

    if (psiIntfClass == null) {
      return;
    }

    // remove the component interface super class
    String superClass = remoteFlag ? "javax.ejb.EJBObject" : "javax.ejb.EJBLocalObject";
    // Drops EJBObject or EJBLocalObject from the interface, together with the methods that come
    // with it.
    removeSuperClassAndMethods(psiIntfClass, superClass);

    addBusinessInterface(ejb, intfClass, remoteFlag);

    // Only methods declared directly in the interface are stripped of RemoteException.
    if (remoteFlag) {
      for (PsiMethod method : psiIntfClass.getMethods()) {
        removeThrowsElement(method, "java.rmi.RemoteException");
      }
    }

    // The descriptor's remote/local element is dropped, and a business-remote/business-local entry
    // naming the same interface is queued instead.
    DomElement element = getDomElement(intfClass);
    dropElement(element);
    final com.intellij.javaee.model.xml.ejb.SessionBean domEjb = getDomElement(ejb);
    if (domEjb != null) {
      addUsageInfo(new MyUsageInfo(domEjb.getXmlTag()) {
        public Collection<PsiElement> processUsage() throws Exception {
          GenericDomValue<PsiClass> businessClass = remoteFlag ?
                                                       domEjb.addBusinessRemote() :
                                                       domEjb.addBusinessLocal();
          // If the tag is gone or cannot be modified, nothing is set and nothing is reported.
          if (getElement() == null || !canModify(getElement())) {
            return Collections.emptyList();
          }
          businessClass.setValue(psiIntfClass);
          return Collections.emptyList();
        }

        protected String getTooltipTextInternal() {
          final String tagName = remoteFlag ? "business-remote" : "business-local";
          String text = XmlStringUtil.escapeString("<" + tagName + ">" + psiIntfClass.getQualifiedName() +
                                                   "</" + tagName + ">");
          return J2EEBundle.message("apply.javaee.style.usage.add", text);
        }
      });
    }
  }

  private void dropJavaDocTagReferences(PsiElement toDeleteElement, SearchScope scope) {
    // A null element is ignored.
    if (toDeleteElement != null) {
      for (PsiReference ref : ReferencesSearch.search(toDeleteElement, scope)) {
        PsiDocTag tag = PsiTreeUtil.getParentOfType(ref.getElement(), PsiDocTag.class);
        if (tag != null) {
          dropElement(tag);
        }
      }
    }
  }

  private void addBusinessInterface(SessionBean ejb, GenericValue<PsiClass> intfClass, boolean remoteFlag) throws Exception {
    PsiClass psiIntfClass = intfClass.getValue();
    if (psiIntfClass == null) {
      return;
    }

    String annotationName = remoteFlag ? "javax.ejb.Remote" : "javax.ejb.Local";
    createAnnotation(ejb.getEjbClass().getValue(), annotationName, true, "value",
                     AnnotationTextUtil.createStringArrayInitializer(
                       Arrays.asList(psiIntfClass.getQualifiedName() + ".class")), null);

    addInterfaceToImplementsList(ejb.getEjbClass().getValue(), psiIntfClass);
  }

  private void addInterfaceToImplementsList(PsiClass psiClass, PsiClass psiInterface) throws Exception {
    final PsiReferenceList implementsList = psiClass.getImplementsList();
    assert implementsList != null;

    // Matching is by qualified name, so an interface already implemented is not added twice.
    for (PsiJavaCodeReferenceElement psiJavaCodeReferenceElement : implementsList.getReferenceElements()) {
      if (psiInterface.getQualifiedName().equals(psiJavaCodeReferenceElement.getQualifiedName())) {
        // already implements
        return;
      }
    }
    final PsiClassType type = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().createType(psiInterface);
    final PsiJavaCodeReferenceElement psiJavaCodeReferenceElement = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().
        createReferenceElementByType(type);
    addUsageInfo(new AddElementUsageInfo(psiClass, Boolean.TRUE, implementsList, null,
                                         false, Collections.singletonList((PsiElement)psiJavaCodeReferenceElement)));
  }


  private PsiClass findClass(String className, PsiElement context) {
    return JavaPsiFacade.getInstance(context.getProject()).findClass(className, context.getResolveScope());
  }

  private PsiMethod findClassMethod(PsiElement context, String className, String methodPattern)
    throws IncorrectOperationException
  {
    final PsiClass psiClass = findClass(className, context);
    if (psiClass == null) {
      return null;
    }
    // The pattern text is parsed into a method only to match its signature. Superclass methods are
    // not searched, and an unresolved class gives null.
    PsiMethod psiPatternMethod = JavaPsiFacade.getInstance(context.getProject()).getElementFactory().createMethodFromText(methodPattern, null);
    return psiClass.findMethodBySignature(psiPatternMethod, false);
  }

  private PsiMethod findClassMethod(PsiClass psiClass, final PsiMethod intfMethod, boolean ejbPrefix) {
    String expectedName = intfMethod.getName();
    // With ejbPrefix set, the name is capitalised and prefixed, so "createFoo" becomes
    // "ejbCreateFoo". Otherwise the name is used as is.
    expectedName = ejbPrefix ? "ejb" + Character.toUpperCase( expectedName.charAt(0)) + expectedName.substring(1) : expectedName;

    final PsiParameter[] parameters = intfMethod.getParameterList().getParameters();
    for (PsiMethod psiMethod : psiClass.findMethodsByName(expectedName, false)) {
      PsiParameter[] parameters1 = psiMethod.getParameterList().getParameters();
      if ( parameters.length == parameters1.length) {
        // The loop deliberately runs one step past the last index. Reaching i == parameters.length
        // means every pair matched, and a mismatch breaks out to try the next candidate. Zero
        // parameters match at once.
        for (int i = 0; i <= parameters.length; i++) {
          // all parameter types matched
          if (i == parameters.length) {
            return psiMethod;
          }

          // Parameter types are compared by canonical text, so the types must match exactly by
          // that text. Methods inherited by psiClass are not searched.
          String paramText = parameters[i].getType().getCanonicalText();
          String paramText1 = parameters1[i].getType().getCanonicalText();
          if (!paramText.equals(paramText1)) break;
        }
      }
    }
    return null;
  }

  private void removeThrowsElement(PsiMethod method, String className)
    throws Exception
  {
    final PsiJavaCodeReferenceElement[] refs = method.getThrowsList().getReferenceElements();
    for (PsiJavaCodeReferenceElement ref : refs) {
      // A null className drops every throws entry. Javadoc tags naming the exception are removed
      // only within this method.
      if (className == null || className.equals(ref.getQualifiedName())) {
        dropElement(ref);
        // resolve() may give null when the exception does not resolve. In that case
        // dropJavaDocTagReferences does nothing.
        dropJavaDocTagReferences(ref.resolve(), new LocalSearchScope(method));
      }
    }
  }

  private PsiAnnotation findAnnotation(PsiModifierListOwner object, String annotationName) throws Exception {
    // Callers must pass an element that has a modifier list.
    assert object != null;
    final PsiModifierList modifierList = object.getModifierList();
    assert modifierList != null;
    return modifierList.findAnnotation(annotationName);
  }

  private void createEjbTypeAnnotation(MessageDrivenBean ejb, String annotationName) throws Exception {
    PsiClass psiClass = ejb.getEjbClass().getValue();
    String ejbNameDef = psiClass.getName();
    String ejbName = ejb.getEjbName().getValue();
    final PsiClass messageListenerInterface = ejb.getMessageListenerInterface().getValue();
    final String defaultListenerInterface;
    final String messageListenerValue;

    if (messageListenerInterface != null) {
      // find default implemented type
      PsiClassType defaultInterface = null;
      // This keeps the most specific implemented interface across the superclass chain, ignoring
      // javax.ejb.MessageDrivenBean. A subtype of the current pick replaces it and a supertype is
      // skipped. Two unrelated interfaces clear the result to null and stop the search.
      outer:for (PsiClass curClass : JamCommonUtil.getSuperClassList(psiClass)) {
        PsiClassType[] implementsTypes = curClass.getImplementsList().getReferencedTypes();
        for (PsiClassType implementsType : implementsTypes) {
          if (!"javax.ejb.MessageDrivenBean".equals(implementsType.getCanonicalText())) {
            if (defaultInterface != null && !defaultInterface.isAssignableFrom(implementsType)) {
              if (!implementsType.isAssignableFrom(defaultInterface)) {
                defaultInterface = null;
                break outer;
              }
            } else {
              defaultInterface = implementsType;
            }
          }
        }
      }

      // For example, if the chain implements only javax.jms.MessageListener, this becomes
      // "javax.jms.MessageListener.class".
      defaultListenerInterface = defaultInterface == null ?  null : defaultInterface.getCanonicalText() + ".class";
      messageListenerValue = messageListenerInterface.getQualifiedName() + ".class";
    } else {
      defaultListenerInterface = null;
      // With no listener interface in the descriptor, Object is written and no companion value is
      // given.
      messageListenerValue = "java.lang.Object.class";
    }

    String activationConfig;
    Collection<? extends com.intellij.javaee.model.common.ejb.ActivationConfigProperty> activationConfigProperties = ejb.getActivationConfigProperties();
    // Each property becomes propertyName="n", propertyValue="v" inside an
    // @javax.ejb.ActivationConfigProperty(...) element. An empty collection yields the literal {}.
    if ( activationConfigProperties.size() > 0) {
      ArrayList<String> initList = new ArrayList<String>();
      for(com.intellij.javaee.model.common.ejb.ActivationConfigProperty property : activationConfigProperties) {
        initList.add(
          "propertyName" + "=" + AnnotationTextUtil.quote(property.getPropertyName().getValue()) + ", " +
            "propertyValue" + "=" + AnnotationTextUtil.quote(property.getPropertyValue().getValue()));
      }

      activationConfig = AnnotationTextUtil.createStringArrayInitializer(
        initList, "@javax.ejb.ActivationConfigProperty(", ")");
    } else {
      activationConfig = "{}";
    }

    // Attributes are passed in groups of three: the name, the value text, and a companion value,
    // which is null where there is none.
    createAnnotation(psiClass, annotationName, true,
                     "name", AnnotationTextUtil.quote(ejbName),
                     AnnotationTextUtil.quote(ejbNameDef),
                     "messageListenerInterface",
                     messageListenerValue,
                     defaultListenerInterface,
                     "activationConfig", activationConfig, null);
  }

  private void createEjbTypeAnnotation(SessionBean ejb, String annotationName) throws Exception {
    PsiClass psiClass = ejb.getEjbClass().getValue();
    String ejbNameDef = psiClass.getName();
    String ejbName = ejb.getEjbName().getValue();

    createAnnotation(psiClass, annotationName, true,
                     "name", AnnotationTextUtil.quote(ejbName),
                     AnnotationTextUtil.quote(ejbNameDef));
  }

  private PsiAnnotation createReferenceAnnotation(PsiClass psiClass, String fieldName, JavaeeReference reference,
                                                  PsiAnnotation currentAnnotation, String fieldType) throws Exception {
    String text;

    if (reference instanceof EjbReference) {
      text = createEjbReferenceAnnotationText(psiClass, (EjbReference)reference, currentAnnotation, fieldName, fieldType);
    } else if (reference instanceof Resource) {
      text = createResourceReferenceAnnotationText(psiClass, (Resource)reference, currentAnnotation, fieldName, fieldType);
    } else if (reference instanceof ServiceRef) {
      text = createServiceReferenceAnnotationText(psiClass, (ServiceRef)reference, currentAnnotation, fieldName, fieldType);
    } else {
      text = null;
    }

    // Reference kinds other than EJB, resource and service references, or a null text, leave the
    // current annotation unchanged.
    return text == null ? currentAnnotation :
           JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().createAnnotationFromText(text, null);
  }

  private void createAnnotation(PsiModifierListOwner object, String annotationName, boolean merge,
                                String ... name_value) throws Exception {
    PsiModifierList modifierList = object.getModifierList();
    PsiAnnotation psiRealAnnotation = modifierList.findAnnotation(annotationName);
    final Ref<BaseUpdateUsageInfo> updateInfoRef = new Ref<BaseUpdateUsageInfo>();
    // This may fill updateInfoRef with the queued usage that adds this annotation earlier in the
    // same run.
    PsiAnnotation annotation = findAddedAnnotation(modifierList, psiRealAnnotation, annotationName, updateInfoRef);
    BaseUpdateUsageInfo updateUsageInfo = updateInfoRef.get();

    String text = AnnotationTextUtil.createAnnotationText(object, annotationName, merge, annotation, name_value);
    // A null text means there is nothing to write for this annotation.
    if (text == null) {
      return;
    }

    final PsiAnnotation psiAnnotation = JavaPsiFacade.getInstance(object.getProject()).getElementFactory().createAnnotationFromText(text, null);

    // There are three outcomes. If nothing exists yet, a new annotation is queued for adding. If
    // this run already queued one, that queued usage is updated so repeated calls merge into it.
    // Otherwise the annotation already in the source is replaced.
    if (updateUsageInfo == null && psiRealAnnotation == null) {
      addUsageInfo(new AddElementUsageInfo(object, Boolean.FALSE, modifierList, null, true, Collections.singletonList((PsiElement)psiAnnotation)));
    } else if (updateUsageInfo != null) {
      updateUsageInfo.updateElement(psiRealAnnotation, psiAnnotation);
    } else {
      replaceElement(psiRealAnnotation, psiAnnotation);
    }
  }

}
