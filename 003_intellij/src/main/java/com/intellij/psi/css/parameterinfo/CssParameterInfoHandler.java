/*
 * Supplies parameter-info hints for CSS values: while the caret is inside a value owner, it lists
 * the owner's applicable value grammars and highlights the part under the caret. On creation,
 * findElementForParameterInfo locates the owner at the caret and filters its descriptors by
 * context. It then collects them into a set that drops those with equal value descriptors, and
 * showParameterInfo opens the hint. On each update, the hint stays only while the caret remains in
 * the same owner, and the raw caret offset is stored as the current parameter index. updateUIText
 * matches the value against a descriptor again and turns the descriptor to highlight into start
 * and end offsets within the rendered grammar text.
 */
package com.intellij.psi.css.parameterinfo;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssDescriptorOwner;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssValueOwner;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssValueOwnerDescriptor;
import com.intellij.psi.css.descriptor.CssVersionDescriptorComparator;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.descriptor.visitor.CssParameterInfoValueDescriptorsVisitor;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssParameterInfoHandler implements ParameterInfoHandler<CssValueOwner, CssValueOwnerDescriptor> {
  @Override
  public boolean couldShowInLookup() {
    return false;
  }

  @Override
  public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
    // Lookup items contribute no parameters, in line with couldShowInLookup returning false.
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @Nullable
  @Override
  public Object[] getParametersForDocumentation(CssValueOwnerDescriptor valueOwnerDescriptor, ParameterInfoContext context) {
    // Documentation is built from the single value grammar of the chosen descriptor.
    return new CssValueDescriptor[]{valueOwnerDescriptor.getValueDescriptor()};
  }

  @Override
  public CssValueOwner findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    CssValueOwner element = findElement(context.getFile(), context.getOffset());
    if (element != null) {
      if (element instanceof CssDescriptorOwner) {
        Collection<? extends CssElementDescriptor> descriptors = ((CssDescriptorOwner)element).getDescriptors();
        Collection<? extends CssElementDescriptor> filteredDescriptors = CssDescriptorsUtil.filterDescriptorsByContext(descriptors, element);
        // Descriptors are sorted by version before going into a TreeSet ordered by the
        // value-descriptor comparator. When two compare equal, the TreeSet keeps the one inserted
        // first, so version order decides which duplicate survives. The hint then lists the
        // survivors in the comparator's order.
        Set<CssValueOwnerDescriptor> uniqueDescriptors = filteredDescriptors.stream().filter(p -> p instanceof CssValueOwnerDescriptor).
          sorted(new CssVersionDescriptorComparator()).map(p -> (CssValueOwnerDescriptor)p).
          collect(Collectors.toCollection(() -> ContainerUtil.newTreeSet((o1, o2) -> Comparing.compare(
                                                                   o1.getValueDescriptor(),
                                                                   o2.getValueDescriptor(),
                                                                   new CssParameterInfoValueDescriptorComparator()))));
        if (!uniqueDescriptors.isEmpty()) {
          context.setItemsToShow(ArrayUtil.toObjectArray(uniqueDescriptors));
        }
      }
    }
    return element;
  }

  @Override
  public void showParameterInfo(@NotNull CssValueOwner element, @NotNull CreateParameterInfoContext context) {
    // The hint is anchored one character past the owner's text offset.
    context.showHint(element, element.getTextOffset() + 1, this);
  }

  @Override
  public CssValueOwner findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
    CssValueOwner element = findElement(context.getFile(), context.getOffset());
    if (element != null) {
      PsiElement declaration = context.getParameterOwner();
      // Once a hint is bound to an owner, finding a different owner at the caret ends the update
      // by returning null.
      if (declaration != null && declaration != element) {
        return null;
      }
      return element;
    }
    return null;
  }

  @Override
  public void updateParameterInfo(@NotNull CssValueOwner valueOwner, @NotNull UpdateParameterInfoContext context) {
    if (context.getParameterOwner() == null || valueOwner.equals(context.getParameterOwner())) {
      context.setParameterOwner(valueOwner);
      // The caret's file offset, not a parameter position, is stored as the current parameter;
      // findHighlightingDescriptor reads it back as an offset into the file.
      context.setCurrentParameter(context.getOffset());
    }
    else {
      // The caret is now in another owner, so the hint for the old one is closed.
      context.removeHint();
    }
  }

  @Override
  public String getParameterCloseChars() {
    // Typing any of these characters ends the current parameter context.
    return ",){}";
  }

  @Override
  public boolean tracksParameterIndex() {
    return true;
  }

  @Override
  public void updateUI(CssValueOwnerDescriptor elementDescriptor, @NotNull ParameterInfoUIContext context) {
    updateUIText(elementDescriptor, context);
  }

  @Nullable
  public static String updateUIText(CssValueOwnerDescriptor elementDescriptor, @NotNull ParameterInfoUIContext context) {

    PsiElement parameterOwner = context.getParameterOwner();
    if (parameterOwner instanceof CssValueOwner) {

      // Stays null when the value is missing or invalid, which leaves nothing highlighted.
      CssValueDescriptor highlightingDescriptor = null;
      CssTermList valueElement = ((CssValueOwner)parameterOwner).getValue();

      if (valueElement != null && valueElement.isValid()) {
        CssValueMatchData matchData = valueElement.matchWithValueDescriptor(elementDescriptor.getValueDescriptor());
        highlightingDescriptor = findHighlightingDescriptor(context, valueElement, matchData);

        // If the caret is not on any matched part, the highlight falls back to the deepest part of
        // the grammar that failed to match.
        if (highlightingDescriptor == null) {
          CssValueMatchData deepestNotMatchedData = matchData.findDeepestNotMatchedData();
          if (deepestNotMatchedData != null) {
            highlightingDescriptor = deepestNotMatchedData.getDescriptor();
          }
        }
      }
      // A grammar that has an obsolete version is shown struck through.
      boolean strikeout = elementDescriptor.getValueDescriptor().getObsoleteVersion() != null;

      final CssParameterInfoValueDescriptorsVisitor parameterInfoBuilder =
        new CssParameterInfoValueDescriptorsVisitor(highlightingDescriptor, false, false);

      elementDescriptor.getValueDescriptor().accept(parameterInfoBuilder);

      final String parameterInfoString = parameterInfoBuilder.getParameterInfo();

      // These are offsets into parameterInfoString covering the highlighted descriptor's text.
      int highlightStartOffset = parameterInfoBuilder.getHighlightingStart();
      int highlightEndOffset = parameterInfoBuilder.getHighlightingEnd();

      return context.setupUIComponentPresentation(
        parameterInfoString,
        highlightStartOffset, highlightEndOffset,
        false, strikeout, false,
        context.getDefaultParameterColor()
      );
    }

    return null;
  }

  @Nullable
  private static CssValueDescriptor findHighlightingDescriptor(@NotNull ParameterInfoUIContext context,
                                                               @NotNull CssTermList valueElement,
                                                               @NotNull CssValueMatchData matchData) {
    // A negative index means no caret offset has been recorded yet.
    if (context.getCurrentParameterIndex() < 0) {
      return null;
    }

    PsiElement elementAt = valueElement.getContainingFile().findElementAt(context.getCurrentParameterIndex());

    if (elementAt == null) {
      return null;
    }

    ASTNode node = elementAt.getNode();

    if (node == null) {
      return null;
    }

    // If we have whitespace, try to advance to the next meaningful token.
    if (elementAt instanceof PsiWhiteSpace) {
      // Whitespace is skipped forward, but never onto punctuation. For example, a caret in the gap
      // of "10px 20px" moves onto "20px", while a caret on whitespace just before a comma stays
      // put.
      PsiElement nextVisibleLeaf = PsiTreeUtil.nextVisibleLeaf(elementAt);
      if (nextVisibleLeaf != null) {
        ASTNode nextVisibleLeafNode = nextVisibleLeaf.getNode();

        if (nextVisibleLeafNode != null) {
          IElementType elementType = nextVisibleLeafNode.getElementType();
          if (!CssElementTypes.PUNCTUATION.contains(elementType)) {
            elementAt = nextVisibleLeaf;
            node = elementAt.getNode();

            if (node == null) {
              return null;
            }
          }
        }
      }
    }

    IElementType elementType = node.getElementType();

    // If we have punctuation or semicolon, try targeting the preceding meaningful token.
    if (elementType == CssElementTypes.CSS_SEMICOLON || CssElementTypes.PUNCTUATION.contains(elementType)) {
      PsiElement prevVisibleLeaf = PsiTreeUtil.prevVisibleLeaf(elementAt);
      if (prevVisibleLeaf != null) {
        ASTNode prevVisibleLeafNode = prevVisibleLeaf.getNode();
        // The caret only moves back when the preceding leaf is not punctuation too; for example, a
        // caret on the ";" after "0px" targets "0px".
        if (!CssElementTypes.PUNCTUATION.contains(prevVisibleLeafNode.getElementType())) {
          elementAt = prevVisibleLeaf;
        }
      }
    }

    CssValueDescriptor result = null;

    // Climbs from the leaf through its ancestors until one is part of the match; if no ancestor
    // is, the result stays null and nothing is highlighted.
    while (elementAt != null && (result = matchData.findDeepestDescriptorForElement(elementAt)) == null) {
      elementAt = elementAt.getParent();
    }

    return result;
  }

  /**
   * Resolves the value owner for a file offset, retrying recursively from an earlier leaf when the
   * offset lands on whitespace that no owner encloses.
   */
  @Nullable
  private static CssValueOwner findElement(PsiFile file, int offset) {
    PsiElement psiElement = file.findElementAt(offset);
    if (psiElement != null) {
      CssValueOwner valueOwner = PsiTreeUtil.getParentOfType(psiElement, CssValueOwner.class);
      if (valueOwner == null && psiElement instanceof PsiWhiteSpace) {
        PsiElement prevVisibleLeaf = PsiTreeUtil.prevVisibleLeaf(psiElement);

        // Retrying at the start of the preceding visible leaf lets a caret in trailing whitespace
        // still reach the owner of the text just before it.
        return prevVisibleLeaf != null ? findElement(file, prevVisibleLeaf.getTextRange().getStartOffset()) : null;
      }
      else if (valueOwner != null) {
        // If the offset lies outside the value range of the innermost owner, prefer the enclosing CssValueOwner.
        if (!valueOwner.getValueTextRange().containsOffset(offset)) {
          // When no enclosing owner exists, the innermost owner is kept even though the offset
          // lies outside its value.
          CssValueOwner parentOwner = PsiTreeUtil.getParentOfType(valueOwner, CssValueOwner.class);

          if (parentOwner != null) {
            return parentOwner;
          }
        }
        return valueOwner;
      }
      else {
        // For a non-whitespace element outside any owner, the nearest preceding sibling that is a
        // value owner is used, or null if there is none.
        return PsiTreeUtil.getPrevSiblingOfType(psiElement, CssValueOwner.class);
      }
    }
    return null;
  }
}
