package com.intellij.javaee.ejb.migration;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;

public class JavaeeStyleEngine {

  /**
   * Ends with a dot so that a constant name can be appended directly.
   */
  private String TRANSACTION_MANAGEMENT_TYPE_PREFIX = "javax.ejb.TransactionManagementType.";
  private String TRANSACTION_TYPE_PREFIX = "javax.ejb.TransactionAttributeType.";

  private final static Logger LOG = Logger.getInstance("com.intellij.javaee.ejb.migration.JavaeeStyleEngine");

  @NonNls
  private static final String CREATE_METHOD_PREFIX = "create";
  @NonNls
  private static final String LOOKUP_METHOD_NAME = "lookup";
  @NonNls
  private static final String THIS_PREFIX = "this.";
  @NonNls
  private static final String NARROW_METHOD_NAME = "narrow";
  @NonNls
  private static final String JAVAX_RMI_PORTABLE_REMOTE_OBJECT = "javax.rmi.PortableRemoteObject";
  @NonNls
  private static final String EJB_VERSION_3_0 = "3.0";
  @NonNls
  private static final String JAVAEE_NAMESPACE = "http://java.sun.com/xml/ns/javaee";
  @NonNls
  private static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
  @NonNls
  private static final String EJB_SCHEMA_LOCATION_3_0 = "http://java.sun.com/xml/ns/javaee\n\t\t  http://java.sun.com/xml/ns/javaee/ejb-jar_3_0.xsd";
  @NonNls
  private static final String NARROW_METHOD_PATTERN = "Object narrow(Object o, Class c) { return null; }";
  @NonNls
  private static final String LOOKUP_METHOD_PATTERN = "Object lookup(String s) { return null; }";

  private Map<PsiClass, PsiClass> homeReplaceMap = new HashMap<PsiClass, PsiClass>();
  private Map<PsiElement, MyUsageInfo> usageInfos = new HashMap<PsiElement, MyUsageInfo>();
  private Map<PsiClass, Map<String, PsiField>> addedFieldsMap = new HashMap<PsiClass, Map<String, PsiField>>();

  /**
   * Orders usages for execution. Higher priority comes first; on equal priority, a descendant
   * comes before its ancestor, and otherwise the element starting later in the text comes first.
   * Editing bottom-up and inner-first keeps the offsets and parents of pending usages valid. A
   * null target compares as equal.
   */
  public static Comparator<MyUsageInfo> createMyUsageComparator() {
    return new Comparator<MyUsageInfo>() {
      public int compare(MyUsageInfo o1, MyUsageInfo o2) {
        final int p1 = o1.getPriority();
        final int p2 = o2.getPriority();
        if (p1 != p2) return p2 - p1;
        final PsiElement e1 = o1.getTargetElement();
        final PsiElement e2 = o2.getTargetElement();
        if (e1 == null || e2 == null) return 0;
        if (e1 == e2) return 0;
        if (PsiTreeUtil.isAncestor(e2, e1, false)) return -1;
        if (PsiTreeUtil.isAncestor(e1, e2, false)) return 1;
        // For example, targets at offsets 120 and 40 give 40 - 120 = -80, so the one at 120 runs
        // first.
        return e2.getTextRange().getStartOffset() - e1.getTextRange().getStartOffset();
      }
    };
  }

  public static Comparator<PsiElement> createTopToBottomPsiComparator() {
    return new Comparator<PsiElement>() {
      public int compare(PsiElement e1, PsiElement e2) {
        return e1.getTextRange().getStartOffset() - e2.getTextRange().getStartOffset();
      }
    };
  }

  private Map<PsiElement, String> variablePostfixMap = new HashMap<PsiElement, String>();
  private Map<PsiElement, Set<String>> nameNotFoundChecksMap = new HashMap<PsiElement, Set<String>>();
  private Set<PsiFile> fileWithInvalidValues = new HashSet<PsiFile>();
  private Set<PsiElement> initializerElements = new HashSet<PsiElement>();

  private boolean willDropHomeInterfaces;

  private ProgressIndicator myProgress;

  private EjbRootElement myEjbRootElement;
  private ApplyJavaeeStyleConfiguration myConfiguration;

  public JavaeeStyleEngine(ApplyJavaeeStyleConfiguration configuration) {
    myConfiguration = configuration;
  }


  public PsiFile[] getFileWithInvalidValues() {
    return fileWithInvalidValues.toArray(PsiFile.EMPTY_ARRAY);
  }

  public void performMigration() throws Exception {
    // Usages are computed and preprocessed up front, then applied one by one. Each usage returns
    // the elements it created, and their class references are shortened right away.
    final UsageInfo[] usageInfos = preprocessUsages(calculateUsages());

    for (UsageInfo info : usageInfos) {
      final Collection<PsiElement> psiElements = ((MyUsageInfo)info).processUsage();
      for (PsiElement psiElement : psiElements) {
        JavaCodeStyleManager.getInstance(psiElement.getProject()).shortenClassReferences(psiElement);
      }
    }
    // Runs only after every usage has been applied.
    processInvalidValues(getFileWithInvalidValues());
    clear();
  }

  /**
   * Leaves fileWithInvalidValues in place, so files collected during calculateUsages are still
   * processed by performMigration after this reset.
   */
  private void clear() {
    homeReplaceMap.clear();
    usageInfos.clear();
    addedFieldsMap.clear();
    variablePostfixMap.clear();
    nameNotFoundChecksMap.clear();
    initializerElements.clear();
    myProgress = null;

    myEjbRootElement = null;
  }

  public UsageInfo[] calculateUsages() throws Exception {
    myProgress = ProgressManager.getInstance().getProgressIndicator();
    if (myProgress != null) myProgress.setIndeterminate(false);
    myEjbRootElement = myConfiguration.getEjbFacet().getMergedRoot();
    updateDescriptorsVersion(myEjbRootElement);

    if (myProgress != null) myProgress.setText(J2EEBundle.message("apply.javaee.style.processing.ejbs"));
    if (myProgress != null) myProgress.setFraction(0.0);
    final EnterpriseBean[] enterpriseBeans = myConfiguration.getEnterpriseBeans();
    final Interceptor[] interceptors = myConfiguration.getInterceptors();
    // When there are no beans or interceptors, both loops are skipped and the fraction is never
    // divided by zero.
    int totalCount = interceptors.length + enterpriseBeans.length;
    int currentCount = 0;
    // Set from all selected beans before any bean is migrated, so the flag covers the whole
    // selection rather than only the beans already processed.
    willDropHomeInterfaces = false;
    for (EnterpriseBean ejb : enterpriseBeans) {
      if (hasHomeInterfacesNow(ejb) != willHaveHomeInterface(ejb)) {
        willDropHomeInterfaces = true;
      }
    }
    for (EnterpriseBean ejb : enterpriseBeans) {
      if (myProgress != null) myProgress.setText2(J2EEBundle.message("apply.javaee.style.processing.ejb", ejb.getEjbName().getValue()));
      migrateEnterpriseBeanInternal(ejb);
      if (myProgress != null) myProgress.setFraction(++currentCount / (double)totalCount);
    }
    for (Interceptor interceptor : interceptors) {
      if (myProgress != null) {
        myProgress.setText2(J2EEBundle.message("apply.javaee.style.processing.interceptor",
                                               interceptor.getInterceptorClass().getStringValue()));
      }
      migrateInterceptor(interceptor);
      if (myProgress != null) myProgress.setFraction(++currentCount / (double)totalCount);
    }

    cleanupDescriptors(myEjbRootElement);
    migrateEjbClients();
    // Copied out before clear() empties the map.
    UsageInfo[] result = usageInfos.values().toArray(new UsageInfo[usageInfos.size()]);
    // Sorted depth-first, right to left, so that editing one element does not shift the ranges of
    // those still to be processed.
    CommonRefactoringUtil.sortDepthFirstRightLeftOrder(result);
    clear();
    return result;
  }

  /**
   * Does nothing when the merged root has no EjbJar implementation.
   */
  private void cleanupDescriptors(final EjbRootElement ejbRootElement) {
    EjbJar ejbJar = ModelMergerUtil.getImplementation(ejbRootElement, EjbJar.class);
    if (ejbJar == null) return;
    EnterpriseBean[] enterpriseBeans = myConfiguration.getEnterpriseBeans();

    if (myConfiguration.isDeleteCopiedXmlTags()) {
      int totalEjbCount = myEjbRootElement.getEnterpriseBeans().getEntities().size() +
                          myEjbRootElement.getEnterpriseBeans().getSessions().size() +
                          myEjbRootElement.getEnterpriseBeans().getMessageDrivens().size();
      int cmpBeansCount = 0;
      int bmpBeansCount = 0;
      for (EntityBean ejb : myEjbRootElement.getEnterpriseBeans().getEntities()) {
        if (ejb.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
          cmpBeansCount++;
        }
        else {
          bmpBeansCount++;
        }
      }

      // some beans stay in the descriptor, so only the selected ones are dropped
      if (enterpriseBeans.length != totalEjbCount || bmpBeansCount != 0 ||
          (cmpBeansCount != 0 && !myConfiguration.isCreatePersistenceUnit())) {
        for (EnterpriseBean ejb : enterpriseBeans) {
          // A selected entity's own element stays unless it is container-managed and a persistence
          // unit is created. Its related tags are dropped either way.
          if (!(ejb instanceof EntityBean) ||
              (myConfiguration.isCreatePersistenceUnit() &&
               ((EntityBean)ejb).getPersistenceType().getValue() == PersistenceType.CONTAINER)) {
            dropDomElementOrCollection(ejb);
          }
          dropEjbTags(ejb);
        }
      }
      else {
        dropDomElementOrCollection(ejbJar.getEnterpriseBeans());
        dropDomElementOrCollection(ejbJar.getAssemblyDescriptor());
      }
    }

    // Relationships are dropped whenever a persistence unit is created. Container-managed entities
    // are dropped as well, even when copied tags are otherwise kept.
    if (myConfiguration.isCreatePersistenceUnit()) {
      dropElement(ejbJar.getRelationships());
      if (!myConfiguration.isDeleteCopiedXmlTags()) {
        for (EnterpriseBean ejb : enterpriseBeans) {
          if (ejb instanceof EntityBean &&
              ((EntityBean)ejb).getPersistenceType().getValue() == PersistenceType.CONTAINER) {
            dropDomElementOrCollection(ejb);
            dropEjbTags(ejb);
          }
        }
      }
    }
  }

  private void addFileToInvalidValueHolders(final PsiElement psiElement) {
    fileWithInvalidValues.add(psiElement.getContainingFile());
  }

  /**
   * For a collection, each member is dropped and then the object itself. For anything else, only
   * the object itself is dropped.
   */
  private void dropDomElementOrCollection(final Object object) {
    if (object instanceof Collection) {
      final Collection collection = (Collection)object;
      for (Object o : collection) {
        final DomElement domElement = ModelMergerUtil.getImplementation(o, DomElement.class);
        dropElement(domElement);
      }
    }
    final DomElement domElement = ModelMergerUtil.getImplementation(object, DomElement.class);
    dropElement(domElement);
  }

  private void dropElement(final DomElement domElement) {
    // The usage is keyed by the XML tag, so elements without a tag are skipped.
    if (domElement != null && domElement.getXmlTag() != null) {
      addUsageInfo(new DeleteDomElementUsageInfo(domElement));
    }
  }

  private void dropElement(final PsiElement psiElement) {
    if (psiElement == null) return;
    addUsageInfo(new DeleteElementUsageInfo(psiElement));
  }

  private void replaceElement(final PsiElement psiElement, final PsiElement psiReplaceElement) {
    if (psiElement == null) return;
    addUsageInfo(new ReplaceElementUsageInfo(psiElement, psiReplaceElement));
  }

  /**
   * Keys usages by their PSI element, so each element holds at most one entry. Several non-delete,
   * non-replace usages on one element are gathered into a CompositeUsageInfo. A delete or replace
   * never merges: it wraps the existing entry in a composite only when that entry targets a
   * different element, and otherwise it overwrites it.
   */
  private void addUsageInfo(final MyUsageInfo usageInfo) {
    // Only physical elements may be recorded, since processing edits real files.
    assert usageInfo.getElement().isPhysical() : usageInfo.getElement();
    final PsiElement element = usageInfo.getElement();
    final MyUsageInfo currentInfo = usageInfos.get(element);
    if (currentInfo != null && !(usageInfo instanceof BaseDeleteUsageInfo) && !(usageInfo instanceof ReplaceElementUsageInfo)) {
      if (currentInfo instanceof CompositeUsageInfo) {
        final CompositeUsageInfo compositeUsageInfo = (CompositeUsageInfo)currentInfo;
        if (usageInfo instanceof AddElementUsageInfo) {
          // try to merge with an already collected addition first
          for (MyUsageInfo info : compositeUsageInfo.getChildren()) {
            if (info instanceof AddElementUsageInfo) {
              final AddElementUsageInfo addElementUsageInfo = (AddElementUsageInfo)info;
              if (addElementUsageInfo.merge((AddElementUsageInfo)usageInfo)) return;
            }
          }
        }
        compositeUsageInfo.getChildren().add(usageInfo);
      }
      else {
        if (currentInfo instanceof AddElementUsageInfo && usageInfo instanceof AddElementUsageInfo &&
            ((AddElementUsageInfo)currentInfo).merge((AddElementUsageInfo)usageInfo)) {
          return;
        }
        final CompositeUsageInfo compositeUsageInfo = new CompositeUsageInfo(usageInfo.getElement(), currentInfo, usageInfo);
        usageInfos.put(element, compositeUsageInfo);
      }
    }
    else if (currentInfo != null && currentInfo.getTargetElement() != element) {
      final CompositeUsageInfo compositeUsageInfo = new CompositeUsageInfo(usageInfo.getElement(), currentInfo, usageInfo);
      usageInfos.put(element, compositeUsageInfo);
    }
    else {
      usageInfos.put(element, usageInfo);
    }
  }

  /**
   * Records only additions of exactly one field, indexed by class and field name. A later field
   * with the same name replaces the earlier one. Precondition: the usage's element is a PsiClass.
   */
  private AddElementUsageInfo updateFieldsMap(final AddElementUsageInfo addElementUsageInfo) {
    final List<PsiElement> newElements = addElementUsageInfo.getNewElements();
    if (newElements.size() == 1 && newElements.get(0) instanceof PsiField) {
      final PsiClass psiClass = (PsiClass)addElementUsageInfo.getElement();
      Map<String, PsiField> psiFields = addedFieldsMap.get(psiClass);
      if (psiFields == null) {
        psiFields = new HashMap<String, PsiField>();
        addedFieldsMap.put(psiClass, psiFields);
      }
      final PsiField psiField = (PsiField)newElements.get(0);
      psiFields.put(psiField.getName(), psiField);
    }
    return addElementUsageInfo;
  }

  private Map<String, PsiField> getAddedFields(final PsiClass psiClass) {
    final Map<String, PsiField> psiFields = addedFieldsMap.get(psiClass);
    // An empty map when nothing was added to the class.
    return psiFields != null ? psiFields : Collections.<String, PsiField>emptyMap();
  }

  // Returns the annotation that replaces or is added instead of the given one, if any
  private PsiAnnotation findAddedAnnotation(final PsiModifierList modifierList,
                                            final PsiAnnotation annotation,
                                            final String annotationName,
                                            final Ref<BaseUpdateUsageInfo> ref) {
    // A recorded replacement of the annotation itself takes precedence.
    if (annotation != null) {
      final MyUsageInfo info = usageInfos.get(annotation);
      if (info instanceof ReplaceElementUsageInfo) {
        final ReplaceElementUsageInfo replaceElementUsageInfo = (ReplaceElementUsageInfo)info;
        assert replaceElementUsageInfo.getNewElement() instanceof PsiAnnotation;
        // Ref receives the usage that produces the returned annotation. It is left untouched when
        // the original annotation is returned.
        if (ref != null) ref.set(replaceElementUsageInfo);
        return (PsiAnnotation)replaceElementUsageInfo.getNewElement();
      }
    }
    if (modifierList != null) {
      final MyUsageInfo info = usageInfos.get(modifierList);
      if (info != null) {
        final Ref<PsiAnnotation> result = new Ref<PsiAnnotation>(annotation);
        // If several updates on the modifier list add an annotation with this name, the last one
        // visited wins. If none does, the given annotation is returned.
        info.accept(new MyUsageVisitor() {
          public void visitMyUsageInfo(final MyUsageInfo usageInfo) {
            if (usageInfo instanceof BaseUpdateUsageInfo) {
              final BaseUpdateUsageInfo baseUpdateUsageInfo = (BaseUpdateUsageInfo)usageInfo;
              for (PsiElement psiElement : baseUpdateUsageInfo.getNewElements()) {
                if (psiElement instanceof PsiAnnotation) {
                  final PsiAnnotation psiAnnotation = (PsiAnnotation)psiElement;
                  if (annotationName.equals(psiAnnotation.getQualifiedName())) {
                    if (ref != null) ref.set(baseUpdateUsageInfo);
                    result.set(psiAnnotation);
                  }
                }
              }
            }
          }
        });
        return result.get();
      }
    }
    return annotation;
  }

  /**
   * Bean kinds other than session, entity and message-driven are left unchanged.
   */
  private void migrateEnterpriseBeanInternal(final EnterpriseBean ejb) throws Exception {
    if (ejb instanceof SessionBean) {
      migrateSession((SessionBean)ejb);
    }
    else if (ejb instanceof EntityBean) {
      migrateEntity((EntityBean)ejb);
    }
    else if (ejb instanceof MessageDrivenBean) {
      migrateMessageDriven((MessageDrivenBean)ejb);
    }
  }

  static class DeleteDomElementUsageInfo extends BaseDeleteUsageInfo {
    private final DomElement element;

    public DeleteDomElementUsageInfo(final DomElement element) {
      super(element.getXmlTag());
      this.element = element;
    }

    public Collection<PsiElement> processUsage() throws Exception {
      // An element that cannot be modified is skipped silently.
      if (getElement() != null && canModify(getElement())) {
        // The DOM element is undefined rather than its tag deleted. No new elements are returned,
        // so nothing needs reference shortening.
        element.undefine();
        return Collections.emptyList();
      }
      return Collections.emptyList();
    }

    protected String getTooltipTextInternal() {
      return J2EEBundle.message("apply.javaee.style.usage.delete");
    }
  }

  static class DeleteElementUsageInfo extends BaseDeleteUsageInfo {

    public DeleteElementUsageInfo(final PsiElement element) {
      super(element);
    }

    public Collection<PsiElement> processUsage() throws Exception {
      if (getElement() != null && canModify(getElement())) {
        getElement().delete();
        return Collections.emptyList();
      }
      return Collections.emptyList();
    }

    protected String getTooltipTextInternal() {
      return J2EEBundle.message("apply.javaee.style.usage.delete");
    }

    /**
     * Runs after all priority-0 usages, because the comparator sorts higher priority first.
     */
    public int getPriority() {
      return -1;
    }
  }

  abstract static class MyUsageInfo extends UsageInfo {

    public MyUsageInfo(final PsiElement element) {
      super(element);
    }

    public PsiElement getTargetElement() {
      return getElement();
    }

    public abstract Collection<PsiElement> processUsage() throws Exception;

    protected abstract String getTooltipTextInternal();

    public void accept(final MyUsageVisitor visitor) {
      visitor.visitMyUsageInfo(this);
    }

    public String getTooltipText() {
      final String text = getTooltipTextInternal();
      // Passes a null tooltip through unwrapped.
      return text == null ? null : J2EEBundle.message("apply.javaee.style.usage.tooltip", text);
    }

    public int getPriority() {
      return 0;
    }

    @Override
    public String toString() {
      // Falls back to the default text if building the tooltip throws.
      try {
        return getTooltipTextInternal();
      }
      catch (Exception e) {
        return super.toString();
      }
    }
  }

  abstract static class BaseDeleteUsageInfo extends MyUsageInfo {
    public BaseDeleteUsageInfo(final PsiElement element) {
      super(element);
    }
  }

  static abstract class BaseUpdateUsageInfo extends MyUsageInfo {
    public BaseUpdateUsageInfo(final PsiElement element) {
      super(element);
    }

    public abstract void updateElement(PsiElement oldElement, PsiElement newElement);

    public abstract List<PsiElement> getNewElements();
  }

  interface MyUsageVisitor {
    void visitMyUsageInfo(MyUsageInfo usageInfo);
  }

}
