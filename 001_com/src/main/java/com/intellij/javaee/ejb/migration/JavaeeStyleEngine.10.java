package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.enums.MethodIntf;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodContainer;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiBlockStatement;
import com.intellij.psi.PsiDoWhileStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiForStatement;
import com.intellij.psi.PsiIfStatement;
import com.intellij.psi.PsiWhileStatement;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.xml.util.XmlStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class JavaeeStyleEngine {

  private boolean _lambda$migrateHomeMethodDomReferences$4(final boolean remoteFlag, final String name, MethodContainer container) {
    int i = 0;
    final MethodIntf methodIntf = remoteFlag ? MethodIntf.HOME : MethodIntf.LOCAL_HOME;
    final MethodIntf businessMethodIntf = remoteFlag ? MethodIntf.REMOTE : MethodIntf.LOCAL;

    List<Method> list = container.getMethods();
    for (Method method : list) {
      String methodName = method.getMethod().getStringValue();
      // A method with a null name counts as non-create. Only methods of this bean with the home
      // interface chosen by remoteFlag are counted.
      if (name.equals(method.getEnterpriseBean().getStringValue()) && (method.getMethodIntf().getValue() == methodIntf) && (methodName == null || !methodName.startsWith("create"))) {
        i++;
      }
    }
    // If every entry of the container matches, the whole container is dropped. This also happens
    // for an empty method list, since 0 == 0. Otherwise create methods are moved to the business
    // interface and the other matching methods are dropped one by one.
    if (i == list.size()) {
      dropElement(container);
    } else {
      for (final Method method : list) {
        String methodName = method.getMethod().getStringValue();
        if (name.equals(method.getEnterpriseBean().getStringValue()) && (method.getMethodIntf().getValue() == methodIntf)) {
          if (methodName != null && methodName.startsWith("create")) {
            addUsageInfo(new MyUsageInfo(method.getMethodIntf().getXmlTag()) {
              public Collection<PsiElement> processUsage() throws Exception {
                // The XML tag may no longer exist or be writable when this runs. In that case
                // nothing is changed.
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

  private boolean _lambda$dropEjbTags$3(final String name, MethodContainer container) {
    int i = 0;
    List<Method> list = container.getMethods();
    for (Method method : list) {
      if (name.equals(method.getEnterpriseBean().getStringValue())) {
        i++;
      }
    }
    // If all methods name this bean, or the list is empty, the whole container is removed rather
    // than each method.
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

  /**
   * This always returns true. A failure is kept only in exceptionRef, and a later failure
   * overwrites an earlier one.
   */
  private boolean _lambda$migrateInterceptorMethodsMetaData$2(final Ref exceptionRef, final InterceptorMethod interceptorMethod) {
    try {
      createAnnotation(interceptorMethod.getMethod(), interceptorMethod.getType().getMethodAnnotation(), true);
    } catch (Exception e) {
      exceptionRef.set(e);
    }
    return true;
  }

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
      // The list is copied because merge and updateElement change it in place.
      this.elements = new ArrayList<PsiElement> (elements);
      this.anchor = anchor;
      this.target = target;
    }

    public PsiElement getTargetElement() {
      return target;
    }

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
          // replace() puts a copy into the tree, so the anchor is fetched again as the first
          // statement of the new block. The insertions then go into that block's code block.
          blockStatement = (PsiBlockStatement) anchor.replace(blockStatement);
          realAnchor = blockStatement.getCodeBlock().getStatements()[0];
          realTarget = blockStatement.getCodeBlock();
        }
      }

      ArrayList<PsiElement> result = new ArrayList<PsiElement>();

      if (!after) {
        // Inserting before the anchor walks the list backwards, and each element goes before the
        // one just added, so the original order is kept. For [a, b, c] and anchor X: c before X,
        // then b before c, then a before b gives a b c X. The result list then holds c, b, a.
        ListIterator<PsiElement> it = elements.listIterator(elements.size());
        while (it.hasPrevious()) {
          PsiElement element = it.previous();
          result.add(realAnchor = realTarget.addBefore(element, realAnchor));
        }
      } else {
        for (PsiElement element : elements) {
          // Each element goes after the one just added, so [a, b, c] after X gives X a b c, and
          // the result keeps list order.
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
        // A null presentationAppend gives the plain "add" text, true gives "add after" and false
        // gives "add before".
        String text = presentationAppend != null ?
          (presentationAppend.booleanValue() ?
            J2EEBundle.message("apply.javaee.style.usage.add.after", elementText) :
            J2EEBundle.message("apply.javaee.style.usage.add.before", elementText)) :
          J2EEBundle.message("apply.javaee.style.usage.add", elementText);
        sb.append(text);
      }
      return sb.toString();
    }

    public void updateElement(final PsiElement psiElement, final PsiElement psiNewElement) {
      int index = 0;
      for (PsiElement element : elements) {
        // This compares by identity and replaces every occurrence of psiElement.
        if (element == psiElement) {
          elements.set(index, psiNewElement);
        }
        index++;
      }
    }

    public List<PsiElement> getNewElements() {
      return elements;
    }

    public boolean merge(AddElementUsageInfo other) {
      // Only usages with the same target, anchor and direction (by identity) merge. The other
      // usage's elements are appended after these.
      if (target != other.target || anchor != other.anchor || after != other.after) return false;
      elements.addAll(other.elements);
      return true;
    }
  }

  static class DeleteDomElementUsageInfo extends BaseDeleteUsageInfo {
    private final DomElement element;

    public DeleteDomElementUsageInfo(DomElement element) {
      super(element.getXmlTag());
      this.element = element;
    }

    public Collection<PsiElement> processUsage() throws Exception {
      if (getElement() == null || !JavaeeStyleEngine.canModify(getElement())) return Collections.emptyList();
      element.undefine();
      return Collections.emptyList();
    }

    protected String getTooltipTextInternal() {
      return J2EEBundle.message("apply.javaee.style.usage.delete");
    }
  }

  static class DeleteElementUsageInfo extends BaseDeleteUsageInfo {
    public DeleteElementUsageInfo(PsiElement element) {
      super(element);
    }

    public Collection<PsiElement> processUsage() throws Exception {
      if (getElement() == null || !JavaeeStyleEngine.canModify(getElement())) return Collections.emptyList();
      getElement().delete();
      return Collections.emptyList();
    }

    protected String getTooltipTextInternal() {
      return J2EEBundle.message("apply.javaee.style.usage.delete");
    }

    public int getPriority() {
      // This is below the default priority of 0 used by MyUsageInfo.
      return -1;
    }
  }

  static class ReplaceElementUsageInfo extends BaseUpdateUsageInfo {
    private PsiElement myNewElement;

    public ReplaceElementUsageInfo(PsiElement element, PsiElement newElement) {
      super(element);
      myNewElement = newElement;
    }

    public Collection<PsiElement> processUsage() throws Exception {
      if (getElement() == null || !JavaeeStyleEngine.canModify(getElement())) return Collections.emptyList();
      // updateElement may have swapped in a new element, which must still be valid here.
      assert myNewElement != null && myNewElement.isValid() : myNewElement;
      return Collections.singletonList(getElement().replace(myNewElement));
    }

    protected String getTooltipTextInternal() {
      return J2EEBundle.message("apply.javaee.style.usage.replace", XmlStringUtil.escapeString(myNewElement.getText()));
    }

    public PsiElement getNewElement() {
      return myNewElement;
    }

    public void updateElement(final PsiElement psiElement, final PsiElement psiNewElement) {
      myNewElement = psiNewElement;
    }

    public List<PsiElement> getNewElements() {
      return Collections.singletonList(myNewElement);
    }
  }

  static abstract class BaseDeleteUsageInfo extends MyUsageInfo {
    public BaseDeleteUsageInfo(PsiElement element) {
      super(element);
    }
  }

  static abstract class BaseUpdateUsageInfo extends MyUsageInfo {
    public BaseUpdateUsageInfo(PsiElement element) {
      super(element);
    }

    public abstract void updateElement(PsiElement psiElement, PsiElement psiNewElement);
    public abstract List<PsiElement> getNewElements();
  }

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

    /**
     * Only the children are visited, never the composite itself.
     */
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
      // A composite's priority is the highest of its children. With no children it is
      // Integer.MIN_VALUE.
      int maxPriority = Integer.MIN_VALUE;
      for (MyUsageInfo child : myChildren) {
        maxPriority = Math.max(maxPriority, child.getPriority());
      }
      return maxPriority;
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
      String text = getTooltipTextInternal();
      // A null inner text gives a null tooltip instead of a wrapped message.
      return text == null ? null : J2EEBundle.message("apply.javaee.style.usage.tooltip", text);
    }

    public int getPriority() {
      return 0;
    }

    public String toString() {
      // If building the tooltip text throws, the default UsageInfo text is used instead.
      try {
        String text = getTooltipTextInternal();
        return text;
      } catch (Exception e) {
        return super.toString();
      }
    }
  }

  interface MyUsageVisitor
  {
    void visitMyUsageInfo(MyUsageInfo usageInfo);
  }

}
