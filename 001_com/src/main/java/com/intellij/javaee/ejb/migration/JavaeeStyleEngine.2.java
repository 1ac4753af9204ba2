package com.intellij.javaee.ejb.migration;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.InterceptorMethodContainer;
import com.intellij.javaee.model.common.ejb.Query;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.MethodContainer;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiKeyword;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Converts EJB 2.x style beans and descriptors to Java EE 5 style by queueing usage infos and
 * dropping elements, driven by myConfiguration.
 */
public class JavaeeStyleEngine {
  private static final Logger LOG = Logger.getInstance("com.intellij.javaee.ejb.migration.JavaeeStyleEngine");
  private ApplyJavaeeStyleConfiguration myConfiguration;

  /**
   * A single pending change. processUsage performs it; getTooltipTextInternal describes it and may
   * return null for no tooltip.
   */
  abstract static class MyUsageInfo extends UsageInfo {
    public MyUsageInfo(PsiElement element) {
      super(element);
    }

    public PsiElement getTargetElement() {
      return getElement();
    }

    public abstract Collection<PsiElement> processUsage() throws Exception;

    protected abstract String getTooltipTextInternal();

    public void accept(MyUsageVisitor visitor) {
      visitor.visitMyUsageInfo(this);
    }

    public String getTooltipText() {
      String text = getTooltipTextInternal();
      return text == null ? null : J2EEBundle.message("apply.javaee.style.usage.tooltip", new Object[]{text});
    }

    /**
     * Default priority. The descriptor changes below use 10 and -10 relative to this.
     */
    public int getPriority() {
      return 0;
    }

    /**
     * Falls back to the default text if building the description throws, so toString never fails.
     */
    public String toString() {
      try {
         String text = getTooltipTextInternal();
         return text;
      } catch (Exception e) {
         return super.toString();
      }
    }
  }

  /**
   * Only the EjbJar implementation behind the merged model is edited. Without one, nothing is
   * changed.
   */
  private void updateDescriptorsVersion(EjbRootElement ejbRootElement) throws Exception {
    EjbJar ejbJar = (EjbJar)ModelMergerUtil.getImplementation(ejbRootElement, EjbJar.class);
    if (ejbJar == null) return;
    // The doctype is dropped because the descriptor gets the XML Schema namespace and
    // schemaLocation instead.
    dropElement(DomUtil.getFile(ejbJar).getDocument().getProlog().getDoctype());
    XmlTag xmlTag = ejbJar.getXmlTag();
    // The namespace change is queued only when the root tag is not already in the Java EE
    // namespace.
    if (xmlTag != null && !"http://java.sun.com/xml/ns/javaee".equals(xmlTag.getNamespace())) {
      addUsageInfo(new MyUsageInfo(xmlTag) {
        public Collection<PsiElement> processUsage() throws Exception {
          // Checks again at apply time, since the tag may have been removed or become read-only
          // after the usage was queued.
          if (getElement() != null && canModify(getElement())) {
            XmlTag tag = ejbJar.getXmlTag();
            tag.setAttribute("xmlns", "http://java.sun.com/xml/ns/javaee");
            tag.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            // schemaLocation holds whitespace-separated namespace and location pairs, so the
            // newline and tabs only format the single pair.
            tag.setAttribute("xsi:schemaLocation", "http://java.sun.com/xml/ns/javaee\n\t\t  http://java.sun.com/xml/ns/javaee/ejb-jar_3_0.xsd");
          }
          return Collections.emptyList();
        }

        protected String getTooltipTextInternal() {
          String newLine = J2EEBundle.message("apply.javaee.style.usage.tooltip.newline");
          return J2EEBundle.message("apply.javaee.style.usage.set.tag.attribute", new Object[]{"xmlns", "http://java.sun.com/xml/ns/javaee"}) +
                 newLine +
                 J2EEBundle.message("apply.javaee.style.usage.set.tag.attribute", new Object[]{"xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance"}) +
                 newLine +
                 J2EEBundle.message("apply.javaee.style.usage.set.tag.attribute", new Object[]{"xsi:schemaLocation", "http://java.sun.com/xml/ns/javaee\n\t\t  http://java.sun.com/xml/ns/javaee/ejb-jar_3_0.xsd"});
        }

        public int getPriority() {
          return 10;
        }
      });
    }

    String curVersion = ejbJar.getVersion().getValue();
    // The version is compared as a string, so "2.1" sorts before "3.0" and is raised. A missing
    // version is raised too.
    if (curVersion == null || curVersion.compareTo("3.0") < 0) {
      addUsageInfo(new MyUsageInfo(xmlTag) {
        public Collection<PsiElement> processUsage() throws Exception {
          if (getElement() != null && canModify(getElement())) {
            ejbJar.getVersion().setValue("3.0");
          }
          return Collections.emptyList();
        }

        protected String getTooltipTextInternal() {
          return J2EEBundle.message("apply.javaee.style.usage.set.tag.attribute", new Object[]{"version", "3.0"});
        }

        public int getPriority() {
          return -10;
        }
      });
    }
  }

  /**
   * Logs and returns false when the class reference does not resolve, so the caller skips the bean
   * rather than failing.
   */
  private boolean ensureClassExists(GenericValue<PsiClass> ejbClass, String name) {
    if (ejbClass.getValue() == null) {
      LOG.warn("Class " + ejbClass.getStringValue() + " does not exist, \"" + name + "\" will be skipped");
      return false;
    }
    return true;
  }


  /**
   * A CMP bean is turned into a persistence entity only when a persistence unit is being created.
   * Every other entity keeps its bean class and gets its descriptor metadata as annotations.
   */
  private void migrateEntity(EntityBean ejb) throws Exception {
    if (!ensureClassExists(ejb.getEjbClass(), ejb.getEjbName().getValue())) return;
    if (myConfiguration.isCreatePersistenceUnit() && ejb.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
      migrateCMPtoPersistenceEntity(ejb);
    } else {
      migrateEnvironmentInternal((PsiClass)ejb.getEjbClass().getValue(), ejb);
      migrateMethodsMetaData(ejb.getEjbClass(), EjbUtil.getEjbMethods(ejb));
      migrateInterceptorMethodsMetaData(ejb);
      migrateClassMetaData(ejb);
    }
  }
  /**
   * The processor lambda cannot throw checked exceptions. Any failure is kept in exceptionRef and
   * rethrown once processing ends.
   */
  private void migrateInterceptorMethodsMetaData(final InterceptorMethodContainer methodContainer) throws Exception {
    final Ref<Exception> exceptionRef = new Ref<Exception>();
    methodContainer.processInterceptorMethods(null, interceptorMethod -> _lambda$migrateInterceptorMethodsMetaData$2(exceptionRef, interceptorMethod));
    if (exceptionRef.get() != null) {
      throw exceptionRef.get();
    }
  }

  /**
   * Drops the container transactions, method permissions and interceptor bindings that name this
   * bean. It does nothing when the name or the enclosing EjbJar is missing.
   */
  private void dropEjbTags(EnterpriseBean ejb) {
    String name = ejb.getEjbName().getValue();
    EjbBase ejbBase = getDomElement(ejb);
    EjbJar ejbJar = ejbBase == null ? null : ejbBase.getParentOfType(EjbJar.class, true);
    if (name == null || ejbJar == null) return;
    Processor<MethodContainer> processor = container -> _lambda$dropEjbTags$3(name, container);
    ContainerUtil.process(ejbJar.getAssemblyDescriptor().getContainerTransactions(), processor);
    ContainerUtil.process(ejbJar.getAssemblyDescriptor().getMethodPermissions(), processor);
    for (InterceptorBinding binding : ejbJar.getAssemblyDescriptor().getInterceptorBindings()) {
      if (name.equals(binding.getEnterpriseBean().getStringValue())) {
        dropElement(binding);
      }
    }
  }

  /**
   * The client views and homes are dropped, because an entity is used as a plain class.
   */
  private void migrateCMPtoPersistenceEntity(final EntityBean ejb) throws Exception {
    dropElement(ejb.getLocal().getValue());
    dropElement(ejb.getRemote().getValue());
    dropElement(ejb.getHome().getValue());
    dropElement(ejb.getLocalHome().getValue());
    PsiClass psiTargetClass = ejb.getEjbClass().getValue();

    //remove abstract
    removeModifierListElement(psiTargetClass, PsiKeyword.ABSTRACT);

    // The returned methods are handled afterwards by annotateStandardMethods, so they must be
    // captured before the supertype is gone.
    PsiMethod[] entityMethods = removeSuperClassAndMethods(psiTargetClass, "javax.ejb.EntityBean");

    migrateEjbCreatesAndHomeMethods(psiTargetClass);
    migrateCMPMetaData(ejb);
    annotateStandardMethods(ejb, entityMethods);
  }

  /**
   * Drops every matching keyword in the modifier list, not only the first. Returns whether any was
   * found.
   */
  private boolean removeModifierListElement(PsiModifierListOwner obj, String name) {
    boolean dropped = false;
    for (PsiElement psiElement : obj.getModifierList().getChildren()) {
      if (psiElement instanceof PsiKeyword && name.equals(psiElement.getText())) {
        dropElement(psiElement);
        dropped = true;
      }
    }
    return dropped;
  }

  /**
   * ejbCreate methods become constructors, ejbPostCreate methods become PostPersist callbacks, and
   * ejbHome methods become static methods.
   */
  private void migrateEjbCreatesAndHomeMethods(PsiClass psiTargetClass) throws Exception {
    boolean noargConstructorAdded = false;
    boolean noargConstructorShouldBeAdded = true;
    for (PsiMethod psiMethod : psiTargetClass.getMethods()) {
      String methodName = psiMethod.getName();
      if (methodName.startsWith("ejbCreate")) {
        // The method is renamed to the class name and loses its return type, throws clause and
        // return values, which turns it into a constructor.
        PsiIdentifier psiIdentifier = JavaPsiFacade.getInstance(psiMethod.getProject()).getElementFactory().createIdentifier(psiTargetClass.getName());
        addUsageInfo(new ReplaceElementUsageInfo(psiMethod.getNameIdentifier(), psiIdentifier));
        dropElement(psiMethod.getReturnTypeElement());
        removeThrowsElement(psiMethod, null);
        psiMethod.getBody().accept(new JavaRecursiveElementWalkingVisitor() {
          public void visitReturnStatement(PsiReturnStatement statement) {
            dropElement(statement.getReturnValue());
          }
        });
        if (psiMethod.getParameterList().getParametersCount() == 0) {
          noargConstructorAdded = true;
        } else {
          noargConstructorShouldBeAdded = true;
        }
      } else if (methodName.startsWith("ejbPostCreate")) {
        // An empty ejbPostCreate is dropped. Otherwise its parameters are removed, because the
        // callback takes no arguments.
        if (psiMethod.getBody().getStatements().length == 0) {
          dropElement(psiMethod);
        } else {
          createAnnotation(psiMethod, "javax.persistence.PostPersist", true);
          for (PsiParameter psiParameter : psiMethod.getParameterList().getParameters()) {
            dropElement(psiParameter);
          }
          removeThrowsElement(psiMethod, null);
        }
      } else if (methodName.startsWith("ejbHome")) {
        // Strips the prefix and decapitalizes the rest, e.g. "ejbHomeCountAll" becomes "countAll".
        String newName = StringUtil.decapitalize(methodName.substring("ejbHome".length()));
        PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiMethod.getProject()).getElementFactory();
        PsiIdentifier psiIdentifier = psiElementFactory.createIdentifier(newName);
        addUsageInfo(new ReplaceElementUsageInfo(psiMethod.getNameIdentifier(), psiIdentifier));

        //ensure method static
        addUsageInfo(new AddElementUsageInfo(psiMethod, Boolean.FALSE, psiMethod.getModifierList(), null, false,
                Collections.singletonList(psiElementFactory.createKeyword(PsiKeyword.STATIC))));
      }
    }

    for (PsiMethod psiConstructor : psiTargetClass.getConstructors()) {
      if (psiConstructor.getParameterList().getParametersCount() == 0) {
        // When a no-arg ejbCreate was converted, an existing no-arg constructor would duplicate
        // its signature, so it is dropped.
        if (noargConstructorAdded) {
          dropElement(psiConstructor);
        } else {
          noargConstructorShouldBeAdded = false;
        }
      }
    }
    if (noargConstructorShouldBeAdded) {
      String constructorText = "public " + psiTargetClass.getName() + "() {}";
      PsiMethod psiConstructor = JavaPsiFacade.getInstance(psiTargetClass.getProject()).getElementFactory().createMethodFromText(constructorText, null);
      addUsageInfo(new AddElementUsageInfo(psiTargetClass, null, psiTargetClass, null, false, Collections.singletonList(psiConstructor)));
    }
  }

  /**
   * Context and activation methods are dropped. ejbRemove, ejbLoad and ejbStore become PostRemove,
   * PostLoad and PreUpdate callbacks without throws clauses. Other names are left alone.
   */
  private void annotateStandardMethods(EntityBean ejb, PsiMethod[] entityMethods) throws Exception {
    for (PsiMethod psiMethod : entityMethods) {
      String methodName = psiMethod.getName();
      if (methodName.equals("setEntityContext")) {
        dropElement(psiMethod);
      } else if (methodName.equals("unsetEntityContext")) {
        dropElement(psiMethod);
      } else if (methodName.equals("ejbRemove")) {
        createAnnotation(psiMethod, "javax.persistence.PostRemove", true);
        removeThrowsElement(psiMethod, null);
      } else if (methodName.equals("ejbActivate")) {
        dropElement(psiMethod);
      } else if (methodName.equals("ejbPassivate")) {
        dropElement(psiMethod);
      } else if (methodName.equals("ejbLoad")) {
        createAnnotation(psiMethod, "javax.persistence.PostLoad", true);
        removeThrowsElement(psiMethod, null);
      } else if (methodName.equals("ejbStore")) {
        createAnnotation(psiMethod, "javax.persistence.PreUpdate", true);
        removeThrowsElement(psiMethod, null);
      }
    }
  }

  private void migrateCMPMetaData(EntityBean ejb) throws Exception {
    final PsiClass psiTargetClass = ejb.getEjbClass().getValue();
    // CMP 2.x beans expose their state through abstract accessors, so they map with property
    // access. Others map with field access.
    final AccessType accessType = ejb.getCmpVersion().getValue() == CmpVersion.CmpVersion_2_X? AccessType.PROPERTY : AccessType.FIELD;
    createAnnotation(psiTargetClass, "javax.persistence.Entity", true,
                     "name", AnnotationTextUtil.quote(ejb.getAbstractSchemaName().getValue()),
                     AnnotationTextUtil.quote(psiTargetClass.getName()));

    Set<String> fieldNames = new HashSet<String>();
    final Set<String> pkFieldNames;
    // The key fields come from primkey-field, otherwise from the primary key class. With neither,
    // no member gets Id.
    if (ejb.getPrimkeyField().getStringValue() != null) {
      pkFieldNames = Collections.singleton(ejb.getPrimkeyField().getStringValue());
    } else if (ejb.getPrimKeyClass().getValue() != null) {
      pkFieldNames = new LinkedHashSet<String>();

      PsiClass pkClass = ejb.getPrimKeyClass().getValue();
      // getAllFields includes inherited fields. Only public instance fields count as key fields.
      for (PsiField psiField : pkClass.getAllFields()) {
        if (psiField.hasModifierProperty(PsiModifier.PUBLIC) &&
            !psiField.hasModifierProperty(PsiModifier.STATIC) && !psiField.hasModifierProperty(PsiModifier.PRIVATE)) {
          pkFieldNames.add(psiField.getName());
        }
      }

      if (pkFieldNames.size() > 0) {
        createAnnotation(psiTargetClass, "javax.persistence.IdClass", true, "value", pkClass.getQualifiedName() + ".class", null);
      }

      // With property access, each key field of the IdClass also needs accessors.
      if (accessType == AccessType.PROPERTY) {
        for (String name : pkFieldNames) {
          ensureFieldAccessorsImplemented(pkClass, name);
        }
      }
    } else {
      pkFieldNames = Collections.emptySet();
    }

    for (CmpField cmpField : ejb.getCmpFields()) {
      String fieldName = cmpField.getFieldName().getValue();
      // The name is recorded even when the member is unresolved, so the Transient pass below still
      // skips it.
      fieldNames.add(fieldName);

      PsiMember member = cmpField.getPsiMember();
      if (member == null) continue;
      if (member instanceof PsiMethod) {
        ensureFieldAccessorsImplemented(psiTargetClass, fieldName, ((PsiMethod)member).getReturnType());
      }
      if (pkFieldNames.contains(fieldName)) {
        createAnnotation(member, "javax.persistence.Id", true);
      } else {
        createAnnotation(member, "javax.persistence.Basic", true);
      }
    }

    for (CmrField cmrField : ejb.getCmrFields()) {
      String fieldName = cmrField.getCmrFieldName().getValue();
      if (fieldName == null) continue;
      fieldNames.add(fieldName);

      EntityBean targetEjb = cmrField.getOppositeEntity();
      PsiMember psiMember;
      PsiType propertyType;
      if (accessType == AccessType.FIELD) {
        psiMember = psiTargetClass.findFieldByName(fieldName, false);
        if (psiMember == null) continue;
        propertyType = ((PsiField)psiMember).getType();
      } else if (accessType == AccessType.PROPERTY) {
        psiMember = PropertyUtil.findPropertyGetter(psiTargetClass, fieldName, false, false);
        if (psiMember == null) continue;

        PsiType returnType = ((PsiMethod)psiMember).getReturnType();
        // A getter returning the bean's own local interface is retyped to the entity class itself.
        if (Comparing.equal(ejb.getLocal().getStringValue(), returnType.getCanonicalText())) {
          propertyType = JavaPsiFacade.getInstance(psiMember.getProject()).getElementFactory().createType(ejb.getEjbClass().getValue());
        } else {
          propertyType = returnType;
        }
        ensureFieldAccessorsImplemented(psiTargetClass, fieldName, propertyType);
      } else {
        continue;
      }

      CmrField cmrTargetField = cmrField.getOppositeField();
      String targetFieldName = cmrTargetField.getCmrFieldName().getValue();

      Multiplicity multiplicity = cmrField.getMultiplicity().getValue();
      Multiplicity targetMultiplicity = cmrTargetField.getMultiplicity().getValue();

      String targetEntityName = targetEjb.getEjbClass().getStringValue() == null ? null : targetEjb.getEjbClass().getStringValue() + ".class";
      String targetEntityNameDef = propertyType.getCanonicalText() + ".class";
      // Only the non-source side of the relationship gets mappedBy.
      String mappedBy = cmrField.isRelationshipSource()? null : targetFieldName;
      String cascades = cmrField.getCascadeDelete().getValue() == Boolean.TRUE ?
                        AnnotationTextUtil.createStringArrayInitializer(Collections.singletonList("REMOVE"), "javax.persistence.CascadeType.", null) :
                        null;

      if (multiplicity == Multiplicity.MANY) {
        if (targetMultiplicity == Multiplicity.MANY) {
          createAnnotation(psiMember, "javax.persistence.ManyToMany", true,
                           "cascade", cascades, null,
                           "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
                           "targetEntity", targetEntityName, targetEntityNameDef
          );
        } else {
          // ManyToOne takes no mappedBy, so only cascade and targetEntity are passed.
          createAnnotation(psiMember, "javax.persistence.ManyToOne", true,
                           "cascade", cascades, null,
                           "targetEntity", targetEntityName, targetEntityNameDef
          );
        }
      } else {
        if (targetMultiplicity == Multiplicity.MANY) {
          createAnnotation(psiMember, "javax.persistence.OneToMany", true,
                           "cascade", cascades, null,
                           "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
                           "targetEntity", targetEntityName, targetEntityNameDef
          );
        } else {
          createAnnotation(psiMember, "javax.persistence.OneToOne", true,
                           "cascade", cascades, null,
                           "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
                           "targetEntity", targetEntityName, targetEntityNameDef
          );
        }
      }
    }

    // Every non-static field (field access) or simple getter (property access) that is not a CMP
    // or CMR field becomes Transient, so it stays out of the mapping.
    if (psiTargetClass != null && accessType == AccessType.FIELD) {
      for (PsiField psiField: psiTargetClass.getFields()) {
        if (psiField.hasModifierProperty(PsiModifier.STATIC)) continue;
        String name = psiField.getName();
        if (!fieldNames.contains(name)) {
          createAnnotation(psiField, "javax.persistence.Transient", true);
        }
      }
    } else if (psiTargetClass != null && accessType == AccessType.PROPERTY) {
      for (PsiMethod psiMethod : psiTargetClass.getMethods()) {
        if (psiMethod.hasModifierProperty(PsiModifier.STATIC)) continue;

        if (PropertyUtil.isSimplePropertyGetter(psiMethod)) {
          String name = PropertyUtil.getPropertyNameByGetter(psiMethod);
          if (!fieldNames.contains(name)) {
            createAnnotation(psiMethod, "javax.persistence.Transient", true);
          }
        }
      }
    }

    // Each finder becomes a NamedQuery named after its query method, with the EJB QL text copied
    // unchanged. One NamedQueries wrapper is added only if there is at least one query.
    List<String> queriesList = new ArrayList<String>();
    for (Query query : ejb.getQueries()) {
      String name = query.getQueryMethodName().getStringValue();
      String ejbql = query.getEjbQl().getValue();
      String text = AnnotationTextUtil.createAnnotationText(psiTargetClass, "javax.persistence.NamedQuery", true,
                                            null, "name", AnnotationTextUtil.quote(name), null,
                                            "query", AnnotationTextUtil.quote(ejbql), null);
      queriesList.add(text);
    }
    if (queriesList.size() > 0) {
      createAnnotation(psiTargetClass, "javax.persistence.NamedQueries", true, "value", AnnotationTextUtil.createStringArrayInitializer(queriesList), null);
    }
  }
}
