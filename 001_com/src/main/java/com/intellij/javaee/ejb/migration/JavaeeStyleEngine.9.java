package com.intellij.javaee.ejb.migration;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaRecursiveElementWalkingVisitor;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiAssignmentExpression;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDeclarationStatement;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportStatement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiParenthesizedExpression;
import com.intellij.psi.PsiPolyadicExpression;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeCastExpression;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.resolve.JavaResolveUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.psi.xml.XmlText;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.IntArrayList;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class JavaeeStyleEngine {
  private Map<PsiClass, PsiClass> homeReplaceMap = new HashMap<PsiClass,PsiClass>();
  private Map<PsiElement, String> variablePostfixMap = new HashMap<PsiElement,String>();
  private Set<PsiElement> initializerElements = new HashSet<PsiElement>();
  private ProgressIndicator myProgress;
  private ApplyJavaeeStyleConfiguration myConfiguration;

  interface MyUsageVisitor {
    void visitMyUsageInfo(MyUsageInfo info);
  }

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
      final String text = getTooltipTextInternal();
      // A null internal text stays null instead of being formatted.
      return text == null ? null : J2EEBundle.message("apply.javaee.style.usage.tooltip", text);
    }

    public int getPriority() {
      return 0;
    }

    public String toString() {
      // Falls back to the default text if building the tooltip throws.
      try {
        return getTooltipTextInternal();
      }catch(Exception ex) {
        return super.toString();
      }
    }
  }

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

    // Cleared so a second run does not migrate the same homes again.
    homeReplaceMap.clear();
  }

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
      // A reference outside any class is an import, which is dropped, or text in a deployment
      // descriptor, whose bean environment is migrated instead.
      if (topLevelClass == null) {
        PsiElement parent = psiElement.getParent();
        if(parent instanceof PsiImportStatement) {
          dropElement(parent);
        } else if(parent instanceof XmlText) {
          final XmlText xmlText = (XmlText)parent;
          final DomElement domElement = DomManager.getDomManager(parent.getProject()).getDomElement(xmlText.getParentTag());
          if (domElement != null) {
            final EjbBase ejb = domElement.getParentOfType(EjbBase.class, true);
            // processedEjbs keeps a bean from being migrated twice, whether it is reached through
            // XML or through its classes. Enlisted beans are skipped here.
            if (ejb != null && !processedEjbs.contains(ejb) && !myConfiguration.isEnlisted(ejb)) {
              processedEjbs.add(ejb);
              migrateEnvironmentInternal(ejb.getEjbClass().getValue(), ejb);
            }
          }
        }
        continue;//references in imports / XML tags
      }

      // A client class can reference the home many times, but it is migrated only once.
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
        migrateEjbClientUsagesForMethod(topLevelClass, narrowMethod, psiHomeClass, psiIntfClass, 0, contextObjects);
        migrateEjbClientUsagesForMethod(topLevelClass, lookupMethod, psiHomeClass, psiIntfClass, -1, contextObjects);
        migrateEjbClientUsagesForMethod(topLevelClass, ejbLookupMethod, psiHomeClass, psiIntfClass, -1, contextObjects);
      }

      if(myProgress != null) myProgress.setFraction((double)(++count) / queryResult.size());
    }

    removeUnusedVariables(contextObjects);
  }

  private void migrateEjbClientUsagesForMethod(final PsiClass topLevelClass,
                                               final PsiMethod psiMethod,
                                               PsiClass psiHomeClass,
                                               PsiClass psiIntfClass,
                                               int parameterIndex,
                                               final Set<PsiElement> contextObjects) throws Exception{
    // The lookup method may not exist on this project's classpath, in which case there is nothing
    // to migrate.
    if(psiMethod == null) return;
    final ArrayList<PsiMethodCallExpression> elementsList = new ArrayList<PsiMethodCallExpression>();
    for (PsiReference psiNarrowReference : MethodReferencesSearch.search(psiMethod, new LocalSearchScope(topLevelClass), false)) {
      PsiElement parent = psiNarrowReference.getElement().getParent();
      if (!(parent instanceof PsiMethodCallExpression)) continue;
      elementsList.add ((PsiMethodCallExpression)parent);
    }

    // Calls are handled in source order, top to bottom, so the earlier usage of a shared variable
    // is processed first.
    Collections.sort(elementsList,createTopToBottomPsiComparator() );

    for (PsiMethodCallExpression psiNarrowMethodCallExpression : elementsList) {
      PsiElement lValue = findLValue(psiNarrowMethodCallExpression, false);

      // contextObjects is shared by all three lookup kinds and every client class of this home, so
      // each lValue is migrated only once. It also collects the create qualifiers, which
      // removeUnusedVariables checks at the end.
      if(!contextObjects.add(lValue)) continue;

      String initializerString;
      // With -1 the whole lookup call becomes the initializer. With 0 it is the first argument of
      // narrow. If that argument is missing, a "$INVALID$" placeholder is used, which
      // processInvalidValues later rewrites.
      if(parameterIndex == -1) {
         initializerString = psiNarrowMethodCallExpression.getText();
         initializerElements.add(psiNarrowMethodCallExpression);
      } else {
        final PsiExpression[] psiExpressions = psiNarrowMethodCallExpression.getArgumentList().
                                                                   getExpressions();
        if (psiExpressions.length > parameterIndex) {
          initializerString = psiExpressions[parameterIndex].getText();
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
        // The file is recorded so processInvalidValues can rewrite the placeholder there.
        if (initializerString.equals("$INVALID$")) addFileToInvalidValueHolders(psiCreateMethodCallExpression);
      }
    }
  }

  /**
   * Postfixes are counted per enclosing method, or per class when outside a method. This call
   * returns the current one and stores the next. In one method the first call returns "", the
   * second "A", the third "B". With neither a method nor a class it always returns "".
   */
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

  /**
   * Steps the last letter up, and appends a new 'A' once it reaches 'Z' (no carry). Examples: ""
   * -> "A", "B" -> "C", "Z" -> "ZA", "AZ" -> "AZA".
   */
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

  private void replaceOldHomeCreateMethod(PsiMethodCallExpression psiCreateMethodCallExpression,
                                          PsiClass psiIntfClass,
                                          String initializerString,
                                          String jndiName) throws Exception{

    PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiCreateMethodCallExpression.getProject()).getElementFactory();
    PsiStatement psiCurrentStatement =
       (PsiStatement)JavaResolveUtil.findParentContextOfClass(
          psiCreateMethodCallExpression, PsiStatement.class, false
       );

    // Computed before any usage is queued, while the create call is still in its original place.
    PsiExpression replaceExpression = removeUnnecessaryCastsAndNarrows(psiCreateMethodCallExpression,psiCreateMethodCallExpression.getType());
    // Method name plus argument list, e.g. "create(a, b)". It is re-qualified with the local
    // variable as "name.create(a, b);".
    String createMethodCallString = psiCreateMethodCallExpression.getMethodExpression().getLastChild().getText() +
                                    psiCreateMethodCallExpression.getArgumentList().getText();
    PsiVariable psiLocalVariable =
      (PsiVariable)findLValue(psiCreateMethodCallExpression, true);

    PsiExpression newAccessExpression;
    // Without an existing variable, a declaration and the create call are added around the current
    // statement. The naming-exception throw is included only when one could be built.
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
      // The initializer replaces the create expression, with a cast or parentheses added as its
      // context requires.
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

  private PsiExpression createNeededCasts(PsiType psiType,
                                                 PsiExpression psiExpression,
                                                 PsiExpression context) throws IncorrectOperationException {
    final PsiType psiCurType = psiExpression.getType();
    boolean needParenthesizing = false;
    boolean needCasting = true;
    if (context != null) {
      needParenthesizing = true;
      // Walks outward from context. Parentheses or an assignment above it make extra parentheses
      // unneeded, and an enclosing cast makes a new cast unneeded. The first other expression ends
      // the walk; if it is an == or != comparison, no cast is needed. A non-expression ancestor
      // such as a statement also ends the walk, without parentheses.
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
    // A cast is added only when the expression's type is unknown or not assignable to psiType. A
    // primitive target is cast to its boxed name, e.g. int gives "(java.lang.Integer)".
    if (needCasting && (psiCurType == null || !psiType.isAssignableFrom(psiCurType))) {
      final String newType = TypeConversionUtil.isPrimitiveAndNotNull(psiType)
             ? ((PsiPrimitiveType) psiType).getBoxedTypeName()
             : psiType.getCanonicalText();
      assert newType != null: psiType;
      // The cast and the parentheses are built from "a" templates, and then the operand is swapped
      // in.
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
      // Even without a cast, a new expression parsed from the text is returned, not psiExpression
      // itself.
      return JavaPsiFacade.getInstance(psiExpression.getProject())
                                                       .getElementFactory().createExpressionFromText(psiExpression.getText(),null);
    }
  }

  /**
   * False for null. Otherwise the read-only check may ask the user to make the file writable.
   */
  public static boolean canModify(PsiElement psiElement) {
    return psiElement != null &&
           CommonRefactoringUtil.checkReadOnlyStatus(psiElement.getProject(),psiElement);
  }

  public static UsageInfo[] preprocessUsages(UsageInfo[] usages) {
    final ArrayList<MyUsageInfo> result = new ArrayList<MyUsageInfo>();
    final MyUsageVisitor visitor = new MyUsageVisitor() {
      public void visitMyUsageInfo(MyUsageInfo usageInfo) {
        result.add(usageInfo);
      }
    };

    for (UsageInfo info : usages) {
      // Every usage must be a MyUsageInfo. Without assertions, any other kind fails on the cast
      // below.
      assert info instanceof MyUsageInfo;
      ((MyUsageInfo)info).accept(visitor);
    }

    MyUsageInfo[] resultArray = result.toArray(new MyUsageInfo[result.size()]);
    Arrays.sort(resultArray,createMyUsageComparator());
    return resultArray;
  }

  public static void postProcess(ApplyJavaeeStyleConfiguration configuration) throws Exception {
    if (configuration.isCreatePersistenceUnit()) {
      Persistence persitence = JpaUtil.getOrCreatePersitence(configuration.getModule());
      // A unit is created only when the persistence descriptor has none, and it is named after the
      // module.
      if (persitence.getPersistenceUnits().size() == 0) {
        PersistenceUnit unit = persitence.addPersistenceUnit();
        unit.getName().setValue(configuration.getModule().getName());
      }
    }
  }

  public static void processInvalidValues(final PsiFile[] psiFiles) {
    // The "$INVALID$" placeholder written by migrateEjbClientUsagesForMethod is turned into this
    // text, which does not compile on purpose.
    final String newText = "...";
    for (PsiFile psiFile : psiFiles) {
      final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(psiFile.getProject());
      final Document document = documentManager.getDocument(psiFile);
      // The document has to be unblocked from pending PSI changes before replaceString can edit
      // it. It is committed again after the loop so the PSI matches the new text.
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
      // Replacements run from the highest offset down, so each one leaves the earlier offsets
      // valid even though the text shrinks. Each "$INVALID$" is 9 characters and "..." is 3, so
      // replacing front to back would shift every later match 6 characters left.
      for (int i = offsets.length - 1; i > -1; i--) {
        document.replaceString(
           offsets[i], offsets[i] + "$INVALID$".length(),
           newText
        );
      }

      documentManager.commitDocument(document);
    }
  }
}
