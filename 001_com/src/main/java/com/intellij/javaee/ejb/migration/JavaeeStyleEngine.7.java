package com.intellij.javaee.ejb.migration;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiAssignmentExpression;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiDeclarationStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiExpressionStatement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaReference;
import com.intellij.psi.PsiLocalVariable;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiParenthesizedExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiTryStatement;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeCastExpression;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.JavaResolveUtil;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JavaeeStyleEngine {
  /**
   * Keyed by the element each usage targets; looked up when deciding whether a reference is
   * already being replaced or deleted.
   */
  private Map<PsiElement, MyUsageInfo> usageInfos = new HashMap<PsiElement, MyUsageInfo>();
  /**
   * References inside these elements keep their variable from being removed.
   */
  private Set<PsiElement> initializerElements = new HashSet<PsiElement>();
  private ApplyJavaeeStyleConfiguration myConfiguration;

  /**
   * Any subclass is treated as a deletion when deciding which variables are unused.
   */
  abstract static class BaseDeleteUsageInfo extends MyUsageInfo {
    public BaseDeleteUsageInfo(PsiElement element) {
      super(element);
    }
  }

  static abstract class MyUsageInfo extends UsageInfo {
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
      // A null internal text stays null instead of being wrapped.
      return text == null ? null : J2EEBundle.message("apply.javaee.style.usage.tooltip", text);
    }

    public int getPriority() {
      return 0;
    }

    public String toString() {
      // If building the tooltip text throws, the default text is used instead.
      try {
        return getTooltipTextInternal();
      }
      catch (Exception e) {
        return super.toString();
      }
    }
  }

  private PsiExpression createAccessExpression(PsiMember psiMember, PsiElement psiContext, boolean storeContextInExpression) throws IncorrectOperationException {
    String expressionString = psiMember instanceof PsiMethod ? psiMember.getName() + "()" : psiMember.getName();

    final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(psiContext.getProject()).getElementFactory();
    // The member is looked up from the class around psiContext; the first form that resolves to it
    // wins.
    final PsiClass contextClass = (PsiClass)JavaResolveUtil.findParentContextOfClass(psiContext, PsiClass.class, true);
    final PsiClass topLevelClass = PsiUtil.getTopLevelClass(contextClass);

    String[] accessPrefixes;
    // A top-level named class can reach its own member with a plain "this."; nested, local or
    // anonymous classes need the top-level class qualifier. For a field ctx used inside
    // a.Outer.Inner the candidates are "ctx", then "a.Outer.this.ctx".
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

      // Text that resolves to nothing is also accepted. So when nothing resolves, the bare name is
      // used.
      if (resolveResults.length == 0 || resolveResults.length == 1 && resolveResults[0].getElement() == psiMember && resolveResults[0].isValidResult()) {
        if (storeContextInExpression) return newAccessExpression;

        accessString = text;
        break;
      }
    }

    // The text is parsed again without a context. With storeContextInExpression false, the result
    // is bound to no place, and the plain name is used when no candidate matched.
    return psiElementFactory.createExpressionFromText(accessString, null);
  }

  private void inlineIfPossible(final PsiExpression replaceExpression, final PsiExpression newExpression, PsiType defaultExpressionType) throws Exception {
    if (!myConfiguration.isInlineInjectedFields()) return;

    final Set<PsiVariable> processedVariables = new HashSet<PsiVariable>();

    final PsiElement lValue = findLValue(replaceExpression, true);
    if (lValue instanceof PsiVariable) {
      inlineIfPossible((PsiVariable)lValue, newExpression, defaultExpressionType, false, processedVariables);
    }
  }

  /**
   * Returns false when the variable cannot be inlined: it is not local while localOnly is set, or
   * it has more than one non-null assignment. processedVariables makes a variable already visited
   * count as done, which stops endless recursion on chains like a = b; b = a;.
   */
  private boolean inlineIfPossible(final PsiVariable psiVariable,
                                   final PsiExpression replaceExpression,
                                   final PsiType defaultExpressionType,
                                   boolean localOnly, final Set<PsiVariable> processedVariables) throws Exception {
    if (localOnly && !(psiVariable instanceof PsiLocalVariable)) return false;
    if (processedVariables.contains(psiVariable)) return true;
    processedVariables.add(psiVariable);
    final PsiExpression[] nonNullAssignmentExpressions = getNonNullAssignmentExpressions(psiVariable);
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
          // When the value is copied into another variable, that variable is inlined first. The
          // read is replaced only if that fails.
          final PsiElement psiNextVariable = psiAssignmentExpression.getLExpression().getReference().resolve();
          if (localOnly && psiNextVariable instanceof PsiLocalVariable || psiNextVariable instanceof PsiVariable) {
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
        // Reads keep no cast or narrow that the new expression's type makes redundant.
        // defaultExpressionType overrides the type of replaceExpression here.
        replaceElement(removeUnnecessaryCastsAndNarrows(psiElement, defaultExpressionType != null ? defaultExpressionType : replaceExpression.getType()), replaceExpression);
      }
    }
    // The variable is dropped once every reference has been handled.
    dropElement(psiVariable);
    return true;
  }

  private boolean hasHomeInterfacesNow(EnterpriseBean ejb) {
    if (ejb instanceof EjbWithHome) {
      final EjbWithHome ejbWithHome = (EjbWithHome)ejb;
      return ejbWithHome.getHome().getValue() != null || ejbWithHome.getLocalHome().getValue() != null;
    }

    return false;
  }

  private boolean willHaveHomeInterface(EnterpriseBean ejb) {
    boolean hasHomeNow = hasHomeInterfacesNow(ejb);

    // Only a session bean in the configured module has its home decided by the configuration.
    // Every other bean keeps its current state.
    if (hasHomeNow){
      Module ejbModule = ejb.getModule();
      boolean homeWillBeProcessed = ejb instanceof SessionBean;
      if (homeWillBeProcessed && myConfiguration.getModule() == ejbModule) {
        return myConfiguration.isHomeInterfaceEnabled(ejb);
      }
    }

    return hasHomeNow;
  }

  /**
   * Walks up from newAccessExpression and takes in parentheses, casts that psiType already
   * satisfies, a cast to javax.naming.Context when psiType is an EJBContext, and
   * PortableRemoteObject.narrow calls. The outermost element taken in is returned and is the one
   * to replace. For (FooHome) PortableRemoteObject.narrow(ctx.lookup("x"), FooHome.class) with
   * psiType Object, the narrow call is taken in but the cast is not, so the result is (FooHome)
   * ctx.lookup("x").
   */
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
          // A cast the new type does not satisfy must stay, so only its operand is replaced.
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

  /**
   * Deletes variables that only feed code already being replaced or deleted. contextObjects may
   * hold variables or references to them.
   */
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
        // A reference inside an initializer element keeps the variable, and its remaining
        // references are not examined.
        for (PsiElement initializerElement : initializerElements) {
          if (PsiTreeUtil.isAncestor(initializerElement, element, false)) {
            badVariablesSet.add(psiVariable);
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

        // A read is acceptable only when it feeds another candidate variable, either through that
        // variable's initializer or through a plain "=" assignment to it. "+=" and other compound
        // operators are not counted.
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

        // The search for a scheduled replacement or deletion stops at the enclosing code block.
        while (e != null && !(e instanceof PsiCodeBlock)) {
          replacedOrDeleted = isElementReplacedOrDeleted(e);
          if (replacedOrDeleted) break;
          e = e.getParent();
        }

        if (replacedOrDeleted) {
          good = true;
          goodElementsSet.add(element);
        }

        // One unacceptable reference is enough to keep the variable.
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

    // Keeping a variable also keeps every variable whose value it feeds. This repeats until a pass
    // adds nothing, with at most one pass per map entry.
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

        // Remaining references take their whole enclosing statement with them.
        PsiStatement psiStatement = (PsiStatement)JavaResolveUtil.findParentContextOfClass(element, PsiStatement.class, false);
        removedElements.add(psiStatement);
      }

      boolean declarationRemoved = false;

      // A declaration statement goes whole only if every variable it declares is being removed;
      // otherwise just this variable is dropped.
      if (psiVariable.getParent() instanceof PsiDeclarationStatement) {
        declarationRemoved = true;
        for (PsiElement psiElement : ((PsiDeclarationStatement)psiVariable.getParent()).getDeclaredElements()) {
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
    // When every statement of a block is being removed, the block itself is removed, or the
    // statement that owns it. Catch and finally blocks of a try never widen the removal; only the
    // try block does. This repeats until nothing new is added.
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

  /**
   * A composite counts as replaced or deleted when any of its children does.
   */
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

  private void replaceJndiLookupsWithEjbContextLookups(final PsiClass psiTargetClass, final EnvironmentGroup ejbEnvironment, final Map<PsiMethodCallExpression, String> lookupUsages) throws Exception {
    // Nothing happens unless lookup replacement is switched on and this environment is enlisted.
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
      // The JNDI name is escaped into a Java string literal, so a"b becomes "a\"b".
      String expressionString = template + "(\"" +
                                                     StringUtil.escapeStringCharacters(jndiName)
                                                     + "\")";
      PsiExpression newCallExpression = psiElementFactory.createExpressionFromText(expressionString, null);

      // With Object as the type, only parentheses, narrow calls and casts to Object are stripped
      // around the old lookup. Other casts stay.
      final PsiClassType psiObjectType = psiElementFactory.createTypeByFQClassName("java.lang.Object", methodCallExpression.getResolveScope());
      replaceElement(removeUnnecessaryCastsAndNarrows(methodCallExpression, psiObjectType), newCallExpression);
      addNameNotFoundExceptionCheck(methodCallExpression, expressionString, jndiName);
    }
  }

}
