/*
 * Converts a module's EJB 2.x beans, interceptors and their clients to Java EE 5 annotation style,
 * and trims the ejb-jar descriptor to match. The work runs in two phases. calculateUsages walks
 * the selected beans and interceptors and records every planned edit as a MyUsageInfo in
 * usageInfos, keyed by the PSI element it touches; edits on the same element are merged or wrapped
 * in a CompositeUsageInfo, and nothing is applied yet. performMigration flattens and sorts those
 * records with preprocessUsages, runs each processUsage, shortens the fully qualified names in
 * what they return, and then rewrites any "$INVALID$" markers. Between steps the engine shares
 * several maps: dropped home interfaces mapped to the component interfaces that replace them,
 * fields planned for addition per class, copied initializer expressions, and per-method name
 * suffixes; clear() empties them after each phase.
 */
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
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.InterceptorMethodContainer;
import com.intellij.javaee.model.common.ejb.Query;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.MethodContainer;
import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiElementFactory;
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
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import com.intellij.jam.JamElement;
import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.common.ejb.SecurityRoleRef;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.javaee.model.xml.compatibility.MessageDrivenDestinationType;
import com.intellij.javaee.model.xml.compatibility.SubscriptionDurabilityType;
import com.intellij.javaee.model.xml.ejb.ActivationConfigProperty;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.util.PsiUtil;
import com.intellij.xml.util.XmlStringUtil;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.javaee.model.common.EjbReference;
import com.intellij.javaee.model.common.JavaeeReference;
import com.intellij.javaee.model.common.Resource;
import com.intellij.javaee.model.common.ServiceRef;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.javadoc.PsiDocTag;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.GenericDomValue;
import java.util.Arrays;
import com.intellij.javaee.model.annotations.ejb.JavaeeReferenceImpl;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiAssignmentExpression;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDeclarationStatement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionStatement;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiParenthesizedExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiTypeCastExpression;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.impl.source.resolve.JavaResolveUtil;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.psi.PsiAnonymousClass;
import java.util.StringTokenizer;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiJavaReference;
import com.intellij.psi.PsiLocalVariable;
import com.intellij.psi.PsiTryStatement;
import com.intellij.psi.ResolveResult;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanType;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.psi.JavaResolveResult;
import com.intellij.psi.PsiDoWhileStatement;
import com.intellij.psi.PsiForStatement;
import com.intellij.psi.PsiIfStatement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiNewExpression;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.PsiWhileStatement;
import com.intellij.psi.impl.JavaConstantExpressionEvaluator;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiPolyadicExpression;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.containers.IntArrayList;
import com.intellij.util.xml.DomManager;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.enums.MethodIntf;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.psi.PsiBlockStatement;
import java.util.ListIterator;

/**
 * Holds the state of one migration run for one configuration. Most map fields are scratch data
 * that clear() empties, so calculateUsages and the calculateUsages call inside performMigration
 * each start from empty maps. myConfiguration, willDropHomeInterfaces and fileWithInvalidValues
 * survive clear().
 */
@SuppressWarnings({"MethodMayBeStatic"})
public class JavaeeStyleEngine {

  // Joined with the name of a TransactionType constant to form the value of a
  // javax.ejb.TransactionManagement annotation.
  private String TRANSACTION_MANAGEMENT_TYPE_PREFIX = "javax.ejb.TransactionManagementType.";
  // Joined with the name of a TransAttribute constant to form the value of a method-level
  // javax.ejb.TransactionAttribute annotation.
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
  // Method text that is parsed into a throwaway PsiMethod, so a library method can be matched by
  // name and parameter types with findMethodBySignature.
  @NonNls
  private static final String NARROW_METHOD_PATTERN = "Object narrow(Object o, Class c) { return null; }";
  @NonNls
  private static final String LOOKUP_METHOD_PATTERN = "Object lookup(String s) { return null; }";

  // Maps each home interface that is being deleted to the component interface that takes its
  // place. migrateHomeAndComponentInterface fills it, and migrateEjbClients reads it to rewrite
  // client code and then clears it.
  private Map<PsiClass, PsiClass> homeReplaceMap = new HashMap<PsiClass, PsiClass>();
  // One planned edit per PSI element. addUsageInfo decides whether a new edit merges with, wraps
  // or replaces the one already stored for that element.
  private Map<PsiElement, MyUsageInfo> usageInfos = new HashMap<PsiElement, MyUsageInfo>();
  // Fields queued for addition, per class and keyed by field name. They are not in the PSI yet, so
  // name clash checks and getOrCreateEjbContextField consult this map instead of the class.
  private Map<PsiClass, Map<String, PsiField>> addedFieldsMap = new HashMap<PsiClass, Map<String, PsiField>>();

  // Orders flattened edits for execution. A higher priority comes first. Within the same priority,
  // an element nested inside another comes before its ancestor, and otherwise the element starting
  // later in the file comes first, so the edits run bottom-up.
  public static Comparator<MyUsageInfo> createMyUsageComparator() {
    return new Comparator<MyUsageInfo>() {
      public int compare(MyUsageInfo o1, MyUsageInfo o2) {
        final int p1 = o1.getPriority();
        final int p2 = o2.getPriority();
        if (p1 != p2) return p2 - p1;
        final PsiElement e1 = o1.getTargetElement();
        final PsiElement e2 = o2.getTargetElement();
        // Edits with no target cannot be placed relative to each other, so they compare as equal.
        if (e1 == null || e2 == null) return 0;
        if (e1 == e2) return 0;
        if (PsiTreeUtil.isAncestor(e2, e1, false)) return -1;
        if (PsiTreeUtil.isAncestor(e1, e2, false)) return 1;
        // Gives descending start offsets: with e1 at offset 10 and e2 at offset 40 the result is
        // 30, so the edit at 40 sorts first.
        return e2.getTextRange().getStartOffset() - e1.getTextRange().getStartOffset();
      }
    };
  }

  // Ascending start offset. It is used as the comparator of TreeMap and TreeSet instances, so two
  // distinct elements that start at the same offset count as one key there.
  public static Comparator<PsiElement> createTopToBottomPsiComparator() {
    return new Comparator<PsiElement>() {
      public int compare(PsiElement e1, PsiElement e2) {
        return e1.getTextRange().getStartOffset() - e2.getTextRange().getStartOffset();
      }
    };
  }

  // For each method, or class when there is no method, the suffix the next generated local
  // variable name will get. getUniqueVariablePostfix advances it.
  private Map<PsiElement, String> variablePostfixMap = new HashMap<PsiElement, String>();

  // For each anchor statement, the access-expression texts that already received a null check, so
  // the same check is not inserted twice before that anchor.
  private Map<PsiElement, Set<String>> nameNotFoundChecksMap = new HashMap<PsiElement, Set<String>>();
  // Files into which a "$INVALID$" marker expression was written. processInvalidValues rewrites
  // these markers after all edits have run.
  private Set<PsiFile> fileWithInvalidValues = new HashSet<PsiFile>();
  // Expressions whose text is copied into new initializers during client migration.
  // removeUnusedVariables keeps any variable referenced inside one of them, because the copied
  // text still needs it.
  private Set<PsiElement> initializerElements = new HashSet<PsiElement>();

  // True when at least one selected bean has home interfaces now but will not keep them. Lookup
  // and injection rewriting then runs even under the DEFAULT access preference.
  private boolean willDropHomeInterfaces;

  // Null when no progress indicator is active; every use checks for null first.
  private ProgressIndicator myProgress;

  // The merged ejb-jar model root, set at the start of calculateUsages.
  private EjbRootElement myEjbRootElement;
  private ApplyJavaeeStyleConfiguration myConfiguration;

  public JavaeeStyleEngine(ApplyJavaeeStyleConfiguration configuration) {
    myConfiguration = configuration;
  }


  // Returns a fresh array copy of the set, empty when no marker was written.
  public PsiFile[] getFileWithInvalidValues() {
    return fileWithInvalidValues.toArray(PsiFile.EMPTY_ARRAY);
  }

  // Recomputes the edits rather than reusing an earlier preview, flattens and orders them, then
  // applies them one by one. Generated text uses fully qualified names, so every element an edit
  // returns is passed to shortenClassReferences. The markers are rewritten only after every PSI
  // edit has run.
  public void performMigration() throws Exception {
    final UsageInfo[] usageInfos = preprocessUsages(calculateUsages());

    for (UsageInfo info : usageInfos) {
      final Collection<PsiElement> psiElements = ((MyUsageInfo)info).processUsage();
      for (PsiElement psiElement : psiElements) {
        JavaCodeStyleManager.getInstance(psiElement.getProject()).shortenClassReferences(psiElement);
      }
    }
    // Runs after the loop because the marker rewrite works on committed document text, not on PSI.
    processInvalidValues(getFileWithInvalidValues());
    clear();
  }

  // Resets the per-run maps and the progress indicator. The configuration, willDropHomeInterfaces
  // and the invalid-file set are left as they are.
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

  // Collects the planned edits without applying any. It updates the descriptor header, migrates
  // each selected bean and then each interceptor while advancing the progress fraction, cleans up
  // the descriptor, and rewrites clients of any removed home interfaces. With three beans and one
  // interceptor, the fraction moves through 0.25, 0.5, 0.75 and 1.0. The result is sorted and the
  // state is cleared before returning.
  public UsageInfo[] calculateUsages() throws Exception {
    myProgress = ProgressManager.getInstance().getProgressIndicator();
    if (myProgress != null) myProgress.setIndeterminate(false);
    myEjbRootElement = myConfiguration.getEjbFacet().getMergedRoot();
    // Queued first so the namespace and version edits sit in usageInfos before any bean edits.
    updateDescriptorsVersion(myEjbRootElement);

    if (myProgress != null) myProgress.setText(J2EEBundle.message("apply.javaee.style.processing.ejbs"));
    if (myProgress != null) myProgress.setFraction(0.0);
    final EnterpriseBean[] enterpriseBeans = myConfiguration.getEnterpriseBeans();
    final Interceptor[] interceptors = myConfiguration.getInterceptors();
    int totalCount = interceptors.length + enterpriseBeans.length;
    int currentCount = 0;
    // Computed before any bean is migrated, because migrateEnvironmentInternal reads the flag for
    // every bean, including the first.
    willDropHomeInterfaces = false;
    for (EnterpriseBean ejb : enterpriseBeans) {
      // Only a bean that has a home now but will lose it makes the two values differ, since
      // willHaveHomeInterface can return false only when a home exists today.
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

    // Runs after the beans are processed so that per-bean drops and whole-section drops are
    // decided on the complete selection.
    cleanupDescriptors(myEjbRootElement);
    // Uses the home-to-interface pairs collected while the session beans were migrated, so it must
    // run after them.
    migrateEjbClients();
    // Composite entries are still nested here; preprocessUsages flattens them later.
    UsageInfo[] result = usageInfos.values().toArray(new UsageInfo[usageInfos.size()]);
    CommonRefactoringUtil.sortDepthFirstRightLeftOrder(result);
    clear();
    return result;
  }

  // Plans removal of descriptor content that has moved into annotations. When copied tags are to
  // be deleted and every bean is selected, with no BMP entities and no CMP entity left over by a
  // skipped persistence unit, the whole enterprise-beans and assembly-descriptor sections go.
  // Otherwise each selected bean is removed on its own, except entity beans that stay entity
  // beans, and its method-level assembly entries go with it. With a persistence unit,
  // relationships go too, and CMP entities are dropped here when tag deletion is off.
  private void cleanupDescriptors(final EjbRootElement ejbRootElement) {
    EjbJar ejbJar = ModelMergerUtil.getImplementation(ejbRootElement, EjbJar.class);
    if (ejbJar == null) return;
    EnterpriseBean[] enterpriseBeans = myConfiguration.getEnterpriseBeans();

    if (myConfiguration.isDeleteCopiedXmlTags()) {
      // Counts every bean in the merged model, selected or not, so that a partial selection is
      // detected.
      int totalEjbCount = myEjbRootElement.getEnterpriseBeans().getEntities().size() +
                          myEjbRootElement.getEnterpriseBeans().getSessions().size() +
                          myEjbRootElement.getEnterpriseBeans().getMessageDrivens().size();
      int cmpBeansCount = 0;
      int bmpBeansCount = 0;
      for (EntityBean ejb : myEjbRootElement.getEnterpriseBeans().getEntities()) {
        // Any persistence type other than CONTAINER, including a missing one, counts as
        // bean-managed.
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
        // An entity bean keeps its descriptor entry unless it is a CMP bean being converted to a
        // JPA entity, because it stays an EJB 2.x entity.
        for (EnterpriseBean ejb : enterpriseBeans) {
          if (!(ejb instanceof EntityBean) ||
              (myConfiguration.isCreatePersistenceUnit() &&
               ((EntityBean)ejb).getPersistenceType().getValue() == PersistenceType.CONTAINER)) {
            dropDomElementOrCollection(ejb);
          }
          // Transaction, permission and interceptor-binding entries that name this bean are
          // removed in every case.
          dropEjbTags(ejb);
        }
      }
      else {
        dropDomElementOrCollection(ejbJar.getEnterpriseBeans());
        dropDomElementOrCollection(ejbJar.getAssemblyDescriptor());
      }
    }

    if (myConfiguration.isCreatePersistenceUnit()) {
      // CMR relationships become JPA relationship annotations in migrateCMPMetaData, so the
      // descriptor section becomes redundant.
      dropElement(ejbJar.getRelationships());
      // When tag deletion is on, converted CMP beans were already covered above, either one by one
      // or with the whole section.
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

  // Records the file so processInvalidValues later rewrites the marker text written into it.
  private void addFileToInvalidValueHolders(final PsiElement psiElement) {
    fileWithInvalidValues.add(psiElement.getContainingFile());
  }

  // Drops each member of a collection and then tries the object itself. dropElement skips anything
  // that has no DOM implementation or XML tag, so passing a plain collection is harmless.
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

  // Elements without an XML tag, for example ones defined only through annotations, have nothing
  // to delete and are skipped.
  private void dropElement(final DomElement domElement) {
    if (domElement != null && domElement.getXmlTag() != null) {
      // Keyed by the XML tag, so a later edit on the same tag merges with this one through
      // addUsageInfo.
      addUsageInfo(new DeleteDomElementUsageInfo(domElement));
    }
  }

  // Null is ignored, so callers can pass lookups that found nothing, such as a missing annotation
  // or doctype.
  private void dropElement(final PsiElement psiElement) {
    if (psiElement == null) return;
    addUsageInfo(new DeleteElementUsageInfo(psiElement));
  }

  // Null is ignored. The replacement element is usually non-physical text created by the element
  // factory.
  private void replaceElement(final PsiElement psiElement, final PsiElement psiReplaceElement) {
    if (psiElement == null) return;
    addUsageInfo(new ReplaceElementUsageInfo(psiElement, psiReplaceElement));
  }

  // Stores an edit under its element. When an entry exists and the new edit is neither a delete
  // nor a replace, it is merged into a compatible pending addition or joined with the entry in a
  // composite. When the new edit is a delete or replace and the existing entry targets some other
  // element, as an addition targeting a container does, both are kept in a composite. In every
  // other case the new edit overwrites the old one; for example a delete followed by a replace of
  // the same element leaves only the replace.
  private void addUsageInfo(final MyUsageInfo usageInfo) {
    // Only physical elements can be keyed, because processing later edits them in their files.
    assert usageInfo.getElement().isPhysical() : usageInfo.getElement();
    final PsiElement element = usageInfo.getElement();
    final MyUsageInfo currentInfo = usageInfos.get(element);
    // Deletes and replaces never merge; they go to the overwrite or composite branches below.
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
        // No compatible addition was found, so the edit becomes another child and runs after the
        // earlier children.
        compositeUsageInfo.getChildren().add(usageInfo);
      }
      else {
        // Two additions with the same target, anchor and direction become one addition with
        // concatenated elements.
        if (currentInfo instanceof AddElementUsageInfo && usageInfo instanceof AddElementUsageInfo &&
            ((AddElementUsageInfo)currentInfo).merge((AddElementUsageInfo)usageInfo)) {
          return;
        }
        // Wraps the existing and new edits in call order, so processing runs them in that order.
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

  // Records a single added field under its class so later name suggestions and context-field
  // lookups see it, and returns the same edit so the call can wrap addUsageInfo's argument.
  // Additions of several elements, or of anything but a field, are not recorded. A second field
  // with the same name replaces the first in the map.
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

  // Never returns null; a class with no planned fields gives an empty map.
  private Map<String, PsiField> getAddedFields(final PsiClass psiClass) {
    final Map<String, PsiField> psiFields = addedFieldsMap.get(psiClass);
    return psiFields != null ? psiFields : Collections.<String, PsiField>emptyMap();
  }

  // Returns the annotation that replaces or is added instead of the given one, if any
  private PsiAnnotation findAddedAnnotation(final PsiModifierList modifierList,
                                            final PsiAnnotation annotation,
                                            final String annotationName,
                                            final Ref<BaseUpdateUsageInfo> ref) {
    // A pending replacement of the real annotation wins. ref receives that edit so the caller
    // updates its new element instead of queuing a second change.
    if (annotation != null) {
      final MyUsageInfo info = usageInfos.get(annotation);
      if (info instanceof ReplaceElementUsageInfo) {
        final ReplaceElementUsageInfo replaceElementUsageInfo = (ReplaceElementUsageInfo)info;
        assert replaceElementUsageInfo.getNewElement() instanceof PsiAnnotation;
        if (ref != null) ref.set(replaceElementUsageInfo);
        return (PsiAnnotation)replaceElementUsageInfo.getNewElement();
      }
    }
    // Otherwise it searches the edits stored under the modifier list itself. The last planned
    // annotation with the wanted qualified name wins. If none matches, the real annotation,
    // possibly null, is returned.
    if (modifierList != null) {
      final MyUsageInfo info = usageInfos.get(modifierList);
      if (info != null) {
        final Ref<PsiAnnotation> result = new Ref<PsiAnnotation>(annotation);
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
    // No planned change exists, so the annotation currently in the source is the base for merging.
    return annotation;
  }

  // Dispatches on the bean kind. Any other kind of bean is left untouched.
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

  // Deletes a descriptor element through the DOM rather than the PSI, so the DOM layer handles the
  // surrounding XML. It is keyed by the element's XML tag and keeps the default priority 0.
  static class DeleteDomElementUsageInfo extends BaseDeleteUsageInfo {
    private final DomElement element;

    public DeleteDomElementUsageInfo(final DomElement element) {
      super(element.getXmlTag());
      this.element = element;
    }

    public Collection<PsiElement> processUsage() throws Exception {
      // undefine creates no new PSI, so nothing is returned for reference shortening.
      if (getElement() != null && canModify(getElement())) {
        element.undefine();
        return Collections.emptyList();
      }
      return Collections.emptyList();
    }

    protected String getTooltipTextInternal() {
      return J2EEBundle.message("apply.javaee.style.usage.delete");
    }
  }

  // Deletes a PSI element. Priority -1 makes every delete run after all priority-0 additions and
  // replacements.
  static class DeleteElementUsageInfo extends BaseDeleteUsageInfo {

    public DeleteElementUsageInfo(final PsiElement element) {
      super(element);
    }

    public Collection<PsiElement> processUsage() throws Exception {
      // Skips the delete when the element is gone or its file stays read-only.
      if (getElement() == null || !JavaeeStyleEngine.canModify(getElement())) return Collections.emptyList();
      getElement().delete();
      return Collections.emptyList();
    }

    protected String getTooltipTextInternal() {
      return J2EEBundle.message("apply.javaee.style.usage.delete");
    }

    public int getPriority() {
      return -1;
    }
  }

  // Base of every planned edit. getElement is the key and the element shown in the preview.
  // processUsage performs the edit and returns the new PSI elements, which performMigration passes
  // to reference shortening.
  abstract static class MyUsageInfo extends UsageInfo {

    public MyUsageInfo(final PsiElement element) {
      super(element);
    }

    /**
     * Used by the ordering comparator and by addUsageInfo. AddElementUsageInfo overrides it to
     * return the container that receives the new elements.
     */
    public PsiElement getTargetElement() {
      return getElement();
    }

    /** override for additional info processing */
    public abstract Collection<PsiElement> processUsage() throws Exception;

    protected abstract String getTooltipTextInternal();

    /**
     * Visits only this edit. CompositeUsageInfo overrides it to visit its children instead, which
     * is how preprocessUsages flattens composites.
     */
    public void accept(final MyUsageVisitor visitor) {
      visitor.visitMyUsageInfo(this);
    }
    /**
     * Wraps the specific text in the common tooltip message; returns null when the subclass has
     * none.
     */
    public String getTooltipText() {
      String text = getTooltipTextInternal();
      return text == null ? null : J2EEBundle.message("apply.javaee.style.usage.tooltip", text);
    }

    /**
     * Higher values run earlier. updateDescriptorsVersion uses 10 and -10, and deletes use -1.
     */
    public int getPriority() {
      return 0;
    }

    /**
     * Falls back to the default text if building the tooltip throws, for example because an
     * element has become invalid.
     */
    public String toString() {
      try {
        return getTooltipTextInternal();
      }
      catch (Exception e) {
        return super.toString();
      }
    }
  }

  // Marker base for deletes. addUsageInfo and isElementReplacedOrDeleted test for it.
  abstract static class BaseDeleteUsageInfo extends MyUsageInfo {
    public BaseDeleteUsageInfo(final PsiElement element) {
      super(element);
    }
  }

  // Base for edits that carry new PSI elements. A later createAnnotation call can swap one of
  // these elements for a merged version before processing, so repeated annotation calls end in a
  // single annotation.
  static abstract class BaseUpdateUsageInfo extends MyUsageInfo {
    public BaseUpdateUsageInfo(final PsiElement element) {
      super(element);
    }

    /**
     * Replaces psiElement among the carried new elements with psiNewElement.
     */
    public abstract void updateElement(PsiElement psiElement, PsiElement psiNewElement);

    public abstract List<PsiElement> getNewElements();
  }

  // Callback used by findAddedAnnotation to inspect edits and by preprocessUsages to flatten them.
  interface MyUsageVisitor {
    void visitMyUsageInfo(MyUsageInfo usageInfo);
  }

  // Plans the descriptor header changes. The doctype is dropped, the Java EE namespace and schema
  // attributes are set when the root tag is in another namespace, and the version is set to 3.0
  // when it is missing or lower. Both tag edits are keyed by the root tag, so addUsageInfo wraps
  // them in a composite; preprocessUsages flattens it again so each keeps its own priority.
  private void updateDescriptorsVersion(EjbRootElement ejbRootElement) throws Exception {
    EjbJar ejbJar = ModelMergerUtil.getImplementation(ejbRootElement, EjbJar.class);
    if (ejbJar == null) return;
    // The doctype may be absent; dropElement ignores null.
    dropElement(DomUtil.getFile(ejbJar).getDocument().getProlog().getDoctype());
    XmlTag xmlTag = ejbJar.getXmlTag();
    if (xmlTag != null && !"http://java.sun.com/xml/ns/javaee".equals(xmlTag.getNamespace())) {
      // Priority 10 puts the attribute changes ahead of all other edits.
      addUsageInfo(new MyUsageInfo(xmlTag) {
        public Collection<PsiElement> processUsage() throws Exception {
          if (getElement() != null && canModify(getElement())) {
            // Fetches the tag again when the edit runs instead of using the one captured during
            // planning.
            XmlTag tag = ejbJar.getXmlTag();
            tag.setAttribute("xmlns", "http://java.sun.com/xml/ns/javaee");
            tag.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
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
    // String comparison: "2.1".compareTo("3.0") is negative, so "2.1" is raised to "3.0", and a
    // missing version is raised as well.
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

        // Priority -10 makes the version change the last edit to run.
        public int getPriority() {
          return -10;
        }
      });
    }
  }

  // Returns false and logs a warning when the bean or interceptor class does not resolve; the
  // caller then skips that element entirely.
  private boolean ensureClassExists(GenericValue<PsiClass> ejbClass, String name) {
    if (ejbClass.getValue() == null) {
      LOG.warn("Class " + ejbClass.getStringValue() + " does not exist, \"" + name + "\" will be skipped");
      return false;
    }
    return true;
  }


  // A CMP entity becomes a JPA entity when a persistence unit is requested. Any other entity stays
  // an EJB and only gets its environment, method and class metadata moved into annotations.
  private void migrateEntity(EntityBean ejb) throws Exception {
    if (!ensureClassExists(ejb.getEjbClass(), ejb.getEjbName().getValue())) return;
    if (myConfiguration.isCreatePersistenceUnit() && ejb.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
      migrateCMPtoPersistenceEntity(ejb);
    } else {
      migrateEnvironmentInternal(ejb.getEjbClass().getValue(), ejb);
      migrateMethodsMetaData(ejb.getEjbClass(), EjbUtil.getEjbMethods(ejb));
      migrateInterceptorMethodsMetaData(ejb);
      migrateClassMetaData(ejb);
    }
  }
  // processInterceptorMethods takes a processor that cannot throw checked exceptions, so failures
  // are kept in a Ref and rethrown afterwards. Processing continues past a failure, and the last
  // exception caught is the one rethrown.
  private void migrateInterceptorMethodsMetaData(final InterceptorMethodContainer methodContainer) throws Exception {
    final Ref<Exception> exceptionRef = new Ref<Exception>();
    methodContainer.processInterceptorMethods(null, interceptorMethod -> annotateInterceptorMethod(exceptionRef, interceptorMethod));
    if (exceptionRef.get() != null) {
      throw exceptionRef.get();
    }
  }

  // Removes this bean's entries from container transactions and method permissions, and drops
  // interceptor bindings that name it. Nothing happens when the bean has no name or its DOM
  // element is not inside an ejb-jar.
  private void dropEjbTags(EnterpriseBean ejb) {
    String name = ejb.getEjbName().getValue();
    EjbBase ejbBase = getDomElement(ejb);
    EjbJar ejbJar = ejbBase == null ? null : ejbBase.getParentOfType(EjbJar.class, true);
    if (name == null || ejbJar == null) return;
    // dropBeanMethods returns true, so every container is visited.
    Processor<MethodContainer> processor = container -> dropBeanMethods(name, container);
    ContainerUtil.process(ejbJar.getAssemblyDescriptor().getContainerTransactions(), processor);
    ContainerUtil.process(ejbJar.getAssemblyDescriptor().getMethodPermissions(), processor);
    for (InterceptorBinding binding : ejbJar.getAssemblyDescriptor().getInterceptorBindings()) {
      if (name.equals(binding.getEnterpriseBean().getStringValue())) {
        dropElement(binding);
      }
    }
  }

  // Turns a CMP bean into a JPA entity. The component and home interfaces are deleted because the
  // entity is used directly, the class is made concrete, javax.ejb.EntityBean is removed together
  // with its empty overriding methods, and creates, home methods, CMP/CMR metadata and callbacks
  // are rewritten. removeSuperClassAndMethods runs before annotateStandardMethods because it
  // decides which lifecycle methods remain.
  private void migrateCMPtoPersistenceEntity(final EntityBean ejb) throws Exception {
    dropElement(ejb.getLocal().getValue());
    dropElement(ejb.getRemote().getValue());
    dropElement(ejb.getHome().getValue());
    dropElement(ejb.getLocalHome().getValue());
    PsiClass psiTargetClass = ejb.getEjbClass().getValue();

    //remove abstract
    removeModifierListElement(psiTargetClass, PsiKeyword.ABSTRACT);

    // Only non-empty overriding methods come back; empty ones are already queued for deletion.
    PsiMethod[] entityMethods = removeSuperClassAndMethods(psiTargetClass, "javax.ejb.EntityBean");

    migrateEjbCreatesAndHomeMethods(psiTargetClass);
    migrateCMPMetaData(ejb);
    annotateStandardMethods(ejb, entityMethods);
  }

  // Queues deletion of every modifier keyword with the given text and reports whether one existed.
  // Callers also use the result to detect abstract accessors that need a body.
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

  // Rewrites EJB factory methods in an entity class. Each ejbCreate becomes a constructor: it is
  // renamed to the class name and loses its return type, throws clause and returned values. A
  // non-empty ejbPostCreate becomes a parameterless PostPersist callback, and an empty one is
  // deleted. ejbHomeX becomes a static method x. Afterwards the class is given exactly one
  // no-argument constructor, which JPA entities need.
  private void migrateEjbCreatesAndHomeMethods(PsiClass psiTargetClass) throws Exception {
    boolean noargConstructorAdded = false;
    boolean noargConstructorShouldBeAdded = true;
    for (PsiMethod psiMethod : psiTargetClass.getMethods()) {
      String methodName = psiMethod.getName();
      if (methodName.startsWith("ejbCreate")) {
        // Renaming to the class name is what turns the method into a constructor once its return
        // type is removed.
        PsiIdentifier psiIdentifier = JavaPsiFacade.getInstance(psiMethod.getProject()).getElementFactory().createIdentifier(psiTargetClass.getName());
        addUsageInfo(new ReplaceElementUsageInfo(psiMethod.getNameIdentifier(), psiIdentifier));
        dropElement(psiMethod.getReturnTypeElement());
        removeThrowsElement(psiMethod, null);
        psiMethod.getBody().accept(new JavaRecursiveElementWalkingVisitor() {
          public void visitReturnStatement(PsiReturnStatement statement) {
            // Constructors cannot return a value, so "return this.id;" becomes "return;".
            dropElement(statement.getReturnValue());
          }
        });
        // A parameterless ejbCreate turns into the no-argument constructor, so an existing one is
        // dropped below to avoid a duplicate.
        if (psiMethod.getParameterList().getParametersCount() == 0) {
          noargConstructorAdded = true;
        } else {
          noargConstructorShouldBeAdded = true;
        }
      } else if (methodName.startsWith("ejbPostCreate")) {
        if (psiMethod.getBody().getStatements().length == 0) {
          dropElement(psiMethod);
        } else {
          // The callback takes no parameters, so the parameters are removed from the same method.
          createAnnotation(psiMethod, "javax.persistence.PostPersist", true);
          for (PsiParameter psiParameter : psiMethod.getParameterList().getParameters()) {
            dropElement(psiParameter);
          }
          removeThrowsElement(psiMethod, null);
        }
      } else if (methodName.startsWith("ejbHome")) {
        // For ejbHomeFindAll the remainder "FindAll" is decapitalized to "findAll".
        String newName = StringUtil.decapitalize(methodName.substring("ejbHome".length()));
        PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiMethod.getProject()).getElementFactory();
        PsiIdentifier psiIdentifier = psiElementFactory.createIdentifier(newName);
        addUsageInfo(new ReplaceElementUsageInfo(psiMethod.getNameIdentifier(), psiIdentifier));

        //ensure method static
        addUsageInfo(new AddElementUsageInfo(psiMethod, Boolean.FALSE, psiMethod.getModifierList(), null, false,
                Collections.singletonList(psiElementFactory.createKeyword(PsiKeyword.STATIC))));
      }
    }

    // An existing no-argument constructor is deleted when a converted ejbCreate replaces it;
    // otherwise it is kept and no new one is generated.
    for (PsiMethod psiConstructor : psiTargetClass.getConstructors()) {
      if (psiConstructor.getParameterList().getParametersCount() == 0) {
        if (noargConstructorAdded) {
          dropElement(psiConstructor);
        } else {
          noargConstructorShouldBeAdded = false;
        }
      }
    }
    if (noargConstructorShouldBeAdded && !noargConstructorAdded) {
      // Generated only when neither an existing constructor nor a converted ejbCreate supplies a
      // no-argument constructor.
      String constructorText = "public " + psiTargetClass.getName() + "() {}";
      PsiMethod psiConstructor = JavaPsiFacade.getInstance(psiTargetClass.getProject()).getElementFactory().createMethodFromText(constructorText, null);
      addUsageInfo(new AddElementUsageInfo(psiTargetClass, null, psiTargetClass, null, false, Collections.singletonList(psiConstructor)));
    }
  }

  /**
   * Context and activation methods are dropped. ejbRemove, ejbLoad and ejbStore become PreRemove,
   * PostLoad and PreUpdate callbacks without throws clauses. Other names are left alone.
   */
  private void annotateStandardMethods(EntityBean ejb, PsiMethod[] entityMethods) throws Exception {
    // entityMethods holds only the non-empty overrides of javax.ejb.EntityBean; empty ones were
    // already queued for deletion.
    for (PsiMethod psiMethod : entityMethods) {
      String methodName = psiMethod.getName();
      if (methodName.equals("setEntityContext")) {
        dropElement(psiMethod);
      } else if (methodName.equals("unsetEntityContext")) {
        dropElement(psiMethod);
      } else if (methodName.equals("ejbRemove")) {
        createAnnotation(psiMethod, "javax.persistence.PreRemove", true);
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

  // Moves CMP descriptor data into JPA annotations. CMP 2.x beans use property access through
  // their abstract accessors, and other versions use field access. The method adds @Entity,
  // primary-key annotations, @Id or @Basic on CMP fields, relationship annotations on CMR fields,
  // @Transient on the remaining state, and @NamedQueries for finder queries. Accessors and fields
  // are generated where the bean class lacks them.
  private void migrateCMPMetaData(EntityBean ejb) throws Exception {
    final PsiClass psiTargetClass = ejb.getEjbClass().getValue();
    // A CmpVersion_2_X bean maps to PROPERTY access; any other version, or none, maps to FIELD.
    final AccessType accessType = ejb.getCmpVersion().getValue() == CmpVersion.CmpVersion_2_X? AccessType.PROPERTY : AccessType.FIELD;
    // Attributes are passed to createAnnotation as name, value and default-value triples. Here the
    // abstract schema name is the value and the class's simple name the default.
    createAnnotation(psiTargetClass, "javax.persistence.Entity", true,
                     "name", AnnotationTextUtil.quote(ejb.getAbstractSchemaName().getValue()),
                     AnnotationTextUtil.quote(psiTargetClass.getName()));

    Set<String> fieldNames = new HashSet<String>();
    final Set<String> pkFieldNames;
    // A single primkey-field names the id directly.
    if (ejb.getPrimkeyField().getStringValue() != null) {
      pkFieldNames = Collections.singleton(ejb.getPrimkeyField().getStringValue());
    } else if (ejb.getPrimKeyClass().getValue() != null) {
      pkFieldNames = new LinkedHashSet<String>();

      PsiClass pkClass = ejb.getPrimKeyClass().getValue();
      // With a composite key class, each public, non-static field is one id component; a key class
      // with id and code yields the set {id, code} and an @IdClass naming that class.
      for (PsiField psiField : pkClass.getAllFields()) {
        if (psiField.hasModifierProperty(PsiModifier.PUBLIC) &&
            !psiField.hasModifierProperty(PsiModifier.STATIC) && !psiField.hasModifierProperty(PsiModifier.PRIVATE)) {
          pkFieldNames.add(psiField.getName());
        }
      }

      if (pkFieldNames.size() > 0) {
        createAnnotation(psiTargetClass, "javax.persistence.IdClass", true, "value", pkClass.getQualifiedName() + ".class", null);
      }

      // Property access needs getters and setters on the key class for every component.
      if (accessType == AccessType.PROPERTY) {
        for (String name : pkFieldNames) {
          ensureFieldAccessorsImplemented(pkClass, name);
        }
      }
    } else {
      pkFieldNames = Collections.emptySet();
    }

    // Every CMP field name is recorded so the transient pass below leaves it alone.
    for (CmpField cmpField : ejb.getCmpFields()) {
      String fieldName = cmpField.getFieldName().getValue();
      fieldNames.add(fieldName);

      PsiMember member = cmpField.getPsiMember();
      if (member == null) continue;
      if (member instanceof PsiMethod) {
        // An abstract CMP getter gets a real field and concrete accessors of its return type.
        ensureFieldAccessorsImplemented(psiTargetClass, fieldName, ((PsiMethod)member).getReturnType());
      }
      if (pkFieldNames.contains(fieldName)) {
        createAnnotation(member, "javax.persistence.Id", true);
      } else {
        createAnnotation(member, "javax.persistence.Basic", true);
      }
    }

    // CMR fields are matched to a Java member by access type. Property access uses the getter and
    // makes sure a backing field and accessors exist. A getter that returns this bean's own local
    // interface is retyped to the bean class.
    for (CmrField cmrField : ejb.getCmrFields()) {
      String fieldName = cmrField.getCmrFieldName().getValue();
      if (fieldName == null) continue;
      fieldNames.add(fieldName);

      EntityBean targetEjb = cmrField.getOppositeEntity();
      PsiMember psiMember;
      PsiType propertyType;
      if (accessType == AccessType.FIELD) {
        psiMember = psiTargetClass.findFieldByName(fieldName, false);
        // A relationship whose field or getter is missing gets no annotation.
        if (psiMember == null) continue;
        propertyType = ((PsiField)psiMember).getType();
      } else if (accessType == AccessType.PROPERTY) {
        psiMember = PropertyUtil.findPropertyGetter(psiTargetClass, fieldName, false, false);
        if (psiMember == null) continue;

        PsiType returnType = ((PsiMethod)psiMember).getReturnType();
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
      // Only the side that is not the relationship source names the owning field in mappedBy.
      String mappedBy = cmrField.isRelationshipSource()? null : targetFieldName;
      // Cascade REMOVE is added only when cascade-delete is explicitly true.
      String cascades = cmrField.getCascadeDelete().getValue() == Boolean.TRUE ?
                        AnnotationTextUtil.createStringArrayInitializer(Collections.singletonList("REMOVE"), "javax.persistence.CascadeType.", null) :
                        null;

      // This side MANY with the other side MANY gives ManyToMany; MANY to ONE gives ManyToOne,
      // which has no mappedBy; ONE to MANY gives OneToMany; anything else gives OneToOne.
      if (multiplicity == Multiplicity.MANY) {
        if (targetMultiplicity == Multiplicity.MANY) {
          createAnnotation(psiMember, "javax.persistence.ManyToMany", true,
                           "cascade", cascades, null,
                           "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
                           "targetEntity", targetEntityName, targetEntityNameDef
          );
        } else {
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

    // With field access, every non-static field that is neither a CMP nor a CMR field becomes
    // @Transient, so JPA does not persist it.
    if (psiTargetClass != null && accessType == AccessType.FIELD) {
      for (PsiField psiField: psiTargetClass.getFields()) {
        if (psiField.hasModifierProperty(PsiModifier.STATIC)) continue;
        String name = psiField.getName();
        if (!fieldNames.contains(name)) {
          createAnnotation(psiField, "javax.persistence.Transient", true);
        }
      }
    } else if (psiTargetClass != null && accessType == AccessType.PROPERTY) {
      // With property access, the same applies to simple getters whose property name was not
      // recorded above.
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

    // Each finder query becomes a NamedQuery named after its query method, and all of them are
    // combined into a single NamedQueries annotation.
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

  // Migrates a session bean in a fixed order: type annotation, removal of the opposite type
  // annotation, web service annotation, interfaces, environment, method metadata, interceptor
  // methods, class metadata, and finally removal of javax.ejb.SessionBean with lifecycle
  // annotations on the remaining overrides.
  private void migrateSession(SessionBean ejb) throws Exception {
    if (!ensureClassExists(ejb.getEjbClass(), ejb.getEjbName().getValue())) return;

    final boolean isStateful = ejb.getSessionType().getValue() == SessionType.STATEFUL;
    createEjbTypeAnnotation(ejb, isStateful ? "javax.ejb.Stateful" : "javax.ejb.Stateless");
    // A bean switched between stateful and stateless must not keep the old type annotation.
    dropElement(findAnnotation(ejb.getEjbClass().getValue(), !isStateful ? "javax.ejb.Stateful" : "javax.ejb.Stateless"));

    // Only stateless beans with a service-endpoint interface get @WebService; any other session
    // bean loses an existing one.
    if (!isStateful && ejb.getServiceEndpoint().getStringValue() != null) {
      createAnnotation(ejb.getEjbClass().getValue(), "javax.jws.WebService", true, "endpointInterface",
                       AnnotationTextUtil.quote(ejb.getServiceEndpoint().getStringValue()), null);
    }
    else {
      dropElement(findAnnotation(ejb.getEjbClass().getValue(), "javax.jws.WebService"));
    }

    migrateInterfaces(ejb);

    migrateEnvironmentInternal(ejb.getEjbClass().getValue(), ejb);

    migrateMethodsMetaData(ejb.getEjbClass(), EjbUtil.getEjbMethods(ejb));
    migrateInterceptorMethodsMetaData(ejb);
    migrateClassMetaData(ejb);

    // Runs after method metadata, because the overrides it deletes could otherwise be annotated by
    // earlier steps.
    PsiMethod[] foundMethods = removeSuperClassAndMethods(ejb.getEjbClass().getValue(), "javax.ejb.SessionBean");

    annotateStandardMethods(ejb, foundMethods);
  }

  // Same sequence as for session beans, with javax.ejb.MessageDrivenBean as the removed supertype.
  private void migrateMessageDriven(MessageDrivenBean ejb) throws Exception {
    if (!ensureClassExists(ejb.getEjbClass(), ejb.getEjbName().getValue())) return;

    createEjbTypeAnnotation(ejb, "javax.ejb.MessageDriven");

    migrateEnvironmentInternal(ejb.getEjbClass().getValue(), ejb);

    migrateMethodsMetaData(ejb.getEjbClass(), EjbUtil.getEjbMethods(ejb));
    migrateInterceptorMethodsMetaData(ejb);
    migrateClassMetaData(ejb);

    PsiClass foundClass = ejb.getEjbClass().getValue();
    PsiMethod[] foundMethods = removeSuperClassAndMethods(foundClass, "javax.ejb.MessageDrivenBean");

    annotateStandardMethods(ejb, foundMethods);
  }

  // Interceptors have only environment entries and interceptor methods to migrate.
  private void migrateInterceptor(final Interceptor interceptor) throws Exception {
    if (!ensureClassExists(interceptor.getInterceptorClass(), interceptor.getInterceptorClass().getStringValue())) return;

    migrateEnvironmentInternal(interceptor.getInterceptorClass().getValue(), interceptor);
    migrateInterceptorMethodsMetaData(interceptor);
  }

  // Copies method-level descriptor data onto each bean method when copying from XML is enabled.
  // For every attribute, a value present in the descriptor adds or merges the annotation, and an
  // absent value drops an existing one, so the annotations end up matching the merged model.
  // Methods that resolve to another class are skipped.
  private void migrateMethodsMetaData(GenericValue<PsiClass> targetClass, final Collection<? extends EjbMethod> methods) throws Exception {
    if (!myConfiguration.isCopyFromXml()) return;
    final PsiClass psiTargetClass = targetClass.getValue();
    for (EjbMethod m : methods) {
      if (m instanceof JamElement) continue; // already JDK5 styled
      final PsiMethod psiMethod = m.getPsiMethod();
      if (psiMethod != null && psiMethod.getContainingClass() == psiTargetClass) { // migrate only own methods
        final TransAttribute transaction = m.getTransactionAttribute().getValue();
        if (transaction != null) {
          // The annotation value is the prefix plus the enum constant's name.
          createAnnotation(psiMethod, "javax.ejb.TransactionAttribute", true, "value", TRANSACTION_TYPE_PREFIX + transaction.name(), null);
        } else {
          dropElement(findAnnotation(psiMethod, "javax.ejb.TransactionAttribute"));
        }

        if (Boolean.TRUE.equals(m.isRemoveMethod().getValue())) {
          // retainIfException is set only when the descriptor states it.
          final Boolean retainIfException = m.isRetainIfException().getValue();
          if (retainIfException != null) {
            createAnnotation(psiMethod, "javax.ejb.Remove", true, "retainIfException", retainIfException.toString(), null);
          } else {
            createAnnotation(psiMethod, "javax.ejb.Remove", true);
          }
        } else {
          dropElement(findAnnotation(psiMethod, "javax.ejb.Remove"));
        }

        setupBooleanAnnotation(m.isDenyAll(), psiMethod, "javax.annotation.security.DenyAll");
        setupBooleanAnnotation(m.isPermitAll(), psiMethod, "javax.annotation.security.PermitAll");

        final Collection<? extends GenericValue<? extends SecurityRole>> rolesAllowed = m.getRolesAllowed();
        if (rolesAllowed.size() > 0) {
          // Passes false as the merge flag, unlike the other calls here.
          createAnnotation(psiMethod, "javax.annotation.security.RolesAllowed", false, "value",
                           AnnotationTextUtil.createGenericValueArrayInitializer(rolesAllowed, "\""), null);
        } else {
          dropElement(findAnnotation(psiMethod, "javax.annotation.security.RolesAllowed"));
        }

        // The Init value is the name of the matching home create method.
        final GenericValue<String> init = m.getInit();
        if (init.getValue() != null) {
          createAnnotation(psiMethod, "javax.ejb.Init", true, "value", AnnotationTextUtil.quote(init.getValue()), null);
        } else {
          dropElement(findAnnotation(psiMethod, "javax.ejb.Init"));
        }

        setupBooleanAnnotation(m.isTimeoutMethod(), psiMethod, "javax.ejb.Timeout");


        if (m.getMethodInterceptors().size() > 0) {
          createAnnotation(psiMethod, "javax.interceptor.Interceptors", true, "value",
                               AnnotationTextUtil.createGenericValueArrayInitializer(m.getMethodInterceptors(), null, ".class"), null);
        } else {
          dropElement(findAnnotation(psiMethod, "javax.interceptor.Interceptors"));
        }

        setupBooleanAnnotation(m.isExcludeDefaultInterceptors(), psiMethod,
                               "javax.interceptor.ExcludeDefaultInterceptors");

        setupBooleanAnnotation(m.isExcludeClassInterceptors(), psiMethod,
                               "javax.interceptor.ExcludeClassInterceptors");
      }
    }
  }

  // Turns a three-state descriptor flag into a marker annotation: true adds it, false drops an
  // existing one, and null leaves the source unchanged.
  private void setupBooleanAnnotation(final GenericValue<Boolean> value, final PsiModifierListOwner psiObject, final String annotationName) throws Exception {
    final Boolean booleanValue = value.getValue();
    if (Boolean.TRUE.equals(booleanValue)) {
      createAnnotation(psiObject, annotationName, true);
    } else if (Boolean.FALSE.equals(booleanValue)) {
      dropElement(findAnnotation(psiObject, annotationName));
    }
  }

  // Moves class-level interceptor settings shared by every bean kind; does nothing unless copying
  // from XML.
  private void migrateBaseClassMetaData(final EnterpriseBean ejb) throws Exception {
    if (!myConfiguration.isCopyFromXml()) return;

    if (ejb.getClassInterceptors().size() > 0) {
      createAnnotation(ejb.getEjbClass().getValue(), "javax.interceptor.Interceptors", true, "value",
                       AnnotationTextUtil.createGenericValueArrayInitializer(ejb.getClassInterceptors(), null, ".class"), null);
    } else {
      dropElement(findAnnotation(ejb.getEjbClass().getValue(), "javax.interceptor.Interceptors"));
    }

    setupBooleanAnnotation(ejb.isExcludeDefaultInterceptors(), ejb.getEjbClass().getValue(),
                           "javax.interceptor.ExcludeDefaultInterceptors");
  }

  // Entity beans that stay EJBs also carry security role references.
  private void migrateClassMetaData(final EntityBean ejb) throws Exception {
    migrateBaseClassMetaData(ejb);
    if (!myConfiguration.isCopyFromXml()) return;

    setSecurityRoleRefs(ejb.getEjbClass().getValue(), ejb.getSecurityRoleRefs());
  }

  // Session beans additionally get transaction management type and declared roles.
  private void migrateClassMetaData(final SessionBean ejb) throws Exception {
    migrateBaseClassMetaData(ejb);
    if (!myConfiguration.isCopyFromXml()) return;
    PsiClass targetClass = ejb.getEjbClass().getValue();
    setTransactionManagementType(targetClass, ejb.getTransactionManagementType());

    setSecurityRoleRefs(targetClass, ejb.getSecurityRoleRefs());
  }

  // Message-driven beans get transaction management when copying from XML, and always have their
  // legacy XML settings moved into activation-config properties.
  private void migrateClassMetaData(final MessageDrivenBean ejb) throws Exception {
    migrateBaseClassMetaData(ejb);
    if (myConfiguration.isCopyFromXml()) {
      PsiClass targetClass = ejb.getEjbClass().getValue();
      setTransactionManagementType(targetClass, ejb.getTransactionManagementType());
    }
    // Acknowledge mode, message selector, destination type and subscription durability are
    // re-added as activation-config properties, and their original tags are dropped. Both kinds of
    // edit are keyed by tags of the same descriptor element.
    final com.intellij.javaee.model.xml.ejb.MessageDrivenBean domEjb =
      ModelMergerUtil.getImplementation(ejb, com.intellij.javaee.model.xml.ejb.MessageDrivenBean.class);
    if (domEjb != null) {
      final String acknowledgeMode = domEjb.getAcknowledgeMode().getStringValue();
      final String messageSelectorMode = domEjb.getMessageSelector().getValue();
      final MessageDrivenDestinationType messageDrivenDestinationType = domEjb.getMessageDrivenDestination().getDestinationType().getValue();
      final SubscriptionDurabilityType subscriptionDurabilityType = domEjb.getMessageDrivenDestination().getSubscriptionDurability().getValue();
      if (acknowledgeMode != null) {
        addActivationConfigProperty(domEjb, "acknowledgeMode", acknowledgeMode);
      }
      if (messageSelectorMode != null) {
        addActivationConfigProperty(domEjb, "messageSelector", messageSelectorMode);
      }

      if (messageDrivenDestinationType!=null) {
        addActivationConfigProperty(domEjb, "destinationType", messageDrivenDestinationType.getValue());
      }
      if (subscriptionDurabilityType != null) {
        addActivationConfigProperty(domEjb, "subscriptionDurability", subscriptionDurabilityType.getValue());
      }


      dropElement(domEjb.getAcknowledgeMode());
      dropElement(domEjb.getMessageDrivenDestination());
      dropElement(domEjb.getMessageSelector());
    }
  }

  // Queues the creation of one activation-config-property with the given name and value; the
  // preview shows the escaped XML to be added.
  private void addActivationConfigProperty(final com.intellij.javaee.model.xml.ejb.MessageDrivenBean domEjb, final String name, final String value) {
    addUsageInfo(new MyUsageInfo(domEjb.getXmlTag()) {
      public Collection<PsiElement> processUsage() throws Exception {
        if (getElement() == null || !canModify(getElement())) return Collections.emptyList();
        ActivationConfigProperty p = domEjb.getActivationConfig().addActivationConfigProperty();
        p.getActivationConfigPropertyName().setValue(name);
        p.getActivationConfigPropertyValue().setValue(value);
        return Collections.emptyList();
      }

      protected String getTooltipTextInternal() {
        final String tag = XmlStringUtil.escapeString(
          "<activation-config-property>" +
          "<activation-config-property-name>" + name + "</activation-config-property-name>" +
          "<activation-config-property-value>" + value + "</activation-config-property-value>" +
          "</activation-config-property>");
        return J2EEBundle.message("apply.javaee.style.usage.add", tag);
      }
    });
  }

  // Collects role names from the security-role-refs into one DeclareRoles annotation; with no
  // refs, an existing one is dropped.
  private void setSecurityRoleRefs(PsiClass psiTargetClass, Collection<? extends SecurityRoleRef> securityRoleRefs) throws Exception {
    ArrayList<String> strings = new ArrayList<String>(securityRoleRefs.size());
    for (SecurityRoleRef securityRoleRef : securityRoleRefs) {
      strings.add(securityRoleRef.getRoleName().getStringValue());
    }
    if (strings.size() > 0) {
      createAnnotation(psiTargetClass, "javax.annotation.security.DeclareRoles", true, "value",
                       AnnotationTextUtil.createStringArrayInitializer(strings, "\""), null);
    } else {
      dropElement(findAnnotation(psiTargetClass, "javax.annotation.security.DeclareRoles"));
    }
  }

  private void setTransactionManagementType(final PsiClass psiTargetClass,
                                            final GenericValue<TransactionType> type) throws Exception {
    // A null type drops the annotation, so the class reflects the descriptor.
    if (type.getValue() != null) {
      createAnnotation(psiTargetClass, "javax.ejb.TransactionManagement", true, "value",
                       TRANSACTION_MANAGEMENT_TYPE_PREFIX + type.getValue().name(), null);
    } else {
      dropElement(findAnnotation(psiTargetClass, "javax.ejb.TransactionManagement"));
    }
  }

  // Maps session lifecycle methods to annotations: ejbRemove becomes PreDestroy, ejbActivate
  // PostActivate, ejbPassivate PrePassivate, and setSessionContext is marked for resource
  // injection. Other names are left alone.
  private void annotateStandardMethods(final SessionBean ejb, final PsiMethod[] foundMethods) throws Exception {
    for (PsiMethod method : foundMethods) {
      final String methodName = method.getName();
      if ("ejbRemove".equals(methodName)) {
        createAnnotation(method, "javax.annotation.PreDestroy", true);
      } else if ("ejbActivate".equals(methodName)) {
        createAnnotation(method, "javax.ejb.PostActivate", true);
      } else if ("ejbPassivate".equals(methodName)) {
        createAnnotation(method, "javax.ejb.PrePassivate", true);
      } else if ("setSessionContext".equals(methodName)) {
        createAnnotation(method, "javax.annotation.Resource", true);
      }
    }
  }

  // Message-driven counterpart: ejbRemove becomes PreDestroy and setMessageDrivenContext is marked
  // for resource injection.
  private void annotateStandardMethods(final MessageDrivenBean ejb, final PsiMethod[] foundMethods) throws Exception {
    for (PsiMethod method : foundMethods) {
      final String methodName = method.getName();
      if ("ejbRemove".equals(methodName)) {
        createAnnotation(method, "javax.annotation.PreDestroy", true);
      } else if ("setMessageDrivenContext".equals(methodName)) {
        createAnnotation(method, "javax.annotation.Resource", true);
      }
    }
  }

  // Makes a field, simple getter or simple setter declare the given type, by queuing a replacement
  // of its type element when the canonical texts differ. Other methods and a null member are left
  // alone.
  private void ensurePropertyType(final PsiMember psiMember, final PsiType type) {
    if (psiMember == null) return;

    PsiElement typeElement;
    if (psiMember instanceof PsiField) {
      final PsiField field = (PsiField)psiMember;
      if (Comparing.equal(field.getType().getCanonicalText(), type.getCanonicalText())) return;
      typeElement = field.getTypeElement();
    }
    else if (psiMember instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)psiMember;
      if (PropertyUtil.isSimplePropertyGetter(method)) {
        if (Comparing.equal(method.getReturnType().getCanonicalText(), type.getCanonicalText())) return;
        typeElement = method.getReturnTypeElement();
      }
      else if (PropertyUtil.isSimplePropertySetter(method)) {
        PsiParameter parameter = method.getParameterList().getParameters()[0];
        if (Comparing.equal(parameter.getType().getCanonicalText(), type.getCanonicalText())) return;
        typeElement = parameter.getTypeElement();
      }
      else {
        return;
      }
    } else return;

    final PsiTypeElement typeElement1 = JavaPsiFacade.getInstance(psiMember.getProject()).getElementFactory().createTypeElement(type);
    addUsageInfo(new ReplaceElementUsageInfo(typeElement, typeElement1));
  }

  // Generates any missing getter or setter for a key-class property from its field; the field may
  // be inherited, since the search includes supertypes.
  private void ensureFieldAccessorsImplemented(final PsiClass psiTargetClass, final String propertyName) {
    PsiField field = psiTargetClass.findFieldByName(propertyName, true);
    final PsiMethod getter = PropertyUtil.findPropertyGetter(psiTargetClass, propertyName, false, true);
    final PsiMethod setter = PropertyUtil.findPropertySetter(psiTargetClass, propertyName, false, true);
    if (getter == null) {
      final PsiMethod psiProto = PropertyUtil.generateGetterPrototype(field);
      addUsageInfo(new AddElementUsageInfo(psiTargetClass, null, psiTargetClass, null, true, Collections.singletonList(psiProto)));
    }
    if (setter == null) {
      final PsiMethod psiProto = PropertyUtil.generateSetterPrototype(field);
      addUsageInfo(new AddElementUsageInfo(psiTargetClass, null, psiTargetClass, null, true, Collections.singletonList(psiProto)));
    }

  }

  // Makes a CMP property concrete. A private field is created when missing, abstract accessors
  // lose abstract and get the body of a generated accessor, and field and accessors are all set to
  // the given type. The new field exists only in the queue, so the prototypes are generated from
  // that non-physical field.
  private void ensureFieldAccessorsImplemented(final PsiClass psiTargetClass, final String propertyName, final PsiType type) throws Exception {
    PsiField field = psiTargetClass.findFieldByName(propertyName, false);
    final PsiMethod getter = PropertyUtil.findPropertyGetter(psiTargetClass, propertyName, false, false);
    final PsiMethod setter = PropertyUtil.findPropertySetter(psiTargetClass, propertyName, false, false);

    final PsiElementFactory factory = JavaPsiFacade.getInstance(psiTargetClass.getProject()).getElementFactory();
    if (field == null) {
      field = factory.createField(propertyName, type);
      PsiUtil.setModifierProperty(field, PsiModifier.PRIVATE, true);
      addUsageInfo(new AddElementUsageInfo(psiTargetClass, null, psiTargetClass, null, true, Collections.singletonList(field)));
    }

    if (getter != null) {
      // The abstract check doubles as the removal, so only accessors that were abstract receive a
      // body.
      if (removeModifierListElement(getter, PsiModifier.ABSTRACT)) {
        final PsiMethod psiProto = PropertyUtil.generateGetterPrototype(field);
        addUsageInfo(new AddElementUsageInfo(getter, null, getter, null, false, Collections.singletonList(psiProto.getBody())));
      }
    }

    if (setter != null) {
      if (removeModifierListElement(setter, PsiModifier.ABSTRACT)) {
        final PsiMethod psiProto = PropertyUtil.generateSetterPrototype(field);
        PsiParameter[] newParameters = psiProto.getParameterList().getParameters();
        PsiParameter[] oldParameters = setter.getParameterList().getParameters();
        assert newParameters.length == 1;
        assert oldParameters.length == 1;
        // The generated body uses the prototype's parameter name, so the existing parameter is
        // renamed to match.
        if (!Comparing.equal(newParameters[0].getName(), oldParameters[0].getName())) {
          addUsageInfo(new ReplaceElementUsageInfo(oldParameters[0].getNameIdentifier(), newParameters[0].getNameIdentifier()));
        }
        addUsageInfo(new AddElementUsageInfo(setter, null, setter, null, false, Collections.singletonList(psiProto.getBody())));
      }
    }

    ensurePropertyType(field, type);
    ensurePropertyType(getter, type);
    ensurePropertyType(setter, type);
  }

  // When the configuration keeps home interfaces, they are annotated and the component interfaces
  // become business interfaces. Otherwise homes are merged into the component interfaces and
  // deleted, and stale home annotations are dropped. Business interfaces already declared in the
  // descriptor are added in both cases.
  private void migrateInterfaces(final SessionBean ejb) throws Exception {
    final PsiClass ejbClass = ejb.getEjbClass().getValue();

    if (myConfiguration.isHomeInterfaceEnabled(ejb)) {
      addHomeInterface(ejb, ejb.getHome(), true);
      addHomeInterface(ejb, ejb.getLocalHome(), false);
      migrateComponentToBusinessInterface(ejb, ejb.getRemote(), true);
      migrateComponentToBusinessInterface(ejb, ejb.getLocal(), false);
    } else {
      migrateHomeAndComponentInterface(ejb, ejb.getHome(), ejb.getRemote(), true);
      migrateHomeAndComponentInterface(ejb, ejb.getLocalHome(), ejb.getLocal(), false);

      dropElement(findAnnotation(ejbClass, "javax.ejb.RemoteHome"));
      dropElement(findAnnotation(ejbClass, "javax.ejb.LocalHome"));
    }

    for (GenericValue<PsiClass> value : ejb.getBusinessRemotes()) {
      addBusinessInterface(ejb, value, true);
    }

    for (GenericValue<PsiClass> value : ejb.getBusinessLocals()) {
      addBusinessInterface(ejb, value, false);
    }
  }

  // Annotates the bean class with RemoteHome or LocalHome, and marks each ejbCreate that matches a
  // home create method with Init. For example, createWithName(String) matches
  // ejbCreateWithName(String) and gets Init("createWithName").
  private void addHomeInterface(SessionBean ejb, GenericValue<PsiClass> homeClass, boolean remoteFlag) throws Exception {
    final PsiClass psiHomeClass = homeClass.getValue();
    if (psiHomeClass == null) {
      return;
    }

    final String annotationName = remoteFlag ? "javax.ejb.RemoteHome" : "javax.ejb.LocalHome";

    createAnnotation(ejb.getEjbClass().getValue(), annotationName,
                     true, "value", psiHomeClass.getQualifiedName() + ".class", null);

    for (PsiMethod method : psiHomeClass.getAllMethods()) {
      if ( method.getName().startsWith("create")) {
        PsiMethod ejbMethod = findClassMethod(ejb.getEjbClass().getValue(), method, true);
        if (ejbMethod != null) {
          createAnnotation(ejbMethod, "javax.ejb.Init", true, "value", AnnotationTextUtil.quote(method.getName()), null);
        }
      }
    }
  }

  // Folds a home interface into its component interface. Each create method missing from the
  // component interface is copied there returning void and without RemoteException, and the bean's
  // ejbCreateX is renamed to createX. The home class, its descriptor tag and javadoc references to
  // it are then dropped, and its method-intf entries are rewritten. The pair is recorded for
  // client migration. Nothing happens without a component interface.
  private void migrateHomeAndComponentInterface(final SessionBean ejb,
                                                final GenericValue<PsiClass> homeClass,
                                                final GenericValue<PsiClass> intfClass, boolean remoteFlag) throws Exception {
    final PsiClass psiHomeClass = homeClass.getValue();
    final PsiClass psiIntfClass = intfClass.getValue();

    if (psiIntfClass == null) {
      return;
    }

    if (psiHomeClass != null) {
      for (PsiMethod method : psiHomeClass.getAllMethods()) {
        if ( method.getName().startsWith("create")) {
          PsiMethod ejbMethod = findClassMethod(ejb.getEjbClass().getValue(), method, true);

          final PsiMethod intfMethod = findClassMethod(psiIntfClass, method, false);
          if (intfMethod == null) {
            // copy home method to component interface
            String methodText = JavaCodeStyleManager.getInstance(method.getProject()).qualifyClassReferences(method.copy()).getText();
            PsiMethod psiCopy = JavaPsiFacade.getInstance(psiIntfClass.getProject()).getElementFactory().createMethodFromText(methodText, null);

            // The copy is non-physical, so it is edited directly rather than through a queued
            // edit.
            psiCopy.getReturnTypeElement().replace(JavaPsiFacade.getInstance(psiIntfClass.getProject()).getElementFactory()
              .createTypeElement(PsiType.VOID));
            PsiUtil.removeException(psiCopy, "java.rmi.RemoteException");
            PsiElement rmeClass = JavaPsiFacade.getInstance(method.getProject()).findClass("java.rmi.RemoteException", method.getResolveScope());
            if (rmeClass != null) {
              // Removes @throws javadoc tags for RemoteException from the copy as well as the
              // throws clause.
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
      // Must run before client migration, which reads homeReplaceMap.
      migrateHomeMethodDomReferences(ejb, remoteFlag);
      dropJavaDocTagReferences(psiHomeClass, GlobalSearchScope.moduleScope(ModuleUtil.findModuleForPsiElement(psiHomeClass)));
      homeReplaceMap.put(psiHomeClass, psiIntfClass);
    }

    migrateComponentToBusinessInterface(ejb, intfClass, remoteFlag);
  }

  // Moves this bean's home method entries in transactions and permissions to the business
  // interface. It is skipped when copied tags are deleted, because those entries go with the bean
  // anyway.
  private void migrateHomeMethodDomReferences(final SessionBean ejb, final boolean remoteFlag) {
    if (myConfiguration.isDeleteCopiedXmlTags()) {
      return;
    }

    final String name = ejb.getEjbName().getValue();
    final EjbBase ejbBase = getDomElement(ejb);
    final EjbJar ejbJar = ejbBase == null ? null : ejbBase.getParentOfType(EjbJar.class, true);
    if (name == null || ejbJar == null) return;

    Processor<MethodContainer> processor = methodContainer -> migrateHomeMethodEntries(remoteFlag, name, methodContainer);
    ContainerUtil.process(ejbJar.getAssemblyDescriptor().getContainerTransactions(), processor);
    ContainerUtil.process(ejbJar.getAssemblyDescriptor().getMethodPermissions(), processor);
  }

  // Turns a component interface into a business interface. EJBObject or EJBLocalObject is removed
  // along with its empty overrides, the bean is annotated and made to implement the interface,
  // remote methods lose RemoteException, and in the descriptor the remote or local tag is replaced
  // by business-remote or business-local.
  private void migrateComponentToBusinessInterface(final SessionBean ejb, final GenericValue<PsiClass> intfClass,
                                                   final boolean remoteFlag) throws Exception {
    final PsiClass psiIntfClass = intfClass.getValue();

    if (psiIntfClass == null) {
      return;
    }

    // remove the component interface super class
    String superClass = remoteFlag ? "javax.ejb.EJBObject" : "javax.ejb.EJBLocalObject";
    removeSuperClassAndMethods(psiIntfClass, superClass);

    addBusinessInterface(ejb, intfClass, remoteFlag);

    if (remoteFlag) {
      for (PsiMethod method : psiIntfClass.getMethods()) {
        removeThrowsElement(method, "java.rmi.RemoteException");
      }
    }

    DomElement element = getDomElement(intfClass);
    dropElement(element);
    final com.intellij.javaee.model.xml.ejb.SessionBean domEjb = getDomElement(ejb);
    if (domEjb != null) {
      addUsageInfo(new MyUsageInfo(domEjb.getXmlTag()) {
        public Collection<PsiElement> processUsage() throws Exception {
          // addBusinessRemote or addBusinessLocal is called before the read-only check.
          GenericDomValue<PsiClass> businessClass = remoteFlag ?
                                                       domEjb.addBusinessRemote() :
                                                       domEjb.addBusinessLocal();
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

  // Deletes javadoc tags, such as @see or @throws, that reference an element being removed, within
  // the given scope.
  private void dropJavaDocTagReferences(PsiElement toDeleteElement, SearchScope scope) {
    if (toDeleteElement != null) {
      for (PsiReference ref : ReferencesSearch.search(toDeleteElement, scope)) {
        PsiDocTag tag = PsiTreeUtil.getParentOfType(ref.getElement(), PsiDocTag.class);
        if (tag != null) {
          dropElement(tag);
        }
      }
    }
  }

  // Adds Remote or Local with the interface literal in a one-element array, and adds the interface
  // to the implements list.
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

  // Does nothing when the implements list already names the interface by qualified name; otherwise
  // queues the reference to be added to that list.
  private void addInterfaceToImplementsList(PsiClass psiClass, PsiClass psiInterface) throws Exception {
    final PsiReferenceList implementsList = psiClass.getImplementsList();
    assert implementsList != null;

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

  // Finds a library method by signature: the pattern text is parsed so findMethodBySignature can
  // compare name and parameter types. Returns null when the class is not in the resolve scope.
  private PsiMethod findClassMethod(PsiElement context, String className, String methodPattern)
    throws IncorrectOperationException
  {
    final PsiClass psiClass = findClass(className, context);
    if (psiClass == null) {
      return null;
    }
    PsiMethod psiPatternMethod = JavaPsiFacade.getInstance(context.getProject()).getElementFactory().createMethodFromText(methodPattern, null);
    return psiClass.findMethodBySignature(psiPatternMethod, false);
  }

  // Finds a method in psiClass whose parameter types have the same canonical text, by name or with
  // the ejb prefix. With ejbPrefix, create(String) becomes ejbCreate(String); ejbCreate(int) fails
  // on the first parameter and is skipped.
  private PsiMethod findClassMethod(PsiClass psiClass, final PsiMethod intfMethod, boolean ejbPrefix) {
    String expectedName = intfMethod.getName();
    expectedName = ejbPrefix ? "ejb" + Character.toUpperCase( expectedName.charAt(0)) + expectedName.substring(1) : expectedName;

    final PsiParameter[] parameters = intfMethod.getParameterList().getParameters();
    for (PsiMethod psiMethod : psiClass.findMethodsByName(expectedName, false)) {
      PsiParameter[] parameters1 = psiMethod.getParameterList().getParameters();
      if ( parameters.length == parameters1.length) {
        // Runs one step past the last index; reaching i == length means every parameter type
        // matched.
        for (int i = 0; i <= parameters.length; i++) {
          // all parameter types matched
          if (i == parameters.length) {
            return psiMethod;
          }

          String paramText = parameters[i].getType().getCanonicalText();
          String paramText1 = parameters1[i].getType().getCanonicalText();
          if (!paramText.equals(paramText1)) break;
        }
      }
    }
    return null;
  }

  // Queues removal of throws entries with the given qualified name, or all entries when className
  // is null, together with the method's javadoc tags that reference each removed exception.
  private void removeThrowsElement(PsiMethod method, String className)
    throws Exception
  {
    final PsiJavaCodeReferenceElement[] refs = method.getThrowsList().getReferenceElements();
    for (PsiJavaCodeReferenceElement ref : refs) {
      if (className == null || className.equals(ref.getQualifiedName())) {
        dropElement(ref);
        dropJavaDocTagReferences(ref.resolve(), new LocalSearchScope(method));
      }
    }
  }

  // Returns the annotation present in the source only, not pending ones; callers pair it with
  // dropElement, which ignores null.
  private PsiAnnotation findAnnotation(PsiModifierListOwner object, String annotationName) throws Exception {
    assert object != null;
    final PsiModifierList modifierList = object.getModifierList();
    assert modifierList != null;
    return modifierList.findAnnotation(annotationName);
  }

  // Builds the MessageDriven annotation. The listener interface is written with a default deduced
  // from the interfaces that the class and its superclasses implement, ignoring
  // javax.ejb.MessageDrivenBean. Activation-config properties become nested annotations, or "{}"
  // when there are none.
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
      // Keeps the most specific interface while every implemented interface lies on one
      // inheritance line. An interface unrelated to the current candidate, such as
      // java.io.Serializable beside a listener interface, clears the default and stops the search.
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

      defaultListenerInterface = defaultInterface == null ?  null : defaultInterface.getCanonicalText() + ".class";
      messageListenerValue = messageListenerInterface.getQualifiedName() + ".class";
    } else {
      defaultListenerInterface = null;
      // Without a listener interface, Object is written and no default is given.
      messageListenerValue = "java.lang.Object.class";
    }

    String activationConfig;
    Collection<? extends com.intellij.javaee.model.common.ejb.ActivationConfigProperty> activationConfigProperties = ejb.getActivationConfigProperties();
    if ( activationConfigProperties.size() > 0) {
      ArrayList<String> initList = new ArrayList<String>();
      for(com.intellij.javaee.model.common.ejb.ActivationConfigProperty property : activationConfigProperties) {
        // Each pair becomes the text propertyName="...", propertyValue="...", later wrapped in an
        // ActivationConfigProperty annotation.
        initList.add(
          "propertyName" + "=" + AnnotationTextUtil.quote(property.getPropertyName().getValue()) + ", " +
            "propertyValue" + "=" + AnnotationTextUtil.quote(property.getPropertyValue().getValue()));
      }

      activationConfig = AnnotationTextUtil.createStringArrayInitializer(
        initList, "@javax.ejb.ActivationConfigProperty(", ")");
    } else {
      activationConfig = "{}";
    }

    createAnnotation(psiClass, annotationName, true,
                     "name", AnnotationTextUtil.quote(ejbName),
                     AnnotationTextUtil.quote(ejbNameDef),
                     "messageListenerInterface",
                     messageListenerValue,
                     defaultListenerInterface,
                     "activationConfig", activationConfig, null);
  }

  // Stateful or Stateless with the bean name; the class's simple name is given as the default.
  private void createEjbTypeAnnotation(SessionBean ejb, String annotationName) throws Exception {
    PsiClass psiClass = ejb.getEjbClass().getValue();
    String ejbNameDef = psiClass.getName();
    String ejbName = ejb.getEjbName().getValue();

    createAnnotation(psiClass, annotationName, true,
                     "name", AnnotationTextUtil.quote(ejbName),
                     AnnotationTextUtil.quote(ejbNameDef));
  }

  // Creates an updated reference annotation by merging descriptor values into currentAnnotation.
  // If the reference kind is unknown or no text is produced, currentAnnotation itself is returned,
  // and callers compare identity to decide whether to replace it.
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

    return text == null ? currentAnnotation :
           JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().createAnnotationFromText(text, null);
  }

  // Adds or updates one annotation through the queue. The base for merging is a pending
  // replacement or addition, if one exists, or else the annotation in the source. With neither, a
  // new annotation is queued as an addition. A pending edit has its new element swapped for the
  // merged text, and a source annotation alone is replaced. A null text from createAnnotationText
  // means there is nothing to write.
  private void createAnnotation(PsiModifierListOwner object, String annotationName, boolean merge,
                                String ... name_value) throws Exception {
    PsiModifierList modifierList = object.getModifierList();
    PsiAnnotation psiRealAnnotation = modifierList.findAnnotation(annotationName);
    final Ref<BaseUpdateUsageInfo> updateInfoRef = new Ref<BaseUpdateUsageInfo>();
    PsiAnnotation annotation = findAddedAnnotation(modifierList, psiRealAnnotation, annotationName, updateInfoRef);
    BaseUpdateUsageInfo updateUsageInfo = updateInfoRef.get();

    String text = AnnotationTextUtil.createAnnotationText(object, annotationName, merge, annotation, name_value);
    if (text == null) {
      return;
    }

    final PsiAnnotation psiAnnotation = JavaPsiFacade.getInstance(object.getProject()).getElementFactory().createAnnotationFromText(text, null);

    if (updateUsageInfo == null && psiRealAnnotation == null) {
      addUsageInfo(new AddElementUsageInfo(object, Boolean.FALSE, modifierList, null, true, Collections.singletonList((PsiElement)psiAnnotation)));
    } else if (updateUsageInfo != null) {
      updateUsageInfo.updateElement(psiRealAnnotation, psiAnnotation);
    } else {
      replaceElement(psiRealAnnotation, psiAnnotation);
    }
  }

  // Removes a directly listed supertype and its empty overrides. When the class and the supertype
  // differ in kind, as a class and an interface do, the implements list is searched; otherwise the
  // extends list. Overrides with no body or no statements are deleted. The non-empty ones are
  // returned, for example ejbRemove when ejbActivate was empty. An empty array comes back when the
  // supertype was not listed directly or cannot be found.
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
        if (body == null || body.getStatements().length == 0) {
          dropElement(psiMethod);
          iterator.remove();
        }
      }
    }

    return removed && result.size() > 0 ? result.toArray(new PsiMethod[result.size()]) : PsiMethod.EMPTY_ARRAY;
  }

  // Unchecked cast; callers choose T to match the DOM type they expect.
  private <T extends DomElement> T getDomElement(Object element) {
    return (T) ModelMergerUtil.getImplementation(element, DomElement.class);
  }

  // Migrates environment references for one bean or interceptor. JNDI names are collected in a
  // sorted set. When homes are being dropped or a non-default access style is chosen, lookups are
  // rewritten in four steps: JNDI lookups to injection, the remaining JNDI lookups to EJBContext
  // lookups, EJBContext lookups to injection, and injected members back to lookups. Names that
  // still need a class-level declaration go back into the set. Finally, member annotations and
  // class-level annotations are regenerated.
  private void migrateEnvironmentInternal(PsiClass psiTargetClass, EnvironmentGroup ejb) throws Exception {
    Set<String> jndiNames = new TreeSet<String>();
    HashMap<String, JavaeeReference> referenceMap = new HashMap<String, JavaeeReference>();
    rebuildJndiEnvironmentMap(ejb, referenceMap);
    jndiNames.addAll(referenceMap.keySet());

    if (willDropHomeInterfaces || myConfiguration.getPreferredAccess() != ApplyJavaeeStyleConfiguration.EnvironmentAccess.DEFAULT) {

      // TreeMaps keyed by offset process lookups top to bottom.
      Map<PsiMethodCallExpression, String> lookupUsagesJndi = new TreeMap<PsiMethodCallExpression, String>(createTopToBottomPsiComparator());
      Map<PsiMethodCallExpression, String> lookupUsagesEjbCtx = new TreeMap<PsiMethodCallExpression, String>(createTopToBottomPsiComparator());

      Set<PsiElement> contextObjects = new HashSet<PsiElement>();
      rebuildLookupUsagesMap(psiTargetClass, lookupUsagesJndi, contextObjects, "javax.naming.Context");
      rebuildLookupUsagesMap(psiTargetClass, lookupUsagesEjbCtx, contextObjects, "javax.ejb.EJBContext");
      // Names looked up in code are taken out while their lookups are rewritten; the rewriting
      // steps add back the ones that still need a declaration.
      jndiNames.removeAll(lookupUsagesJndi.values());
      jndiNames.removeAll(lookupUsagesEjbCtx.values());

      replaceLookupsWithInjection(psiTargetClass, ejb, lookupUsagesJndi, referenceMap, contextObjects, jndiNames, true);
      replaceJndiLookupsWithEjbContextLookups(psiTargetClass, ejb, lookupUsagesJndi);
      replaceLookupsWithInjection(psiTargetClass, ejb, lookupUsagesEjbCtx, referenceMap, contextObjects, jndiNames, false);

      replaceInjectionWithLookups(ejb, referenceMap, contextObjects, jndiNames, psiTargetClass);

      // Lookups left in the maps were not replaced, so their names still need class-level
      // declarations.
      jndiNames.addAll(lookupUsagesJndi.values());
      jndiNames.addAll(lookupUsagesEjbCtx.values());

      removeUnusedVariables(contextObjects);
      removeReferencesHomeTags(ejb);
    }

    updateReferenceAnnotations(ejb, referenceMap);
    updateClassLevelEnvironmentAnnotations(ejb, psiTargetClass, jndiNames, referenceMap);
  }

  // Rewrites annotations for references that exist both in the descriptor and as an annotation,
  // merging the descriptor values into them. The annotated member supplies the default name and
  // type: a setter gives its property name, and a field its own name and type. A class-level
  // annotation has no member and no defaults.
  private void updateReferenceAnnotations(EnvironmentGroup ejbEnvironment, Map<String, JavaeeReference> referenceMap) throws Exception {

    if (!myConfiguration.isCopyFromXml() || !myConfiguration.isEnlisted(ejbEnvironment)) return;

    for (JavaeeReference javaeeReference : referenceMap.values()) {
      JavaeeDomModelElement domElement = ModelMergerUtil.getImplementation(javaeeReference, JavaeeDomModelElement.class);
      JavaeeReferenceImpl annoElement = ModelMergerUtil.getImplementation(javaeeReference, JavaeeReferenceImpl.class);

      // only references present both in xml and as an annotation
      if (annoElement == null || domElement == null) continue;

      PsiAnnotation psiCurrentAnnotation = annoElement.getAnnotationRef().getPsiElement();

      PsiMember member = annoElement.getPsiMember();

      if (psiCurrentAnnotation == null) continue;

      String varName;
      String typeName;
      PsiClass containingClass;
      if (member instanceof PsiMethod) {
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

      assert containingClass != null;

      PsiAnnotation psiAnnotation = createReferenceAnnotation(containingClass, varName, javaeeReference, psiCurrentAnnotation, typeName);
      // An unchanged annotation is returned as the same object, so no edit is queued.
      if (psiCurrentAnnotation != psiAnnotation) {
        replaceElement(psiCurrentAnnotation, psiAnnotation);
      }
    }
  }

  // Drops home and local-home elements of ejb-refs whose target bean will not keep homes. An
  // ejb-link that does not resolve also counts as having no home.
  private void removeReferencesHomeTags(EnvironmentGroup ejbEnvironment) throws Exception {

    if (!willDropHomeInterfaces) return;

    JndiEnvironmentRefsGroup jndiEnv = ModelMergerUtil.getImplementation(ejbEnvironment, JndiEnvironmentRefsGroup.class);

    if (jndiEnv == null) return;

    for (EjbRef ejbRef : jndiEnv.getEjbRefs()) {
      if (!willHaveHomeInterface(ejbRef.getEjbLink().getValue())) {
        dropElement(ejbRef.getHome());
      }
    }

    for (EjbLocalRef ejbRef : jndiEnv.getEjbLocalRefs()) {
      if (!willHaveHomeInterface(ejbRef.getEjbLink().getValue())) {
        dropElement(ejbRef.getLocalHome());
      }
    }
  }

  // Follows an expression up to the variable that receives its value. The walk passes through
  // parentheses, casts, PortableRemoteObject.narrow calls and plain "=" assignments in which it is
  // the right-hand side. From the narrow call in "FooHome h = (FooHome) narrow(o, FooHome.class);"
  // it returns h. With resolve false, an assignment target is returned as its reference expression
  // instead of the resolved variable. Any other parent ends the walk with null.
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

  // True when psiClass is the element's resolved class type or inherits from it; a variable typed
  // javax.ejb.EJBHome accepts any home that extends it. Primitive, array and unresolved types give
  // false.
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


  // Collects the create calls made on a home object, starting from a variable, a method, or an
  // expression that produces the home. The walk goes up from the expression: it records variables
  // that receive the value, records create calls whose qualifier has the home type, and stops at a
  // statement. It then follows every reference to the recorded variables, recursing through
  // further assignments. Results accumulate in homeUsages, sorted by offset.
  private Set<PsiMethodCallExpression> findHomeCreateInvocationsByHomeUsage(PsiClass psiHomeClass,
                                                                            PsiElement psiStartUsage,
                                                                            Set<PsiMethodCallExpression> homeUsages) {

    ArrayList<PsiElement> variables = new ArrayList<PsiElement>();
    // A variable or method is kept only when its declared type matches the home.
    if (psiStartUsage instanceof PsiVariable || psiStartUsage instanceof PsiMethod) {
      if (checkElementType(psiStartUsage, psiHomeClass))
      variables.add(psiStartUsage);
    }
    else {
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
          PsiElement psiLeft = psiAssignmentExpression.getLExpression().getReference().resolve();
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
            // A reference that is not assigned onward counts when the nearest enclosing call's
            // name starts with create; here the name text is checked, not the qualifier's type.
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

  // Builds a local declaration of the interface type, with the initializer cast as needed. If the
  // initializer text cannot be parsed, the "$INVALID$" marker is used and the file is flagged for
  // processInvalidValues.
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

  // Suggests a name through the code style manager. Local variables get the per-method suffix, so
  // a second replacement in one method becomes fooA after foo. Fields queued for the class are not
  // in the PSI yet, so further suffixes are appended until no queued field has the name. The final
  // uniqueness check for a field is made at the class's opening brace.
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

    return codeStyleManager.suggestUniqueVariableName(suggestedName, psiContext instanceof PsiClass ? ((PsiClass)psiContext).getLBrace() : psiContext, true);
  }

  // Indexes resources, EJB references and service references by JNDI name. A later kind overwrites
  // an earlier one with the same name, and entries without a name are skipped.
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

    // Replaces lookups with injected fields. Step one handles EJB references to homes that are
    // going away: their lookup is removed from the map, and create calls on the looked-up home are
    // rewritten into context lookups cast to the component interface. With the injection
    // preference, the other references become field candidates. Step two declares the fields. Step
    // three replaces each remaining lookup with an access to the injected member, or to the
    // context field when the name is empty, then inlines and adds NameNotFoundException checks for
    // JNDI lookups.
    private void replaceLookupsWithInjection(final PsiClass psiTargetClass,
                                             final EnvironmentGroup ejbEnvironment,
                                             Map<PsiMethodCallExpression, String> lookupUsages,
                                             Map<String,JavaeeReference> referenceMap,
                                             Set<PsiElement> contextObjects,
                                             Set<String> jndiNames,
                                             final boolean fixNamingExceptions) throws Exception {
        final boolean addFieldDefault = (myConfiguration.getPreferredAccess() == ApplyJavaeeStyleConfiguration.EnvironmentAccess.INJECTION &&
            myConfiguration.isEnlisted(ejbEnvironment));

        // Nothing to do when homes stay and injection is not preferred.
        if (!willDropHomeInterfaces && !addFieldDefault) return;

        //step 1: collect the fields to inject
        final Map<String, PsiClass> injectedFieldsToClasses = new TreeMap<String, PsiClass>();
        final Map<String, PsiField> injectedFields = new TreeMap<String, PsiField>();

        for (Iterator<Map.Entry<PsiMethodCallExpression, String>> it = lookupUsages.entrySet().iterator(); it.hasNext();) {
            Map.Entry<PsiMethodCallExpression, String> entry = it.next();
            final PsiMethodCallExpression methodCallExpression = entry.getKey();
            final String jndiName = entry.getValue();
            final JavaeeReference ref = referenceMap.get(jndiName);
            if (ref == null) {
                continue;
            }

            final JavaeeReferenceImpl annoElement = ModelMergerUtil.getImplementation(ref, JavaeeReferenceImpl.class);
            // A reference already injected into a field or method needs no new field; class-level
            // annotations do not count as injection.
            if (annoElement != null && !(annoElement.getPsiMember() instanceof PsiClass)) {
                continue;
            }

            // Lookups outside the bean's class hierarchy, for example in an unrelated helper
            // class, are skipped.
            final PsiClass psiClass = getContainingClass(psiTargetClass, methodCallExpression);
            if (psiClass == null) {
                continue;
            }

            boolean addField = addFieldDefault;
            if (ref instanceof EjbReference) {
                final EjbReference ejbReference = (EjbReference) ref;
                // Only references to beans that can have homes are considered further.
                if (!(ejbReference.getEjbLink().getValue() instanceof EjbWithHome)) {
                    continue;
                }

                final EjbWithHome targetEjb = (EjbWithHome) ejbReference.getEjbLink().getValue();
                final PsiClass targetInterface = ejbReference.getBeanInterface().getValue();
                final boolean willHaveHomeInterface = willHaveHomeInterface(targetEjb);

                if (!willHaveHomeInterface &&
                    (targetInterface == targetEjb.getHome().getValue() || targetInterface == targetEjb.getLocalHome().getValue())) {
                    //don't add field, change qualifier, drop homes

                    final boolean remote = targetInterface == targetEjb.getHome().getValue();
                    PsiClass psiHomeClass = (remote ? targetEjb.getHome().getValue() : targetEjb.getLocalHome().getValue());
                    final PsiClass psiIntfClass = (remote ? targetEjb.getRemote().getValue() : targetEjb.getLocal().getValue());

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
                PsiClass psiClassPrev = injectedFieldsToClasses.get(jndiName);
                // When several classes in the hierarchy look up the same name, the field moves to
                // the superclass, so one declaration serves them all.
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
                assert false : ref;
            }
            if (psiFieldClass == null) continue;

            PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
            PsiClassType psiType = psiElementFactory.createType(psiFieldClass);

            String baseName = suggestPropertyNameByJndiName(jndiName);
            String varName =
                suggestUniqueVariableName(VariableKind.FIELD, baseName, psiType, null, psiClass);

            PsiField psiField = getAddedFields(psiClass).get(varName);
            if (psiField == null) {
                // Protected when the field goes into a superclass, so the bean subclass can use
                // it.
                boolean protectedFlag = !(psiClass == psiTargetClass);
                PsiAnnotation psiAnnotation = createReferenceAnnotation(psiTargetClass, varName, ref, null, psiFieldClass.getQualifiedName());
                psiField = psiElementFactory.createField(varName, psiType);
                // The annotation is put into the field before queuing, so the field is added
                // already annotated.
                psiField.getModifierList().addAfter(psiAnnotation, null);
                PsiUtil.setModifierProperty(psiField, protectedFlag ? PsiModifier.PROTECTED : PsiModifier.PRIVATE, true);
                // Recorded in addedFieldsMap so later name suggestions avoid this name.
                addUsageInfo(updateFieldsMap(new AddElementUsageInfo(psiClass, null, psiClass, null, true,
                    Collections.<PsiField>singletonList(psiField))));
            }
            injectedFields.put(jndiName, psiField);
        }

        if (!addFieldDefault) return;

        //step 2: replace resolved lookups with fields chain
        for(Iterator<Map.Entry<PsiMethodCallExpression, String>> lookupIterator = lookupUsages.entrySet().iterator(); lookupIterator.hasNext();) {
            Map.Entry<PsiMethodCallExpression, String> entry = lookupIterator.next();
            PsiElement methodCallExpression = entry.getKey();
            String jndiName = entry.getValue();
            PsiMember psiAccessor = null;
            PsiType psiType = null;

            // An empty name means the lookup returned the environment context itself, so the
            // context field is used.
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

                final JavaeeReferenceImpl annoElement = ModelMergerUtil.getImplementation(ref, JavaeeReferenceImpl.class);
                PsiMember psiMember = null;
                if (injectedFields.containsKey(jndiName)) {
                    psiMember = injectedFields.get(jndiName);
                } else if (annoElement != null && annoElement.getPsiMember() != null) {
                    psiMember = annoElement.getPsiMember();
                }

                if (psiMember instanceof PsiMethod) {
                    final String name = PropertyUtil.getPropertyName((PsiMethod) psiMember);
                    if (name != null) {
                        PsiField psiField = psiMember.getContainingClass().findFieldByName(name, true);
                        PsiMethod getter = PropertyUtil.findPropertyGetter(psiMember.getContainingClass(), name, false, true);

                        // A setter-injected property is read through its getter when one exists,
                        // otherwise through its field.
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
            // A lookup that cannot be turned into a member access stays in the map and keeps its
            // class-level declaration.
            if (newAccessExpression == null) continue;

            lookupIterator.remove();
            final PsiExpression replaceExpression = removeUnnecessaryCastsAndNarrows(methodCallExpression, psiType);
            // A lookup used only as a statement is removed with that statement.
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

    // Camel-cases the slash-separated parts of a JNDI name: "ejb/AccountHome" becomes
    // "ejbAccountHome". Empty parts are skipped by the tokenizer, and an empty name gives "".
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

    // Reverses injection. For each reference injected into a field or setter: when an EJB
    // reference points at a home that is going away, create calls reached through the field or
    // getter become context lookups, and the property members are dropped. Context-typed resources
    // are never turned into lookups. Other references become lookups only when the lookup style is
    // preferred for this bean.
    private void replaceInjectionWithLookups(EnvironmentGroup ejbEnvironment, Map<String,JavaeeReference> referenceMap, Set<PsiElement> contextObjects, Set<String> jndiNames, PsiClass psiTargetClass) throws Exception {
        final boolean replaceWithLookupDefault = myConfiguration.getPreferredAccess() == ApplyJavaeeStyleConfiguration.EnvironmentAccess.LOOKUP &&
                                                     myConfiguration.isEnlisted(ejbEnvironment);
        if (!willDropHomeInterfaces && !replaceWithLookupDefault) return;

        for (Map.Entry<String, JavaeeReference> entry : referenceMap.entrySet()) {
            String jndiName = entry.getKey();
            JavaeeReference javaeeReference = entry.getValue();

            final JavaeeReferenceImpl annoElement = ModelMergerUtil.getImplementation(javaeeReference, JavaeeReferenceImpl.class);
            if (annoElement == null) {
              continue; //bogus annotation
            }
            PsiMember psiMember = annoElement.getPsiMember();

            PsiField psiPropertyField = null;
            PsiMethod psiPropertyGetter = null;
            PsiMethod psiPropertySetter = null;

            // Class-level or unresolved annotations have no property to replace.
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

                if (!willHaveHomeInterface &&
                    (targetInterface == targetEjb.getHome().getValue() || targetInterface == targetEjb.getLocalHome().getValue())) {
                    
                    final boolean remote = targetInterface == targetEjb.getHome().getValue();
                    PsiClass psiHomeClass = (remote ? targetEjb.getHome().getValue() : targetEjb.getLocalHome().getValue());
                    final PsiClass psiIntfClass = (remote ? targetEjb.getRemote().getValue() : targetEjb.getLocal().getValue());

                    PsiExpression psiContextAccessExpression;
                    String initializerString;
                    Set<PsiElement> processedUsages = new HashSet<PsiElement>();
                    // The field and getter are the only read paths; the setter is dropped without
                    // being searched.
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
                            processedUsages.add(psiCreateMethodCallExpression.getMethodExpression().getQualifier());
                        }
                    }

                    dropElementUsages(processedUsages, psiPropertyField, psiPropertyGetter, psiPropertySetter);
                    jndiNames.add(jndiName);
                    // Already handled here, so the general replacement below is skipped.
                    replaceWithLookup = false;
                }
            } else if (javaeeReference instanceof Resource) {
                Resource resource = (Resource) javaeeReference;

                String envContextClass = getContextClassName(ejbEnvironment);
                // A resource of the bean's own context type, or of EJBContext, is the injected
                // context itself and keeps its injection.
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
            jndiNames.add(jndiName);
        }
    }

    // Replaces every read of the injected field, or every getter call, with a cast context lookup
    // of the name, then drops the property members and their other usages.
    private void replacePropertyWithLookup(PsiClass psiTargetClass, EnvironmentGroup ejbEnvironment, String jndiName, PsiField psiPropertyField, PsiMethod psiPropertyGetter, PsiMethod psiPropertySetter) throws Exception {

        Set<PsiElement> processedUsages = new HashSet<PsiElement>();
        for (PsiElement psiElement : new PsiElement[]{psiPropertyField, psiPropertyGetter}) {
            if (psiElement == null) continue;

            //check usages of property field and getter
            for (PsiReference psiReference : ReferencesSearch.search(psiElement)) {
                if (!(psiReference.getElement() instanceof PsiExpression)) continue;

                // For a getter, the reference's parent is the call expression, and the whole call
                // is replaced.
                PsiExpression psiExpression = (PsiExpression) ((psiElement instanceof PsiMethod) ? psiReference.getElement().getParent() : psiReference.getElement());

                PsiExpression psiContextAccessExpression = createAccessExpression(getOrCreateEjbContextField(psiTargetClass, ejbEnvironment, psiExpression), psiExpression, false);

                String accessString = psiContextAccessExpression.getText() + "." + "lookup" + "(" + AnnotationTextUtil.quote(jndiName) + ")";
                PsiExpression newAccessExpression = createNeededCasts(psiExpression.getType(), JavaPsiFacade.getInstance(psiExpression.getProject()).getElementFactory().createExpressionFromText(accessString, psiExpression.getContext()), psiExpression);
                replaceElement(psiExpression, newAccessExpression);
                processedUsages.add(psiReference.getElement());
            }
        }

        dropElementUsages(processedUsages, psiPropertyField, psiPropertyGetter, psiPropertySetter);
    }

    // Drops each given member after removing the statements that still use it, such as a setter's
    // assignment; usages already replaced are skipped.
    private void dropElementUsages(Set<PsiElement> processedUsages, PsiElement... psiElements) throws Exception {
        //drop property elements and the statements using them
        for (PsiElement psiPropertyElement : psiElements) {
            if (psiPropertyElement == null) continue;

            for (PsiReference psiReference : ReferencesSearch.search(psiPropertyElement)) {
                if (processedUsages.contains(psiReference.getElement())) continue;

                final PsiElement element = psiReference.getElement();
                PsiElement psiStatement = JavaResolveUtil.findParentContextOfClass(element, PsiStatement.class, false);
                dropElement(psiStatement != null ? psiStatement : element);
            }
            dropElement(psiPropertyElement);
        }
    }

    // Climbs from the element's class to the nearest class in the bean's superclass list, passing
    // anonymous classes through their lexical parents. Returns null when the element lies outside
    // that hierarchy.
    private PsiClass getContainingClass(PsiClass psiClassInitial, PsiElement psiElement) {
        HashSet<PsiClass> ejbClassSupers = new HashSet<PsiClass>(JamCommonUtil.getSuperClassList(psiClassInitial));
        PsiClass psiClass = (PsiClass) JavaResolveUtil.findParentContextOfClass(psiElement, PsiClass.class, false);

        while (psiClass != null && !ejbClassSupers.contains(psiClass)) {
            if (psiClass instanceof PsiAnonymousClass) {
                psiClass = (PsiClass) JavaResolveUtil.findParentContextOfClass(psiClass, PsiClass.class, true);
            } else {
              psiClass = psiClass.getContainingClass();
            }
        }
        return psiClass;
    }

  // Builds the shortest text that reaches the member from the context: the bare name first, then
  // "this." or "Outer.this." for nested, local and anonymous classes. A name that resolves to
  // nothing also counts, because the member may be a field still queued for addition. If no prefix
  // fits, the bare name is used. With storeContextInExpression the resolvable expression is
  // returned; otherwise the text is parsed again without a context.
  private PsiExpression createAccessExpression(PsiMember psiMember, PsiElement psiContext, boolean storeContextInExpression) throws IncorrectOperationException {
    String expressionString = psiMember instanceof PsiMethod ? psiMember.getName() + "()" : psiMember.getName();

    final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiContext.getProject()).getElementFactory();
    final PsiClass contextClass = (PsiClass)JavaResolveUtil.findParentContextOfClass(psiContext, PsiClass.class, true);
    final PsiClass topLevelClass = PsiUtil.getTopLevelClass(contextClass);

    String[] accessPrefixes;
    // A top-level named class can use "this."; anything else needs the top-level class's qualified
    // this.
    if (contextClass.getContainingClass() == null && contextClass.getQualifiedName() != null) {
      accessPrefixes = new String[]{ "", "this."};
    }
    else {
      accessPrefixes = new String[]{ "", topLevelClass.getQualifiedName() + "." + "this." };
    }

    String accessString = expressionString;

    for (String accessPrefix : accessPrefixes) {
      final String text = accessPrefix + expressionString;
      final PsiExpression newAccessExpression = psiElementFactory.createExpressionFromText(text, psiContext);
      assert newAccessExpression instanceof PsiJavaReference;
      final PsiJavaReference psiReferenceExpression = (PsiJavaReference)newAccessExpression;
      final ResolveResult[] resolveResults = psiReferenceExpression.multiResolve(false);

      if (resolveResults.length == 0 || resolveResults.length == 1 && resolveResults[0].getElement() == psiMember && resolveResults[0].isValidResult()) {
        if (storeContextInExpression) return newAccessExpression;

        accessString = text;
        break;
      }
    }

    return psiElementFactory.createExpressionFromText(accessString, null);
  }

  // When inlining is enabled and the replaced lookup was assigned to a variable, that variable's
  // uses are replaced by the new access expression and the variable is removed.
  private void inlineIfPossible(final PsiExpression replaceExpression, final PsiExpression newExpression, PsiType defaultExpressionType) throws Exception {
    if (!myConfiguration.isInlineInjectedFields()) return;

    final Set<PsiVariable> processedVariables = new HashSet<PsiVariable>();

    final PsiElement lValue = findLValue(replaceExpression, true);
    if (lValue instanceof PsiVariable) {
      inlineIfPossible((PsiVariable)lValue, newExpression, defaultExpressionType, false, processedVariables);
    }
  }

  // Inlines a variable recursively. It fails when the variable receives more than one non-null
  // value, or when localOnly is set and the variable is not local. Plain assignment statements to
  // it are dropped, nested assignments are replaced by their right-hand side, and values passed to
  // another variable are inlined there first. The remaining reads are replaced through their
  // casts, and the variable is deleted. The processed set ends cycles with success.
  private boolean inlineIfPossible(final PsiVariable psiVariable,
                                   final PsiExpression replaceExpression,
                                   final PsiType defaultExpressionType,
                                   boolean localOnly, final Set<PsiVariable> processedVariables) throws Exception {
    if (localOnly && !(psiVariable instanceof PsiLocalVariable)) return false;
    if (processedVariables.contains(psiVariable)) return true;
    processedVariables.add(psiVariable);
    final PsiExpression[] nonNullAssignmentExpressions = getNonNullAssignmentExpressions(psiVariable);
    // A second non-null assignment means the value is not always the same, so it cannot be
    // inlined.
    if (nonNullAssignmentExpressions.length > 1) return false;

    com.intellij.util.Query<PsiReference> query = ReferencesSearch.search(psiVariable);
    for (PsiReference psiReference : query) {
      PsiElement psiElement = psiReference.getElement();
      boolean replace;
      if (psiElement == psiVariable) {
        replace = false;
      } else if (psiElement.getParent() instanceof PsiAssignmentExpression) {
        PsiAssignmentExpression psiAssignmentExpression = (PsiAssignmentExpression) psiElement.getParent();
        if (psiAssignmentExpression.getLExpression() == psiElement) {
          if (psiAssignmentExpression.getParent() instanceof PsiExpressionStatement) {
            dropElement(psiAssignmentExpression.getParent());
            replace = false;
          } else {
            if (psiAssignmentExpression.getRExpression() != null) {
              replaceElement(psiAssignmentExpression, psiAssignmentExpression.getRExpression());
              replace = false;
            } else {
              replace = true;
            }
          }
        } else if (psiAssignmentExpression.getRExpression() == psiElement) {
          final PsiElement psiNextVariable = psiAssignmentExpression.getLExpression().getReference().resolve();
          if (localOnly && psiNextVariable instanceof PsiLocalVariable || psiNextVariable instanceof PsiVariable) {
            // The read is kept as a copy only when the downstream variable could not be inlined.
            replace = !inlineIfPossible((PsiVariable) psiNextVariable, replaceExpression, defaultExpressionType, localOnly, processedVariables);
          } else {
            replace = true;
          }
        } else {
          replace = true;
        }
      } else {
        replace = true;
      }

      if (replace) {
        replaceElement(removeUnnecessaryCastsAndNarrows(psiElement, defaultExpressionType != null ? defaultExpressionType : replaceExpression.getType()), replaceExpression);
      }
    }
    dropElement(psiVariable);
    return true;
  }

  // Only beans with home support can have homes; null and other kinds give false.
  private boolean hasHomeInterfacesNow(EnterpriseBean ejb) {
    if (ejb instanceof EjbWithHome) {
      final EjbWithHome ejbWithHome = (EjbWithHome)ejb;
      return ejbWithHome.getHome().getValue() != null || ejbWithHome.getLocalHome().getValue() != null;
    }

    return false;
  }

  // Only session beans in the configured module can lose their homes, as the configuration
  // decides. Every other bean keeps its current state.
  private boolean willHaveHomeInterface(EnterpriseBean ejb) {
    boolean hasHomeNow = hasHomeInterfacesNow(ejb);

    if (hasHomeNow){
      Module ejbModule = ejb.getModule();
      boolean homeWillBeProcessed = ejb instanceof SessionBean;
      if (homeWillBeProcessed && myConfiguration.getModule() == ejbModule) {
        return myConfiguration.isHomeInterfaceEnabled(ejb);
      }
    }

    return hasHomeNow;
  }

  // Finds the outermost wrapper around an expression that becomes redundant once it is replaced.
  // The climb passes parentheses, argument lists, narrow calls and casts whose type is assignable
  // from psiType; a JNDI Context cast over an EJBContext value also counts. For "(FooHome)
  // narrow(ctx.lookup(n), FooHome.class)" with type FooHome it returns the whole cast. A cast to
  // an unrelated type stops the climb at its operand, and a null psiType keeps every cast.
  private PsiExpression removeUnnecessaryCastsAndNarrows(final PsiElement newAccessExpression, final PsiType psiType) {
    final PsiClassType psiEjbContextType = JavaPsiFacade.getInstance(newAccessExpression.getProject()).getElementFactory().createType(findClass("javax.ejb.EJBContext", newAccessExpression));
    final PsiClassType psiJndiContextType = JavaPsiFacade.getInstance(newAccessExpression.getProject()).getElementFactory().createType(findClass("javax.naming.Context", newAccessExpression));

    PsiElement psiElement = newAccessExpression.getParent();
    PsiElement lastGood = newAccessExpression;

    while (psiElement != null) {
      if (psiElement instanceof PsiParenthesizedExpression) {
        lastGood = psiElement;
      }
      else if (psiElement instanceof PsiTypeCastExpression) {
        final PsiTypeCastExpression psiTypeCastExpression = (PsiTypeCastExpression)psiElement;
        final PsiTypeElement psiCastTypeElement = psiTypeCastExpression.getCastType();
        if (psiCastTypeElement != null
            && psiType != null
            && (psiCastTypeElement.getType().isAssignableFrom(psiType)
                || (psiEjbContextType.isAssignableFrom(psiType) && psiJndiContextType.isAssignableFrom(psiCastTypeElement.getType())))) {
          lastGood = psiElement;
        }
        else {
          lastGood = psiTypeCastExpression.getOperand();
          break;
        }
      }
      else if (psiElement instanceof PsiExpressionList) {
        // argument lists are passed through to the enclosing call
      }
      else if (psiElement instanceof PsiMethodCallExpression) {
        final PsiMethodCallExpression psiMethodCallExpression = (PsiMethodCallExpression)psiElement;
        if (isPortableRemoteObjectNarrowCall(psiMethodCallExpression)) {
          lastGood = psiElement;
        }
        else {
          break;
        }
      }
      else {
        break;
      }

      psiElement = psiElement.getParent();
    }

    return (PsiExpression)lastGood;
  }

  private boolean isPortableRemoteObjectNarrowCall(PsiMethodCallExpression psiMethodCallExpression) {
    final PsiMethod psiMethod = psiMethodCallExpression.resolveMethod();
    return psiMethod != null
           && "narrow".equals(psiMethod.getName())
           && "javax.rmi.PortableRemoteObject".equals(psiMethod.getContainingClass().getQualifiedName());
  }

  // Removes context and home variables that only served removed lookups. A variable is kept if it
  // is used inside a copied initializer, or if any reference to it is neither a write, nor a value
  // passed to another candidate variable, nor inside an element already queued for replacement or
  // deletion. A variable that feeds a kept variable is kept too. For the rest, the statements
  // holding their remaining references are removed, with the whole declaration when all variables
  // in it go. Blocks emptied by this are then removed through their enclosing statements.
  private void removeUnusedVariables(Set<PsiElement> contextObjects) throws Exception {
    if (contextObjects.size() == 0) return;

    Set<PsiVariable> variables = new HashSet<PsiVariable>();
    for (PsiElement contextObject : contextObjects) {
      if (contextObject instanceof PsiVariable) {
        variables.add((PsiVariable)contextObject);
      }
      else if (contextObject instanceof PsiReferenceExpression) {
        final PsiReferenceExpression psiReferenceExpression = (PsiReferenceExpression)contextObject;
        final PsiElement psiElement = psiReferenceExpression.resolve();
        if (psiElement instanceof PsiVariable) {
          variables.add((PsiVariable)psiElement);
        }
      }
    }

    Set<PsiElement> goodElementsSet = new HashSet<PsiElement>();
    final Set<PsiVariable> badVariablesSet = new HashSet<PsiVariable>();
    final Map<PsiVariable, List<PsiVariable>> dependencyMap = new HashMap<PsiVariable, List<PsiVariable>>();

    variableLoop:
    for (final PsiVariable psiVariable : variables) {
      final com.intellij.util.Query<PsiReference> query = ReferencesSearch.search(psiVariable);
      for (final PsiReference psiReference : query) {
        boolean good = false;
        final PsiElement element = psiReference.getElement();
        final PsiElement psiExpression = element.getParent();
        for (PsiElement initializerElement : initializerElements) {
          if (PsiTreeUtil.isAncestor(initializerElement, element, false)) {
            badVariablesSet.add(psiVariable);
            // The copied text still refers to this variable, so it must stay.
            continue variableLoop;
          }
        }

        PsiVariable depVariable = null;
        if (psiExpression instanceof PsiAssignmentExpression) {
          final PsiAssignmentExpression psiAssignmentExpression = (PsiAssignmentExpression) psiExpression;
          if (psiAssignmentExpression.getLExpression() == element) {
            good = true;
          }
        }

        if (!good && element instanceof PsiExpression) {
          depVariable = PsiTreeUtil.getParentOfType(element, PsiVariable.class);
          if (depVariable == null) {
            PsiAssignmentExpression psiAssignmentExpression =
              PsiTreeUtil.getParentOfType(element, PsiAssignmentExpression.class);
            if (psiAssignmentExpression != null &&
                psiAssignmentExpression.getOperationTokenType() == JavaTokenType.EQ &&
                PsiTreeUtil.isAncestor(psiAssignmentExpression.getRExpression(), element, false)) {
              final PsiElement psiElement = psiAssignmentExpression.getLExpression().getReference().resolve();
              if (psiElement instanceof PsiVariable) {
                depVariable = (PsiVariable)psiElement;
              }
            }
          }

          good = depVariable != null && variables.contains(depVariable);
        }

        boolean replacedOrDeleted = false;
        PsiElement e = element;

        // Checks the reference and its ancestors up to the enclosing code block for a queued
        // replace or delete.
        while (e != null && !(e instanceof PsiCodeBlock)) {
          replacedOrDeleted = isElementReplacedOrDeleted(e);
          if (replacedOrDeleted) break;
          e = e.getParent();
        }

        if (replacedOrDeleted) {
          good = true;
          goodElementsSet.add(element);
        }

        if (!good) {
          badVariablesSet.add(psiVariable);
          break;
        }

        if (depVariable != null) {
          List<PsiVariable> list = dependencyMap.get(psiVariable);
          if (list == null) {
            list = new ArrayList<PsiVariable>();
            dependencyMap.put(psiVariable, list);
          }

          list.add(depVariable);
        }
      }

    }

    // The outer loop only bounds the rounds; each round spreads the kept status to variables that
    // feed a kept variable, and the loop stops when a round changes nothing.
    for (Map.Entry<PsiVariable, List<PsiVariable>> entry : dependencyMap.entrySet()) {
      if (badVariablesSet.contains(entry.getKey())) continue;

      boolean changed = false;

      for (Map.Entry<PsiVariable, List<PsiVariable>> entry2 : dependencyMap.entrySet()) {
        if (badVariablesSet.contains(entry2.getKey())) continue;

        for (PsiVariable variable : entry2.getValue()) {
          if (badVariablesSet.contains(variable)) {
            badVariablesSet.add(entry2.getKey());
            changed = true;
          }
        }
      }

      if (!changed) {
        break;
      }
    }

    dependencyMap.clear();

    final HashSet<PsiElement> removedElements = new HashSet<PsiElement>();
    for (final PsiVariable psiVariable : variables) {
      if (badVariablesSet.contains(psiVariable)) continue;

      for (PsiReference psiReference : ReferencesSearch.search(psiVariable)) {
        final PsiElement element = psiReference.getElement();
        if (goodElementsSet.contains(element)) continue;

        // The whole statement that uses the variable goes.
        PsiStatement psiStatement = (PsiStatement)JavaResolveUtil.findParentContextOfClass(element, PsiStatement.class, false);
        removedElements.add(psiStatement);
      }

      boolean declarationRemoved = false;

      if (psiVariable.getParent() instanceof PsiDeclarationStatement) {
        declarationRemoved = true;
        for (PsiElement psiElement : ((PsiDeclarationStatement)psiVariable.getParent()).getDeclaredElements()) {
          // A declaration statement is removed whole only when every variable in it is removed
          // too.
          if (psiElement != psiVariable && (!variables.contains(psiElement) || badVariablesSet.contains(psiElement))) {
            declarationRemoved = false;
            break;
          }
        }
      }

      if (declarationRemoved) {
        removedElements.add(psiVariable.getParent());
      }
      else {
        dropElement(psiVariable);
      }
    }
    // Each round may remove more blocks, and the round count is bounded by the set size. For
    // example, deleting the only statement in an if's then-block removes the if statement.
    for (int i = removedElements.size() - 1; i > 0; i--) {
      boolean changed = false;
      for (PsiElement removedElement : new ArrayList<PsiElement>(removedElements)) {
        PsiElement alsoGood = removedElement;
        PsiElement e = removedElement.getParent();
        codeBlockLoop:
        while (e instanceof PsiCodeBlock) {
          final PsiCodeBlock psiCodeBlock = (PsiCodeBlock)e;
          final PsiStatement[] statements = psiCodeBlock.getStatements();
          for (PsiStatement psiStatement : statements) {
            if (removedElement != psiStatement && !removedElements.contains(psiStatement)) {
              break codeBlockLoop;
            }
          }

          final PsiElement parent = e.getParent();
          if (parent instanceof PsiCodeBlock) {
            alsoGood = e;
          }
          else if (parent instanceof PsiStatement) {
            // Emptying a catch or finally block does not remove the try statement; emptying the
            // try block does.
            if (parent instanceof PsiTryStatement && ((PsiTryStatement)parent).getTryBlock() != e) {
              break;
            }
            alsoGood = parent;
          }
          else {
            break;
          }

          e = e.getParent();
        }

        if (alsoGood != removedElement) {
          removedElements.add(alsoGood);
          changed = true;
        }
      }

      if (!changed) {
        break;
      }
    }

    for (PsiElement removedElement : removedElements) {
      dropElement(removedElement);
    }
  }

  // True when an edit queued for the element, or one inside its composite, replaces or deletes it.
  private boolean isElementReplacedOrDeleted(PsiElement e) {
    final MyUsageInfo info = usageInfos.get(e);
    if (info instanceof CompositeUsageInfo) {
      for (MyUsageInfo usageInfo : ((CompositeUsageInfo)info).getChildren()) {
        if (usageInfo instanceof ReplaceElementUsageInfo || usageInfo instanceof BaseDeleteUsageInfo) {
          return true;
        }
      }
    }
    return info instanceof ReplaceElementUsageInfo || info instanceof BaseDeleteUsageInfo;
  }

  // Rewrites each remaining JNDI lookup, when enabled for this bean, into a lookup on the bean's
  // context field, with the java:comp/env/ prefix already stripped from the name. "(Foo)
  // narrow(new InitialContext().lookup("java:comp/env/ejb/Foo"), Foo.class)" becomes "(Foo)
  // ctxField.lookup("ejb/Foo")". Narrow calls disappear; casts other than to Object stay because
  // the replacement type is Object.
  private void replaceJndiLookupsWithEjbContextLookups(final PsiClass psiTargetClass, final EnvironmentGroup ejbEnvironment, final Map<PsiMethodCallExpression, String> lookupUsages) throws Exception {
    if (!myConfiguration.isReplaceJndiLookups() || !myConfiguration.isEnlisted(ejbEnvironment)) {
      return;
    }

    for (Map.Entry<PsiMethodCallExpression, String> entry : lookupUsages.entrySet()) {
      final String jndiName = entry.getValue();

      final PsiElement methodCallExpression = entry.getKey();
      final PsiField psiField = getOrCreateEjbContextField(psiTargetClass, ejbEnvironment, methodCallExpression);
      final PsiExpression accessExpression = createAccessExpression(psiField, methodCallExpression, false);
      final String template = accessExpression.getText() + "." + "lookup";
      final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(methodCallExpression.getProject()).getElementFactory();
      String expressionString = template + "(\"" +
                                                     StringUtil.escapeStringCharacters(jndiName)
                                                     + "\")";
      PsiExpression newCallExpression = psiElementFactory.createExpressionFromText(expressionString, null);

      final PsiClassType psiObjectType = psiElementFactory.createTypeByFQClassName("java.lang.Object", methodCallExpression.getResolveScope());
      replaceElement(removeUnnecessaryCastsAndNarrows(methodCallExpression, psiObjectType), newCallExpression);
      addNameNotFoundExceptionCheck(methodCallExpression, expressionString, jndiName);
    }
  }

  private static final String RESOURCE_ANNOTATION = "javax.annotation.Resource";
  private static final String RESOURCES_ANNOTATION = "javax.annotation.Resources";
  private static final String EJB_ANNOTATION = "javax.ejb.EJB";
  private static final String EJBS_ANNOTATION = "javax.ejb.EJBs";
  private static final String SERVICE_REFERENCE_ANNOTATION = "javax.xml.ws.WebServiceRef";

  // Stripped from JNDI names so they match the names declared in the bean environment.
  private static final String JAVA_COMP_ENV_PREFIX = "java:comp/env/";

  // Inserts a null check that throws NameNotFoundException before an anchor statement. The anchor
  // is the first statement of the enclosing block, or the statement itself when it is the direct
  // body of an if or loop, which processUsage then wraps in a block. Nothing is inserted when
  // there is no enclosing statement or the block is empty.
  private void addNameNotFoundExceptionCheck(PsiElement methodCallExpression, String expressionString, String jndiName) throws IncorrectOperationException {
    final PsiElement psiAnchor;
    {
      final PsiStatement methodCallStatement = (PsiStatement)JavaResolveUtil.findParentContextOfClass(methodCallExpression, PsiStatement.class, true);
      if (methodCallStatement == null) return;

      PsiElement psiAnchor_ = null;
      PsiElement psiPrevElement = methodCallStatement;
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
      if (psiAnchor_ == null) return;
      psiAnchor = psiAnchor_;
    }
    final PsiStatement checkStatement = createThrowNamingExceptionStatement(psiAnchor, expressionString, jndiName);
    if (checkStatement != null) {
      addUsageInfo(new AddElementUsageInfo(psiAnchor, Boolean.FALSE, psiAnchor.getParent(), psiAnchor, false, Collections.singletonList((PsiElement)checkStatement)));
    }
  }

  // Creates "if (<access>==null) throw new javax.naming.NameNotFoundException(<name>);". An empty
  // name gets no check, a null name gives an exception without a message, and each access text
  // gets one check per context.
  private PsiStatement createThrowNamingExceptionStatement(PsiElement psiContext,
                                                           String accessExpression,
                                                           String jndiName) throws IncorrectOperationException {
    if (jndiName != null && jndiName.length() == 0) {
      return null;
    }
    Set<String> set = nameNotFoundChecksMap.get(psiContext);
    if (set == null) {
      nameNotFoundChecksMap.put(psiContext, set = new HashSet<String>());
    }
    else if (set.contains(accessExpression)) {
      return null;
    }
    set.add(accessExpression);
    final PsiStatement psiCheckStatement =
      JavaPsiFacade.getInstance(psiContext.getProject()).getElementFactory().createStatementFromText(
        "if (" + accessExpression + "==null) throw new javax.naming.NameNotFoundException(" +
        (jndiName != null ? AnnotationTextUtil.quote(jndiName) : "") +
        ");", null);
    return psiCheckStatement;
  }

  // Returns the context field for the class that holds the usage. A queued field of the exact
  // context type is reused first. Next comes an existing field of that type that the context
  // reaches unambiguously; it is annotated with Resource unless a setter injects it. Otherwise a
  // private field named after the type, for example fooContext for a.b.FooContext, is created with
  // Resource and queued.
  private PsiField getOrCreateEjbContextField(PsiClass psiTargetClass, EnvironmentGroup ejbEnvironment, PsiElement context) throws Exception {
    final String ejbContextType = getContextClassName(ejbEnvironment);
    final String standardName = StringUtil.decapitalize(ejbContextType.substring(ejbContextType.lastIndexOf('.') + 1));

    assert ejbContextType != null;
    final PsiClass psiClass = getContainingClass(psiTargetClass, context);
    assert psiClass != null;
    final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();

    for (final PsiField psiField : getAddedFields(psiClass).values()) {
      // Types match by canonical text, so a field declared as a supertype of the context type does
      // not qualify.
      if (ejbContextType.equals(psiField.getType().getCanonicalText())) {
        return psiField;
      }
    }
    for (final PsiField psiField : psiClass.getAllFields()) {
      if (ejbContextType.equals(psiField.getType().getCanonicalText())) {
        final PsiReferenceExpression referenceExpression = (PsiReferenceExpression)createAccessExpression(psiField, context, true);
        final JavaResolveResult[] resolveResults = referenceExpression.multiResolve(false);
        if (resolveResults.length == 1 && resolveResults[0].getElement() == psiField && resolveResults[0].isValidResult()) {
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

  // Beans use the context class of their kind; interceptors and other groups use EJBContext.
  private String getContextClassName(EnvironmentGroup ejbEnvironment) {
    if (ejbEnvironment instanceof EnterpriseBean) {
      return EnterpriseBeanType.getEnterpriseBeanType((EnterpriseBean)ejbEnvironment).getContextClassName();
    }
    return "javax.ejb.EJBContext";
  }

  // Finds every call to lookup on the given class within the bean class and its superclasses, and
  // records the full JNDI name for each. Names under java:comp/env/ are stored without the prefix.
  // JNDI Context lookups outside that prefix are skipped, while EJBContext names always carry it.
  // Variables that hold contexts along the way are collected as candidates for removal.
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
              if (jndiName.startsWith(JAVA_COMP_ENV_PREFIX)) {
                jndiName = jndiName.substring(JAVA_COMP_ENV_PREFIX.length());
              }
              else if (javaxNaming) {
                continue;
              }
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

  // Reconstructs the full name by walking back along a chain of lookups. Constant arguments are
  // joined with "/", and variables are followed when they have exactly one non-null assignment.
  // For "Context env = (Context) ic.lookup("java:comp/env"); env.lookup("ejb/Foo")" the result is
  // "java:comp/env/ejb/Foo". The walk ends at this, a new expression, or a javax.ejb-typed
  // variable. Any other call gives null.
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
        if (psiElement instanceof PsiVariable) {
          final PsiVariable psiVariable = (PsiVariable)psiElement;
          // Variables of javax.ejb types end the chain, and they are not collected for removal.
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
                // EJBContext lookups are relative to the environment, so the prefix is added to
                // compare them with JNDI names.
                if (methodClassQName.equals("javax.ejb.EJBContext")) {
                  prefix = JAVA_COMP_ENV_PREFIX + prefix;
                }
                if (currentPrefix.length() > 0 && !prefix.endsWith("/")) {
                  prefix += "/";
                }
                nextPrefix = prefix + currentPrefix;
                psiNextExpression = psiMethodCallExpression.getMethodExpression().getQualifierExpression();
              }
            }
          }
        }

        // A call that is not a constant lookup resets the prefix to null and stops the walk.
        currentPrefix = nextPrefix;
      }
    }
    return currentPrefix;
  }

  // Rewrites the class-level reference declarations. Every name still needing a declaration and
  // not injected into a member becomes an entry in EJBs, Resources or WebServiceRefs; with the
  // lookup preference, injected names are listed too. When descriptor data is not copied or the
  // bean is not selected, only EJB references whose target changes its home state are written.
  // Single EJB and Resource annotations on the class are always dropped.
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
      if (annoElement != null && annoElement.getAnnotationRef().getPsiElement() != null &&
          annoElement.getPsiMember() != null &&
          myConfiguration.getPreferredAccess() != ApplyJavaeeStyleConfiguration.EnvironmentAccess.LOOKUP &&
          !(annoElement.getPsiMember() instanceof PsiClass)) {
        continue;
      }

      if (ref instanceof EjbReference) {
        final EjbReference ejbReference = (EjbReference)ref;
        final EnterpriseBean targetEjb = ejbReference.getEjbLink().getValue();
        if (external && hasHomeInterfacesNow(targetEjb) == willHaveHomeInterface(targetEjb)) {
          continue;
        }
        ejbs.add(createEjbReferenceAnnotationText(psiClass, (EjbReference)ref, null, null, null));
      }
      else if (ref instanceof Resource) {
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

    // The plural form replaces any single annotation, so one list holds every entry.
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

  // Builds Resource text from the descriptor. When a member is known, its default name is
  // "<qualified class>/<member>" and its default type is the member's type.
  private String createResourceReferenceAnnotationText(PsiClass psiClass, Resource resource, PsiAnnotation psiAnnotation, String fieldName, String fieldType) throws Exception {
    final String jndiName = resource.getName().getValue();
    String jndiNameDef = fieldName == null ? null : psiClass.getQualifiedName() + "/" + fieldName;
    String typeDef = fieldType == null ? null : fieldType + ".class";
    PsiClass psiTypeClass = resource.getType().getValue();
    ResAuth resAuth = resource.getAuthenticationType().getValue();
    Boolean shareable = resource.isShareable().getValue();
    String description = resource.getDescription().getValue();
    String mappedName = resource.getMappedName().getValue();
    return AnnotationTextUtil.createAnnotationText(psiClass, RESOURCE_ANNOTATION, true, psiAnnotation,
                                "name", AnnotationTextUtil.quote(jndiName), AnnotationTextUtil.quote(jndiNameDef),
                                "type", psiTypeClass == null ? null : psiTypeClass.getQualifiedName() + ".class", typeDef,
                                "authenticationType", resAuth == null ? null : "javax.annotation.Resource.AuthenticationType." + resAuth.name(), null,
                                "shareable", shareable == null ? null : shareable.toString(), null,
                                "mappedName", AnnotationTextUtil.quote(mappedName), null,
                                "description", AnnotationTextUtil.quote(description), null);
  }

  // Builds EJB annotation text. When the target bean loses its homes, a home interface is swapped
  // for the matching component interface.
  private String createEjbReferenceAnnotationText(PsiClass psiClass, EjbReference ejbReference, PsiAnnotation psiAnnotation, String fieldName, String fieldType) throws Exception {
    final String jndiName = ejbReference.getName().getValue();
    String jndiNameDef = fieldName == null ? null : psiClass.getQualifiedName() + "/" + fieldName;
    String typeDef = fieldType == null ? null : fieldType + ".class";
    PsiClass ejbInterface = ejbReference.getBeanInterface().getValue();
    String beanName = ejbReference.getEjbLink().getStringValue();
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
    return AnnotationTextUtil.createAnnotationText(psiClass, EJB_ANNOTATION, true, psiAnnotation,
                                "name", AnnotationTextUtil.quote(jndiName), AnnotationTextUtil.quote(jndiNameDef),
                                "beanName", AnnotationTextUtil.quote(beanName), null,
                                "beanInterface", ejbInterface == null ? null : ejbInterface.getQualifiedName() + ".class", typeDef,
                                "mappedName", AnnotationTextUtil.quote(mappedName), null);
  }

  // Builds WebServiceRef text, using the member type as the default for both type and value.
  private String createServiceReferenceAnnotationText(PsiClass psiClass, ServiceRef serviceRef, PsiAnnotation psiAnnotation, String fieldName, String fieldType) throws Exception {
    final String jndiName = serviceRef.getName().getValue();
    String jndiNameDef = fieldName == null ? null : psiClass.getQualifiedName() + "/" + fieldName;
    String typeDef = fieldType == null ? null : fieldType + ".class";
    PsiClass psiValueClass = serviceRef.getValue().getValue();
    PsiClass psiTypeClass = serviceRef.getType().getValue();
    String mappedName = serviceRef.getMappedName().getValue();
    return AnnotationTextUtil.createAnnotationText(psiClass, SERVICE_REFERENCE_ANNOTATION, true, psiAnnotation,
                                "name", AnnotationTextUtil.quote(jndiName), AnnotationTextUtil.quote(jndiNameDef),
                                "type", psiTypeClass == null ? null : psiTypeClass.getQualifiedName() + ".class", typeDef,
                                "value", psiValueClass == null ? null : psiValueClass.getQualifiedName() + ".class", typeDef,
                                "wsdlLocation", AnnotationTextUtil.quote(serviceRef.getWsdlLocation().getValue()), null,
                                "mappedName", AnnotationTextUtil.quote(mappedName), null);
  }

  // Returns the initializer plus the right-hand side of every assignment to the variable, without
  // null literals and missing values. For "Context c = null; c = new InitialContext();" it returns
  // one expression.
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

  // Rewrites client code for each removed home interface, then empties the map.
  private void migrateEjbClients() throws Exception {
    if(myProgress != null) myProgress.setText (J2EEBundle.message("apply.javaee.style.processing.clients"));

    final Set<Map.Entry<PsiClass, PsiClass>> entries = homeReplaceMap.entrySet();
    for (Object entry1 : entries) {
      final Map.Entry entry = (Map.Entry)entry1;
      final PsiClass homeClass = (PsiClass)entry.getKey();
      final PsiClass intfClass = (PsiClass)entry.getValue();
      if(myProgress != null) myProgress.setText2 (J2EEBundle.message("apply.javaee.style.processing.home",homeClass.getName()));

      migrateEjbClientsRemovedHomesUsages(homeClass, intfClass);
    }

    homeReplaceMap.clear();
  }

  // Visits project-wide references to a removed home. Imports are dropped. References in another
  // bean's descriptor migrate that bean's environment if it was not selected. Each top-level class
  // is handled once: bean classes migrate their environments, and other classes have calls to
  // narrow, Context.lookup and EJBContext.lookup rewritten so create calls use the component
  // interface. Unused variables are removed at the end.
  private void migrateEjbClientsRemovedHomesUsages(PsiClass psiHomeClass,
                                                      PsiClass psiIntfClass) throws Exception {
    final Set<EnterpriseBean> processedEjbs = new HashSet<EnterpriseBean>();
    final Set<PsiClass> processedClasses = new HashSet<PsiClass>();
    final Set<PsiElement> contextObjects = new HashSet<PsiElement>();
    PsiMethod narrowMethod = findClassMethod(
       psiHomeClass,
       "javax.rmi.PortableRemoteObject",
       "Object narrow(Object o, Class c) { return null; }"
    );

    PsiMethod lookupMethod =  findClassMethod(
       psiHomeClass,
       "javax.naming.Context",
       "Object lookup(String s) { return null; }"
    );

    PsiMethod ejbLookupMethod =  findClassMethod(
       psiHomeClass,
       "javax.ejb.EJBContext",
       "Object lookup(String s) { return null; }"
    );

    final Collection<PsiReference> queryResult =
      ReferencesSearch.search(psiHomeClass,GlobalSearchScope.projectScope(myConfiguration.getModule().getProject())).findAll();

    int count = 0;

    if(myProgress != null) myProgress.setFraction(0.0D);

    for (PsiReference psiReference : queryResult) {
      PsiElement psiElement = psiReference.getElement();
      PsiClass topLevelClass = PsiUtil.getTopLevelClass(psiElement);
      if (topLevelClass == null) {
        PsiElement parent = psiElement.getParent();
        if(parent instanceof PsiImportStatement) {
          dropElement(parent);
        } else if(parent instanceof XmlText) {
          final XmlText xmlText = (XmlText)parent;
          final DomElement domElement = DomManager.getDomManager(parent.getProject()).getDomElement(xmlText.getParentTag());
          if (domElement != null) {
            final EjbBase ejb = domElement.getParentOfType(EjbBase.class, true);
            if (ejb != null && !processedEjbs.contains(ejb) && !myConfiguration.isEnlisted(ejb)) {
              processedEjbs.add(ejb);
              migrateEnvironmentInternal(ejb.getEjbClass().getValue(), ejb);
            }
          }
        }
        continue;//references in imports / XML tags
      }

      if (!processedClasses.add(topLevelClass)) continue;

      final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(topLevelClass);
      if (classRoles.length > 0) { // EJB classes: migrate the bean environment instead of client usages
        for (final EjbClassRole ejbClassRole : classRoles) {
          EnterpriseBean ejb = ejbClassRole.getEnterpriseBean();
          if (ejb != null && !myConfiguration.isEnlisted(ejb) && processedEjbs.add(ejb)) {
            migrateEnvironmentInternal(ejb.getEjbClass().getValue(), ejb);
          }
        }
      } else {
        // For narrow, the first argument is the expression to reuse; for lookups, the whole call
        // is reused.
        migrateEjbClientUsagesForMethod(topLevelClass, narrowMethod, psiHomeClass, psiIntfClass, 0, contextObjects);
        migrateEjbClientUsagesForMethod(topLevelClass, lookupMethod, psiHomeClass, psiIntfClass, -1, contextObjects);
        migrateEjbClientUsagesForMethod(topLevelClass, ejbLookupMethod, psiHomeClass, psiIntfClass, -1, contextObjects);
      }

      if(myProgress != null) myProgress.setFraction((double)(++count) / queryResult.size());
    }

    removeUnusedVariables(contextObjects);
  }

  // Processes the calls to one method within a class, top to bottom. Each receiving variable is
  // handled once: the first call seen for it supplies the initializer text, which is recorded in
  // initializerElements. Every create call reached from that value is then rewritten to obtain the
  // component interface from that initializer.
  private void migrateEjbClientUsagesForMethod(final PsiClass topLevelClass,
                                               final PsiMethod psiMethod,
                                               PsiClass psiHomeClass,
                                               PsiClass psiIntfClass,
                                               int parameterIndex,
                                               final Set<PsiElement> contextObjects) throws Exception{
    if(psiMethod == null) return;
    final ArrayList<PsiMethodCallExpression> elementsList = new ArrayList<PsiMethodCallExpression>();
    for (PsiReference psiNarrowReference : MethodReferencesSearch.search(psiMethod, new LocalSearchScope(topLevelClass), false)) {
      PsiElement parent = psiNarrowReference.getElement().getParent();
      if (!(parent instanceof PsiMethodCallExpression)) continue;
      elementsList.add ((PsiMethodCallExpression)parent);
    }

    Collections.sort(elementsList,createTopToBottomPsiComparator() );

    for (PsiMethodCallExpression psiNarrowMethodCallExpression : elementsList) {
      PsiElement lValue = findLValue(psiNarrowMethodCallExpression, false);

      if(!contextObjects.add(lValue)) continue;

      String initializerString;
      if(parameterIndex == -1) {
         initializerString = psiNarrowMethodCallExpression.getText();
         initializerElements.add(psiNarrowMethodCallExpression);
      } else {
        final PsiExpression[] psiExpressions = psiNarrowMethodCallExpression.getArgumentList().
                                                                   getExpressions();
        if (psiExpressions.length > parameterIndex) {
          initializerString = psiExpressions[parameterIndex].getText();
          // The copied argument is recorded so removeUnusedVariables keeps the variables it uses.
          initializerElements.add(psiExpressions[parameterIndex]);
        } else
          initializerString = "$INVALID$";
      }

      for (PsiMethodCallExpression psiCreateMethodCallExpression : findHomeCreateInvocationsByHomeUsage(psiHomeClass,
                                                                                                           psiNarrowMethodCallExpression,
                                                                                                           new TreeSet<PsiMethodCallExpression>(createTopToBottomPsiComparator()))) {
        replaceOldHomeCreateMethod(
           psiCreateMethodCallExpression,
           psiIntfClass,
           initializerString,
           null
        );

        contextObjects.add(psiCreateMethodCallExpression.getMethodExpression().getQualifier());
        if (initializerString.equals("$INVALID$")) addFileToInvalidValueHolders(psiCreateMethodCallExpression);
      }
    }
  }

  // Returns the current suffix for the enclosing method, or for the class when there is no method,
  // and advances it for the next request.
  private String getUniqueVariablePostfix(Map<PsiElement,String> variablePostfixMap, PsiElement psiElement) {
    final PsiMethod psiMethod = (PsiMethod) JavaResolveUtil.findParentContextOfClass(psiElement, PsiMethod.class, false);
    PsiElement mapKey = psiMethod != null ? (PsiElement)psiMethod : JavaResolveUtil.findParentContextOfClass(psiElement, PsiClass.class, false);
    String variablePostfix;
    if(mapKey != null) {
      String postfix = variablePostfixMap.get(mapKey);
      variablePostfix = postfix == null ? "" : postfix;
      variablePostfixMap.put(mapKey,getNextVariableNamePostfix(variablePostfix));
    } else variablePostfix = "";
    return variablePostfix;
  }

  // Advances the suffix: "" becomes "A", "A" becomes "B", "Z" becomes "ZA", and "ZA" becomes "ZB".
  private String getNextVariableNamePostfix(String variablePostfix) {
    final char startChar = 'A';
    final char stopChar = 'Z';
    String nextPostfix;
    if(variablePostfix.length() == 0)
      nextPostfix = Character.toString(startChar);
    else {
      int lastCharIdx = variablePostfix.length()-1;
      if(variablePostfix.charAt(lastCharIdx) == stopChar)
        nextPostfix = variablePostfix + startChar;
      else
        nextPostfix = variablePostfix.substring(0,lastCharIdx) + (char)(variablePostfix.charAt(lastCharIdx)+1);
    }
    return nextPostfix;
  }

  // Rewrites "h.create(x)" for a bean without a home. When the result is assigned to f, that
  // assignment now takes the cast initializer, and "f.create(x);" plus an optional null check are
  // inserted after the statement; create was copied into the component interface returning void.
  // Otherwise a new local of the interface type is declared before the statement, followed by the
  // check and the create call, and the expression is replaced by that local.
  private void replaceOldHomeCreateMethod(PsiMethodCallExpression psiCreateMethodCallExpression,
                                          PsiClass psiIntfClass,
                                          String initializerString,
                                          String jndiName) throws Exception{

    PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiCreateMethodCallExpression.getProject()).getElementFactory();
    PsiStatement psiCurrentStatement =
       (PsiStatement)JavaResolveUtil.findParentContextOfClass(
          psiCreateMethodCallExpression, PsiStatement.class, false
       );

    PsiExpression replaceExpression = removeUnnecessaryCastsAndNarrows(psiCreateMethodCallExpression,psiCreateMethodCallExpression.getType());
    String createMethodCallString = psiCreateMethodCallExpression.getMethodExpression().getLastChild().getText() +
                                    psiCreateMethodCallExpression.getArgumentList().getText();
    PsiVariable psiLocalVariable =
      (PsiVariable)findLValue(psiCreateMethodCallExpression, true);

    PsiExpression newAccessExpression;
    if(psiLocalVariable == null) { //need to create a new local var
      PsiDeclarationStatement declarationStatement = createLocalVariable(psiIntfClass, initializerString, psiCurrentStatement);
      psiLocalVariable = (PsiVariable)declarationStatement.getDeclaredElements()[0];

      String createCallStatementString = psiLocalVariable.getName() + "." + createMethodCallString + ";";
      PsiStatement throwNamingExceptionStatement = createThrowNamingExceptionStatement(psiCurrentStatement, psiLocalVariable.getName(), jndiName);
      PsiStatement createCallStatement =
        psiElementFactory.createStatementFromText(
          createCallStatementString,null
        );
      addUsageInfo(
        new AddElementUsageInfo(
          psiCurrentStatement,
          Boolean.FALSE,
          psiCurrentStatement.getParent(),
          psiCurrentStatement,
          false,
          throwNamingExceptionStatement == null ?
          Arrays.asList(new PsiElement[]{
            declarationStatement,
            createCallStatement
          }) : Arrays.asList(new PsiElement[]{
            declarationStatement,
            throwNamingExceptionStatement,
            createCallStatement
          })
        )
      );
      newAccessExpression = psiElementFactory.createExpressionFromText(
         psiLocalVariable.getName(),
         null
      );
    } else {
      String createCallStatementString = psiLocalVariable.getName() + "." + createMethodCallString + ";";
      PsiStatement createCallStatement =
        psiElementFactory.createStatementFromText(
          createCallStatementString,null
        );
      newAccessExpression = createNeededCasts(
        replaceExpression.getType(), 
        psiElementFactory.createExpressionFromText(initializerString, psiCurrentStatement),
        replaceExpression
      );
      PsiStatement throwNamingExceptionStatement = createThrowNamingExceptionStatement(
         psiCurrentStatement,
         psiLocalVariable.getName(),
         jndiName
      );

      // Inserted after the current statement so the create call follows the assignment.
      addUsageInfo(new AddElementUsageInfo(
         psiCurrentStatement,
         Boolean.TRUE,
         psiCurrentStatement.getParent(),
         psiCurrentStatement,
         true,
         throwNamingExceptionStatement == null ?
         Collections.singletonList(createCallStatement) :
         Arrays.asList(new PsiElement[]{
            throwNamingExceptionStatement,
            createCallStatement
         })
       ));
    }
    replaceElement(replaceExpression, newAccessExpression);
  }

  // Wraps an expression in a cast to psiType when its type is not assignable and the usage context
  // is not already a cast or an ==/!= comparison. Primitive targets use the boxed type name. When
  // the context is embedded in another expression, such as a method qualifier, the cast is
  // parenthesized: "((Foo) ctx.lookup(n)).bar()". Without a cast, a non-physical copy is returned.
  private PsiExpression createNeededCasts(PsiType psiType,
                                                 PsiExpression psiExpression,
                                                 PsiExpression context) throws IncorrectOperationException {
    final PsiType psiCurType = psiExpression.getType();
    boolean needParenthesizing = false;
    boolean needCasting = true;
    if (context != null) {
      needParenthesizing = true;
      for (PsiElement curElement = context.getParent(); curElement != null; curElement = curElement.getParent()) {
        if (curElement instanceof PsiParenthesizedExpression) {
          needParenthesizing = false;
        } else if (curElement instanceof PsiAssignmentExpression) {
          needParenthesizing = false;
        } else if (curElement instanceof PsiTypeCastExpression) {
          needCasting = false;
        } else if (curElement instanceof PsiExpression) {
          if (curElement instanceof PsiPolyadicExpression) {
            final PsiPolyadicExpression psiBinaryExpression = (PsiPolyadicExpression)curElement;
            final IElementType sign = psiBinaryExpression.getOperationTokenType();
            if (sign == JavaTokenType.EQEQ || sign == JavaTokenType.NE) {
              needCasting = false;
            }
          }
          break;
        } else {
          needParenthesizing = false;
          break;
        }
      }
    }
    if (needCasting && (psiCurType == null || !psiType.isAssignableFrom(psiCurType))) {
      final String newType = TypeConversionUtil.isPrimitiveAndNotNull(psiType)
             ? ((PsiPrimitiveType) psiType).getBoxedTypeName()
             : psiType.getCanonicalText();
      assert newType != null: psiType;
      final PsiTypeCastExpression newExpression = (PsiTypeCastExpression)JavaPsiFacade.getInstance(psiExpression.getProject())
        .getElementFactory().createExpressionFromText("(" + newType + ")a", null);
      newExpression.getOperand().replace(psiExpression);
      if (needParenthesizing) {
        final PsiParenthesizedExpression psiParenthesizedExpression = (PsiParenthesizedExpression)JavaPsiFacade.getInstance(psiExpression.getProject())
          .getElementFactory().createExpressionFromText("(a)", null);
        psiParenthesizedExpression.getExpression().replace(newExpression);
        return psiParenthesizedExpression;
      }
      else {
        return newExpression;
      }
    } else {
      return JavaPsiFacade.getInstance(psiExpression.getProject())
                                                       .getElementFactory().createExpressionFromText(psiExpression.getText(),null);
    }
  }

  // False for null or when the read-only check fails for the element's file.
  public static boolean canModify(PsiElement psiElement) {
    return psiElement != null &&
           CommonRefactoringUtil.checkReadOnlyStatus(psiElement.getProject(),psiElement);
  }

  // Flattens composites into their leaf edits and sorts them by priority and position, so the
  // namespace edit at 10 runs first, deletes at -1 run late and the version edit at -10 runs last.
  public static UsageInfo[] preprocessUsages(UsageInfo[] usages) {
    final ArrayList<MyUsageInfo> result = new ArrayList<MyUsageInfo>();
    final MyUsageVisitor visitor = new MyUsageVisitor() {
      public void visitMyUsageInfo(MyUsageInfo usageInfo) {
        result.add(usageInfo);
      }
    };

    for (UsageInfo info : usages) {
      assert info instanceof MyUsageInfo;
      ((MyUsageInfo)info).accept(visitor);
    }

    MyUsageInfo[] resultArray = result.toArray(new MyUsageInfo[result.size()]);
    Arrays.sort(resultArray,createMyUsageComparator());
    return resultArray;
  }

  // Separate step that ensures the module has a persistence descriptor with at least one unit,
  // named after the module when created.
  public static void postProcess(ApplyJavaeeStyleConfiguration configuration) throws Exception {
    if (configuration.isCreatePersistenceUnit()) {
      Persistence persitence = JpaUtil.getOrCreatePersitence(configuration.getModule());
      if (persitence.getPersistenceUnits().size() == 0) {
        PersistenceUnit unit = persitence.addPersistenceUnit();
        unit.getName().setValue(configuration.getModule().getName());
      }
    }
  }

  // Rewrites each "$INVALID$" reference expression in the flagged files as "...". Pending PSI
  // changes are committed to the document first. Replacements run from the last offset to the
  // first, so with offsets 12 and 80 the one at 80 changes first and 12 stays valid.
  public static void processInvalidValues(final PsiFile[] psiFiles) {
    final String newText = "...";
    for (PsiFile psiFile : psiFiles) {
      final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(psiFile.getProject());
      final Document document = documentManager.getDocument(psiFile);
      documentManager.doPostponedOperationsAndUnblockDocument(document);
      final IntArrayList offsetList = new IntArrayList();
      psiFile.accept(new JavaRecursiveElementWalkingVisitor() {
          public void visitReferenceExpression(PsiReferenceExpression expression) {
            final PsiElement psiElement = expression.getElement();
            final String text = psiElement.getText();
            if (text.equals("$INVALID$")) {
              offsetList.add(psiElement.getTextOffset());
            }
          }
      });

      int[] offsets = offsetList.toArray();
      Arrays.sort(offsets);
      for (int i = offsets.length - 1; i > -1; i--) {
        document.replaceString(
           offsets[i], offsets[i] + "$INVALID$".length(),
           newText
        );
      }

      documentManager.commitDocument(document);
    }
  }

  // Moves this bean's home method entries in one container to the business interface. If every
  // entry in the container is a non-create home method of this bean, the whole container is
  // dropped. Otherwise create entries get the remote or local interface and other home entries are
  // removed. Returns true so the processor continues.
  private boolean migrateHomeMethodEntries(final boolean remoteFlag, final String name, MethodContainer container) {
    int i = 0;
    final MethodIntf methodIntf = remoteFlag ? MethodIntf.HOME : MethodIntf.LOCAL_HOME;
    final MethodIntf businessMethodIntf = remoteFlag ? MethodIntf.REMOTE : MethodIntf.LOCAL;

    List<Method> list = container.getMethods();
    for (Method method : list) {
      String methodName = method.getMethod().getStringValue();
      if (name.equals(method.getEnterpriseBean().getStringValue()) && (method.getMethodIntf().getValue() == methodIntf) && (methodName == null || !methodName.startsWith("create"))) {
        i++;
      }
    }
    if (i == list.size()) {
      dropElement(container);
    } else {
      for (final Method method : list) {
        String methodName = method.getMethod().getStringValue();
        if (name.equals(method.getEnterpriseBean().getStringValue()) && (method.getMethodIntf().getValue() == methodIntf)) {
          if (methodName != null && methodName.startsWith("create")) {
            addUsageInfo(new MyUsageInfo(method.getMethodIntf().getXmlTag()) {
              public Collection<PsiElement> processUsage() throws Exception {
                if (getElement() == null || !JavaeeStyleEngine.canModify(getElement())) return Collections.emptyList();
                method.getMethodIntf().setValue(businessMethodIntf);
                return Collections.emptyList();
              }

              protected String getTooltipTextInternal() {
                String text = XmlStringUtil.escapeString("<method-intf>" + businessMethodIntf.getValue() + "</method-intf>");
                return J2EEBundle.message("apply.javaee.style.usage.replace", text);
              }
            });
          } else {
            dropElement(method);
          }
        }
      }
    }
    return true;
  }

  // Drops the container when all its entries name this bean; otherwise drops only those entries.
  // Returns true so processing continues.
  private boolean dropBeanMethods(final String name, MethodContainer container) {
    int i = 0;
    List<Method> list = container.getMethods();
    for (Method method : list) {
      if (name.equals(method.getEnterpriseBean().getStringValue())) {
        i++;
      }
    }
    if (i == list.size()) {
      dropElement(container);
    } else {
      for (Method method : list) {
        if (name.equals(method.getEnterpriseBean().getStringValue())) {
          dropElement(method);
        }
      }
    }
    return true;
  }

  // Adds the annotation that the interceptor method's type maps to; a failure is stored in
  // exceptionRef, and returning true keeps the processor running.
  private boolean annotateInterceptorMethod(final Ref exceptionRef, final InterceptorMethod interceptorMethod) {
    try {
      createAnnotation(interceptorMethod.getMethod(), interceptorMethod.getType().getMethodAnnotation(), true);
    } catch (Exception e) {
      exceptionRef.set(e);
    }
    return true;
  }

  // Inserts new elements into a target container next to an anchor. It is keyed by the
  // presentation element but targets the container, which is why addUsageInfo treats it specially.
  // presentationAppend chooses the preview wording: null for add, true for add after, false for
  // add before.
  static class AddElementUsageInfo extends BaseUpdateUsageInfo {
    private final Boolean presentationAppend;
    private final boolean after;
    private final List<PsiElement> elements;
    private final PsiElement anchor;
    private final PsiElement target;

    public AddElementUsageInfo(PsiElement presentationElement, Boolean presentationAppend, PsiElement target, PsiElement anchor, boolean after, final List<? extends PsiElement> elements) {
      super(presentationElement);
      this.presentationAppend = presentationAppend;
      this.after = after;
      this.elements = new ArrayList<PsiElement> (elements);
      this.anchor = anchor;
      this.target = target;
    }

    public PsiElement getTargetElement() {
      return target;
    }

    /**
     * Inserts the elements and returns the inserted copies. When the target is an if or loop
     * statement and an anchor is given, the anchor is first moved into a new block, so "if (c) x =
     * a;" becomes "if (c) { x = a; }" before the insertion.
     */
    public Collection<PsiElement> processUsage() throws Exception {
      if (target == null || !JavaeeStyleEngine.canModify(target)) return Collections.emptyList();
      
      assert anchor == null || anchor.isValid() : anchor;
      for (PsiElement element : elements) {
        assert element.isValid() : element;
      }

      PsiElement realTarget = target;
      PsiElement realAnchor = anchor;
      // convert if (foo) statement into if (foo) { statement }
      if (target instanceof PsiIfStatement || target instanceof PsiForStatement || target instanceof PsiWhileStatement || target instanceof PsiDoWhileStatement) { 
        PsiBlockStatement blockStatement = (PsiBlockStatement) JavaPsiFacade.getInstance(target.getProject()).getElementFactory().createStatementFromText("{ }", target);
        if (anchor != null) {
          blockStatement.getCodeBlock().add(anchor);
          blockStatement = (PsiBlockStatement) anchor.replace(blockStatement);
          realAnchor = blockStatement.getCodeBlock().getStatements()[0];
          realTarget = blockStatement.getCodeBlock();
        }
      }

      ArrayList<PsiElement> result = new ArrayList<PsiElement>();

      // Before-insertion adds from the last element backwards, each before the one just added. For
      // elements [decl, check, call] before S, the result reads decl, check, call, S.
      if (!after) {
        ListIterator<PsiElement> it = elements.listIterator(elements.size());
        while (it.hasPrevious()) {
          PsiElement element = it.previous();
          result.add(realAnchor = realTarget.addBefore(element, realAnchor));
        }
      } else {
        // After-insertion chains each element after the previously inserted one, keeping list
        // order.
        for (PsiElement element : elements) {
          result.add(realAnchor = realTarget.addAfter(element, realAnchor));
        }
      }

      return result;
    }

    protected String getTooltipTextInternal() {
      StringBuffer sb = new StringBuffer();
      boolean first = true;
      for (PsiElement element : elements) {
        if (first) first = false; else sb.append(J2EEBundle.message("apply.javaee.style.usage.tooltip.newline"));
        String elementText = XmlStringUtil.escapeString(element.getText());
        String text = presentationAppend != null ?
          (presentationAppend.booleanValue() ?
            J2EEBundle.message("apply.javaee.style.usage.add.after", elementText) :
            J2EEBundle.message("apply.javaee.style.usage.add.before", elementText)) :
          J2EEBundle.message("apply.javaee.style.usage.add", elementText);
        sb.append(text);
      }
      return sb.toString();
    }

    /**
     * Replaces every element identical to psiElement; createAnnotation uses this to swap in a
     * merged annotation.
     */
    public void updateElement(final PsiElement psiElement, final PsiElement psiNewElement) {
      int index = 0;
      for (PsiElement element : elements) {
        if (element == psiElement) {
          elements.set(index, psiNewElement);
        }
        index++;
      }
    }

    public List<PsiElement> getNewElements() {
      return elements;
    }

    /**
     * Merges only additions with the same target, anchor and direction; the other elements are
     * appended, keeping call order.
     */
    public boolean merge(AddElementUsageInfo other) {
      if (target != other.target || anchor != other.anchor || after != other.after) return false;
      elements.addAll(other.elements);
      return true;
    }
  }

  // Replaces its element with a new one; the replacement can be swapped through updateElement
  // before processing.
  static class ReplaceElementUsageInfo extends BaseUpdateUsageInfo {
    private PsiElement myNewElement;

    public ReplaceElementUsageInfo(PsiElement element, PsiElement newElement) {
      super(element);
      myNewElement = newElement;
    }

    public Collection<PsiElement> processUsage() throws Exception {
      if (getElement() == null || !JavaeeStyleEngine.canModify(getElement())) return Collections.emptyList();
      assert myNewElement != null && myNewElement.isValid() : myNewElement;
      return Collections.singletonList(getElement().replace(myNewElement));
    }

    protected String getTooltipTextInternal() {
      return J2EEBundle.message("apply.javaee.style.usage.replace", XmlStringUtil.escapeString(myNewElement.getText()));
    }

    public PsiElement getNewElement() {
      return myNewElement;
    }

    /**
     * Replaces the single new element; the old-element argument is not consulted.
     */
    public void updateElement(final PsiElement psiElement, final PsiElement psiNewElement) {
      myNewElement = psiNewElement;
    }

    public List<PsiElement> getNewElements() {
      return Collections.singletonList(myNewElement);
    }
  }

  // Groups several edits keyed by the same element. Processing runs the children in insertion
  // order, accept visits the children rather than the composite, and the priority is the highest
  // among the children.
  static class CompositeUsageInfo extends MyUsageInfo {
    ArrayList<MyUsageInfo> myChildren = new ArrayList<MyUsageInfo>();
    public CompositeUsageInfo(PsiElement element, MyUsageInfo... children) {
      super(element);
      for (MyUsageInfo child : children) {
        myChildren.add(child);
      }
    }

    public Collection<PsiElement> processUsage() throws Exception {
      ArrayList<PsiElement> result = new ArrayList<PsiElement>();
      for (MyUsageInfo child : myChildren) {
        result.addAll(child.processUsage());
      }
      return result;
    }

    public void accept(MyUsageVisitor visitor) {
      for (MyUsageInfo child : myChildren) {
        child.accept(visitor);
      }
    }

    public List<MyUsageInfo> getChildren() {
      return myChildren;
    }

    protected String getTooltipTextInternal() {
      StringBuffer sb = new StringBuffer();
      boolean first = true;
      for (MyUsageInfo child : myChildren) {
        if (first) first = false; else sb.append(J2EEBundle.message("apply.javaee.style.usage.tooltip.newline"));
        sb.append(child.getTooltipTextInternal());
      }
      return sb.toString();
    }

    public int getPriority() {
      int maxPriority = Integer.MIN_VALUE;
      for (MyUsageInfo child : myChildren) {
        maxPriority = Math.max(maxPriority, child.getPriority());
      }
      return maxPriority;
    }
  }

}
