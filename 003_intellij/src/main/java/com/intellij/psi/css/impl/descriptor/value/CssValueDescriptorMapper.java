/*
 * Matches a CSS value's PSI terms against a tree of value descriptors and builds a tree of
 * CssValueMatchData showing which descriptor matched which terms. mapValue handles repetition and
 * comma separators and calls match, which sends group descriptors to the OR/AND/ANY/ALL mappers,
 * inline and property references to their provider lookups, and plain values to the provider's
 * validator. The group mappers call mapValue again for each child, so recursion follows the
 * descriptor tree. The shared state is the start and stop elements: matching begins at the first
 * deepest term, and nextElement walks forward through nested term lists. nextVisibleSibling never
 * walks past the stop element.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.descriptor.value.CssValueValidator;
import com.intellij.psi.css.descriptor.value.CssValueValidatorStub;
import com.intellij.psi.css.impl.util.scheme.CssValueDescriptorModificator;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * There are cases when declarations are described via CssGroupValue,
 * while possible matched elements are children of CssTerm elements, which in turn can have
 * CssTermList child, which can also have CssTerm children and so on. So to properly process
 * such cases some additional contexts are needed and this class provides it.
 */
public class CssValueDescriptorMapper {

  /**
   * Where the public mapValue starts matching.
   */
  @Nullable private final PsiElement myStartElement;
  /**
   * Bounds the sibling walk: nextVisibleSibling returns this element itself and never returns
   * anything that ends after it; null means no bound.
   */
  @Nullable private final PsiElement myStopElement;

  public CssValueDescriptorMapper(@Nullable CssTermList termList) {
    // Nested term lists are flattened to their innermost first and last terms, so matching starts
    // at the first leaf and stops at the last one.
    this(CssPsiUtil.getFirstDeepestTerm(termList), CssPsiUtil.getLastDeepestTerm(termList));
  }

  public CssValueDescriptorMapper(@Nullable PsiElement startElement, @Nullable PsiElement stopElement) {
    myStartElement = startElement;
    myStopElement = stopElement;
  }

  @NotNull
  public CssValueMatchData mapValue(@NotNull CssValueDescriptor descriptor) {
    // Entry point; the private overload is also reused for every child descriptor, starting at
    // whatever element the caller has reached.
    return mapValue(myStartElement, descriptor);
  }

  @NotNull
  private CssValueMatchData mapValue(@Nullable PsiElement current, @NotNull CssValueDescriptor descriptor) {
    ProgressManager.checkCanceled();

    // Descends into nested term lists so the validator always sees a leaf term, not a wrapper.
    current = CssPsiUtil.getFirstDeepestTerm(current);

    int maxOccur = descriptor.getMaxOccur();
    int minOccur = descriptor.getMinOccur();
    boolean matched = true;
    List<CssValueMatchData> matchData = ContainerUtil.newArrayList();
    int attempt = 0;

    CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtil.findDescriptorProvider(current);
    CssValueDescriptor separator = null;

    if (descriptorProvider != null) {
      // Only the first named "comma-separator" descriptor is used; it is matched between
      // repetitions when the descriptor is comma-separated.
      separator = ContainerUtil.getFirstItem(descriptorProvider.getNamedValueDescriptors("comma-separator", descriptor));
    }
    // attempt is incremented before the check, so with maxOccur 3 the body runs for attempts 1, 2
    // and 3; maxOccur -1 means no upper limit.
    while (attempt++ < maxOccur || maxOccur == -1) {
      boolean separatorMatched = true;
      if (attempt != 1 && descriptor.isCommaSeparated()) {
        // Relies on the provider defining a comma separator for any comma-separated descriptor;
        // with no provider the separator stays null.
        assert separator != null;
        CssValueMatchData separatorMatchData = mapValue(current, separator);
        matchData.add(separatorMatchData);
        separatorMatched = separatorMatchData.isMatched();
        if (separatorMatched) {
          // Steps past the matched comma; passing current as the default keeps the position if the
          // separator reports no matched element.
          current = nextElement(separatorMatchData.getLastMatchedElement(), true, current);
        }
      }
      CssValueMatchData nodeMatch = match(descriptor, current);
      if (!separatorMatched || !nodeMatch.isMatched()) {
        // A failed repetition only makes the whole value fail while the minimum is not yet met.
        // With minOccur 0, a failure on attempt 1 adds nothing, and the loop ends with an empty,
        // matched result.
        if (attempt <= minOccur) {
          matched = false;
          matchData.add(nodeMatch);
        }
        break;
      }
      PsiElement lastMatchedElement = nodeMatch.getLastMatchedElement();
      if (lastMatchedElement != null) {
        current = lastMatchedElement;
      }
      matchData.add(nodeMatch);
      // The next term is looked up only when another repetition is allowed, so the null check
      // below fires only when the input ran out before the loop's own limit.
      if (attempt < maxOccur || maxOccur == -1) {
        current = nextElement(current, true);
      }
      if (current == null) {
        // Example: minOccur 2, terms "a": attempt 1 matches a, the next element is null, 1 < 2, so
        // the result is unmatched.
        if (attempt < minOccur) {
          matched = false;
        }
        break;
      }
    }

    // A single entry is returned unwrapped, so one occurrence adds no extra tree level; it is
    // rebuilt only when the overall flag differs from its own.
    if (matchData.size() == 1) {
      CssValueMatchData firstMatchData = ContainerUtil.getFirstItem(matchData);
      if (firstMatchData != null) {
        return matched != firstMatchData.isMatched()
               ? new CssValueMatchData(firstMatchData.getDescriptor(), matched, firstMatchData.getChildren())
               : firstMatchData;
      }
    }

    return new CssValueMatchData(descriptor, matched, matchData);
  }

  /**
   * Inline and property-reference descriptors need a provider to resolve; without one they fall
   * through to the plain validator check below.
   */
  private CssValueMatchData match(@NotNull CssValueDescriptor descriptor, @Nullable PsiElement element) {
    CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtil.findDescriptorProvider(element);

    if (descriptor instanceof CssGroupValue) {
      return matchGroupValue((CssGroupValue)descriptor, element);
    }
    else if (descriptor instanceof CssInlineValue && descriptorProvider != null) {
      return matchInlineValue((CssInlineValue)descriptor, element, descriptorProvider);
    }
    else if (descriptor instanceof CssPropertyReferenceValue && descriptorProvider != null) {
      return matchPropertyReferenceValue((CssPropertyReferenceValue)descriptor, element, descriptorProvider);
    }
    if (element == null) {
      // A plain value never matches past the end of the input.
      return CssValueMatchData.fail(descriptor);
    }

    CssValueMatchData result = new CssValueMatchData(descriptor, getValueValidator(element).isValid(element, descriptor));
    if (result.isMatched()) {
      // Recording the element lets callers find the last matched element and continue after it.
      result.addMatchedElement(element);
    }

    return result;
  }

  @NotNull
  private CssValueMatchData matchGroupValue(@NotNull CssGroupValue descriptor, @Nullable PsiElement element) {
    switch (descriptor.getType()) {
      case OR:
        return mapGroupOrDescriptor(descriptor, element);
      case AND:
        return mapGroupAndDescriptor(descriptor, element);
      case ANY:
        return mapGroupAnyDescriptor(descriptor, element);
      case ALL:
        return mapGroupAllDescriptor(descriptor, element);
    }

    // Reached only if a new group type is added without a branch above.
    throw new IllegalArgumentException("Unknown group type: " + descriptor.getType());
  }

  @NotNull
  private CssValueMatchData matchInlineValue(@NotNull CssInlineValue descriptor,
                                       @Nullable PsiElement element,
                                       @NotNull CssElementDescriptorProvider descriptorProvider) {
    Collection<? extends CssValueDescriptor> inlineValues = CssDescriptorsUtil
        .sortDescriptors(descriptorProvider.getNamedValueDescriptors(descriptor.getRefId(), descriptor));
    CssValueMatchData matchData = matchFirstLongest(inlineValues, element);
    if (matchData != null) {
      // The chosen candidate is wrapped so the tree shows the inline descriptor as its parent.
      return new CssValueMatchData(descriptor, matchData.isMatched(), Collections.singletonList(matchData));
    }
    return CssValueMatchData.fail(descriptor);
  }

  @NotNull
  private CssValueMatchData matchPropertyReferenceValue(@NotNull CssPropertyReferenceValue descriptor,
                                                  @Nullable PsiElement element,
                                                  @NotNull CssElementDescriptorProvider descriptorProvider) {
    Collection<? extends CssPropertyDescriptor> propertyDescriptors = descriptorProvider
        .findPropertyDescriptors(descriptor.getPropertyName(), element);
    // Each property's value descriptor is given this reference as its parent, then the candidate
    // that reaches furthest wins.
    CssValueMatchData matchData = matchFirstLongest(ContainerUtil.map(propertyDescriptors, propertyDescriptor ->
      CssValueDescriptorModificator.withParent(propertyDescriptor.getValueDescriptor(), descriptor)), element);
    if (matchData != null) {
      return new CssValueMatchData(descriptor, matchData.isMatched(), Collections.singletonList(matchData));
    }
    return CssValueMatchData.fail(descriptor);
  }

  @NotNull
  private CssValueMatchData mapGroupAllDescriptor(@NotNull CssGroupValue descriptor, @Nullable PsiElement element) {
    CssValueDescriptor separator = descriptor.getValuesSeparator();
    List<CssValueMatchData> childrenMatchData = ContainerUtil.newArrayList();
    boolean whitespacesShouldBeIgnored = descriptor.isWhitespacesShouldBeIgnored();
    for (CssValueDescriptor child : descriptor.getChildren()) {
      boolean childIsRequired = isRequired(child);
      // lastIsNotSeparator is false on an empty list and right after a recorded separator, so no
      // separator is tried before the first child or twice in a row.
      if (separator != null && lastIsNotSeparator(childrenMatchData, separator)) {
        CssValueMatchData separatorMatchData = mapValue(element, separator);
        if (separatorMatchData.isMatched()) {
          childrenMatchData.add(separatorMatchData);
        }
        else if (childIsRequired) {
          childrenMatchData.add(separatorMatchData);
          return CssValueMatchData.fail(descriptor, childrenMatchData);
        }
        // If the separator matched nothing, the default keeps the same element for the child.
        element = nextElement(separatorMatchData.getLastMatchedElement(), whitespacesShouldBeIgnored, element);
      }
      CssValueMatchData childMatchData = mapValue(element, child);
      // An element is required, and whitespace counts as no match unless the group ignores
      // whitespace.
      boolean matched = element != null && (whitespacesShouldBeIgnored || !(element instanceof PsiWhiteSpace)) && childMatchData.isMatched();
      if (matched) {
        childrenMatchData.add(childMatchData);
      }
      else if (childIsRequired) {
        childrenMatchData.add(childMatchData);
        return CssValueMatchData.fail(descriptor, childrenMatchData);
      }
      // An optional child that is skipped is not recorded, but the position still moves past
      // anything it reported as matched.
      element = nextElement(childMatchData.getLastMatchedElement(), whitespacesShouldBeIgnored, element);
    }
    // A trailing separator with no value after it makes the group fail.
    if (separator != null && lastIsSeparator(childrenMatchData, separator)) {
      return CssValueMatchData.fail(descriptor, childrenMatchData);
    }
    return CssValueMatchData.success(descriptor, childrenMatchData);
  }

  @NotNull
  private CssValueMatchData mapGroupAnyDescriptor(@NotNull CssGroupValue descriptor, @Nullable PsiElement element) {
    Collection<CssValueDescriptor> restChildrenDescriptors = ContainerUtil.newArrayList(descriptor.getChildren());
    CssValueDescriptor separator = descriptor.getValuesSeparator();
    List<CssValueMatchData> childrenMatchData = ContainerUtil.newArrayList();
    boolean whitespacesShouldBeIgnored = descriptor.isWhitespacesShouldBeIgnored();

    boolean first = true;
    while (!restChildrenDescriptors.isEmpty() && (element != null || first)) {
      if (separator != null && lastIsNotSeparator(childrenMatchData, separator)) {
        CssValueMatchData separatorMatchData = mapValue(element, separator);
        if (separatorMatchData.isMatched()) {
          childrenMatchData.add(separatorMatchData);
        }
        else if (isRequired(separatorMatchData.getDescriptor()) || isRequired(restChildrenDescriptors)) {
          childrenMatchData.add(separatorMatchData);
          return CssValueMatchData.fail(descriptor, childrenMatchData);
        }
        element = nextElement(separatorMatchData.getLastMatchedElement(), whitespacesShouldBeIgnored, element);
      }

      if (element == null) {
        // Input ran out; a failed record is added for each required child still pending, so the
        // result shows what is missing.
        for (CssValueDescriptor requiredChild : getAllRequired(restChildrenDescriptors)) {
          childrenMatchData.add(match(requiredChild, null));
        }

        return CssValueMatchData.fail(descriptor, childrenMatchData);
      }

      Collection<CssValueMatchData> longestMatchedChildrenData = matchAllLongest(restChildrenDescriptors, element);
      if (!longestMatchedChildrenData.isEmpty()) {
        CssValueMatchData childMatchData = ContainerUtil.getFirstItem(longestMatchedChildrenData);
        assert childMatchData != null;
        // Several candidates tie on length. Look one element ahead, and drop any candidate whose
        // descriptor also matches there, so it stays available for that next term. Example: X and
        // Y both match t1, and Y also matches t2; Y is dropped, X takes t1, and Y is left for t2.
        if (longestMatchedChildrenData.size() > 1) {
          PsiElement nextElement =
            nextElement(childMatchData.getLastMatchedElement(), whitespacesShouldBeIgnored, nextElement(element, whitespacesShouldBeIgnored));
          if (nextElement != null) {
            for (CssValueDescriptor childDescriptor : restChildrenDescriptors) {
              CssValueMatchData nextChildData = mapValue(nextElement, childDescriptor);
              if (nextChildData.isMatched()) {
                CssValueDescriptor nextChildDataDescriptor = nextChildData.getDescriptor();
                for (Iterator<CssValueMatchData> iterator = longestMatchedChildrenData.iterator(); iterator.hasNext(); ) {
                  CssValueMatchData matchData = iterator.next();
                  if (matchData.getDescriptor().equals(nextChildDataDescriptor)) {
                    iterator.remove();
                  }
                }
              }
            }

            // If every tied candidate was dropped, the original first candidate is kept.
            childMatchData = ContainerUtil.getFirstItem(longestMatchedChildrenData, childMatchData);
          }
        }

        CssValueMatchData lastMatched = ContainerUtil.getLastItem(childrenMatchData);
        childrenMatchData.add(childMatchData);

        // An unmatched best candidate ends the loop: it fails when nothing was matched yet or when
        // a separator was the last thing recorded, and succeeds otherwise.
        if (!childMatchData.isMatched()) {
          if (lastMatched == null) {
            return CssValueMatchData.fail(descriptor, childrenMatchData);
          }
          return lastMatched.getDescriptor() != separator
                 ? CssValueMatchData.success(descriptor, childrenMatchData)
                 : CssValueMatchData.fail(descriptor, childrenMatchData);
        }
        restChildrenDescriptors.remove(childMatchData.getDescriptor());
        element = nextElement(childMatchData.getLastMatchedElement(), whitespacesShouldBeIgnored, element);
      }
      else if (first) {
        return CssValueMatchData.fail(descriptor, childrenMatchData);
      }
      else {
        break;
      }
      first = false;
    }
    if (separator != null && lastIsSeparator(childrenMatchData, separator)) {
      return CssValueMatchData.fail(descriptor, childrenMatchData);
    }
    return CssValueMatchData.success(descriptor, childrenMatchData);
  }

  @NotNull
  private CssValueMatchData mapGroupAndDescriptor(@NotNull CssGroupValue descriptor, @Nullable PsiElement element) {
    Collection<CssValueDescriptor> restChildrenDescriptors = ContainerUtil.newArrayList(descriptor.getChildren());
    CssValueDescriptor separator = descriptor.getValuesSeparator();
    List<CssValueMatchData> childrenMatchData = ContainerUtil.newArrayList();
    boolean whitespacesShouldBeIgnored = descriptor.isWhitespacesShouldBeIgnored();

    boolean first = true;
    while (!restChildrenDescriptors.isEmpty() && (element != null || first)) {
      first = false;
      if (separator != null && lastIsNotSeparator(childrenMatchData, separator)) {
        CssValueMatchData separatorMatchData = mapValue(element, separator);
        childrenMatchData.add(separatorMatchData);
        // Unlike ANY, a missing separator is fatal only when the separator is required and every
        // remaining child is required too; its failed record is kept either way.
        if (!separatorMatchData.isMatched() && isRequired(separatorMatchData.getDescriptor()) && isRequired(restChildrenDescriptors)) {
          return CssValueMatchData.fail(descriptor, childrenMatchData);
        }
        element = nextElement(separatorMatchData.getLastMatchedElement(), whitespacesShouldBeIgnored, element);
      }

      CssValueMatchData childMatchData;
      if (element == null) {
        // At end of input, one optional leftover is marked as an empty success per round; a
        // required leftover with no optional sibling fails the group.
        CssValueDescriptor optionalChild = findFirstOptional(restChildrenDescriptors);
        if (optionalChild == null) {
          return CssValueMatchData.fail(descriptor, childrenMatchData);
        }

        childMatchData = CssValueMatchData.success(optionalChild);
      }
      else {
        childMatchData = matchFirstLongest(restChildrenDescriptors, element);
      }

      if (childMatchData == null) {
        return CssValueMatchData.fail(descriptor, childrenMatchData);
      }

      childrenMatchData.add(childMatchData);
      // An unmatched optional child is still removed below, so it is not tried again.
      if (!childMatchData.isMatched() && isRequired(childMatchData.getDescriptor())) {
        return CssValueMatchData.fail(descriptor, childrenMatchData);
      }

      restChildrenDescriptors.remove(childMatchData.getDescriptor());
      element = nextElement(childMatchData.getLastMatchedElement(), whitespacesShouldBeIgnored, element);
    }
    if (separator != null && lastIsSeparator(childrenMatchData, separator)) {
      return CssValueMatchData.fail(descriptor, childrenMatchData);
    }
    return CssValueMatchData.success(descriptor, childrenMatchData);
  }

  @NotNull
  private CssValueMatchData mapGroupOrDescriptor(@NotNull CssGroupValue descriptor, @Nullable PsiElement element) {
    boolean required = isRequired(descriptor.getChildren());
    if (element == null) {
      // With no input left, the group succeeds only if some child is optional.
      return new CssValueMatchData(descriptor, !required);
    }
    CssValueMatchData matchData = matchFirstLongest(descriptor.getChildren(), element);
    if (!required && (matchData == null || !matchData.isMatched())) {
      // An optional group with no matching child succeeds without children rather than carrying
      // the failed attempt.
      return CssValueMatchData.success(descriptor);
    }
    return new CssValueMatchData(descriptor, matchData != null && matchData.isMatched(), Collections.singletonList(matchData));
  }

  @NotNull
  private Collection<CssValueMatchData> matchAllLongest(@NotNull Collection<? extends CssValueDescriptor> descriptors,
                                                        @Nullable PsiElement element) {
    boolean somethingAlreadyMatched = false;
    Collection<CssValueMatchData> result = ContainerUtil.newLinkedList();
    int maxWeight = -1;
    for (CssValueDescriptor descriptor : descriptors) {
      CssValueMatchData childData = mapValue(element, descriptor);

      if (somethingAlreadyMatched && !childData.isMatched()) {
        continue;
      }
      if (!somethingAlreadyMatched && childData.isMatched()) {
        // The first real match discards the unmatched results collected so far and resets the
        // weight, so matched results always rank above unmatched ones.
        result.clear();
        maxWeight = -1;
        somethingAlreadyMatched = true;
      }

      int weight = weightMatchData(childData);
      if (weight == maxWeight) {
        result.add(childData);
      }
      else if (weight > maxWeight) {
        maxWeight = weight;
        result.clear();
        result.add(childData);
      }
    }

    return result;
  }

  @Nullable
  private CssValueMatchData matchFirstLongest(@NotNull Collection<? extends CssValueDescriptor> descriptors,
                                          @Nullable PsiElement element) {
    CssValueMatchData matchedLongestResult = null;
    CssValueMatchData unmatchedLongestResult = null;
    for (CssValueDescriptor child : descriptors) {
      CssValueMatchData data = mapValue(element, child);
      if (data.isMatched()) {
        matchedLongestResult = compareAndGetMostMatched(matchedLongestResult, data);
      }
      else {
        unmatchedLongestResult = compareAndGetMostMatched(unmatchedLongestResult, data);
      }
    }

    return ObjectUtils.chooseNotNull(matchedLongestResult, unmatchedLongestResult);
  }

  @Nullable
  private static CssValueMatchData compareAndGetMostMatched(@Nullable CssValueMatchData first, @Nullable CssValueMatchData second) {
    if (first == null && second == null) {
      return null;
    }
    else if (first == null) {
      return second;
    }
    else if (second == null) {
      return first;
    }
    else {
      PsiElement firstLastMatchedElement = first.getLastMatchedElement();
      PsiElement secondLastMatchedElement = second.getLastMatchedElement();
      if (firstLastMatchedElement == null) {
        return second;
      }
      else if (secondLastMatchedElement == null) {
        return first;
      }
      else {
        return firstLastMatchedElement.getTextRange().getEndOffset() >= secondLastMatchedElement.getTextRange().getEndOffset()
               ? first
               : second;
      }
    }
  }

  /**
   * Compares by identity against the group's separator descriptor; false for an empty list.
   */
  private static boolean lastIsNotSeparator(@NotNull List<CssValueMatchData> childrenMatchData,
                                            @NotNull CssValueDescriptor separator) {
    CssValueMatchData lastMatched = ContainerUtil.getLastItem(childrenMatchData);
    return lastMatched != null && lastMatched.getDescriptor() != separator;
  }

  /**
   * Also false for an empty list, so an empty group is never treated as ending in a separator.
   */
  private static boolean lastIsSeparator(@NotNull List<CssValueMatchData> childrenMatchData,
                                         @NotNull CssValueDescriptor separator) {
    CssValueMatchData lastMatched = ContainerUtil.getLastItem(childrenMatchData);
    return lastMatched != null && lastMatched.getDescriptor() == separator;
  }

  @Nullable
  private static CssValueDescriptor findFirstOptional(@NotNull Collection<CssValueDescriptor> descriptors) {
    return ContainerUtil.find(descriptors, descriptor -> !isRequired(descriptor));
  }

  @NotNull
  public static List<CssValueDescriptor> getAllRequired(@NotNull Collection<CssValueDescriptor> descriptors) {
    // Used by the ANY mapper to report the required children still pending when input ends.
    return ContainerUtil.filter(descriptors, descriptor -> isRequired(descriptor));
  }

  private static boolean isRequired(CssValueDescriptor descriptor) {
    // Only minOccur 0 counts as optional.
    return descriptor.getMinOccur() != 0;
  }

  /**
   * True only when no descriptor is optional; an empty collection counts as required.
   */
  private static boolean isRequired(@NotNull Collection<CssValueDescriptor> descriptors) {
    for (CssValueDescriptor child : descriptors) {
      if (child.getMinOccur() == 0) return false;
    }
    return true;
  }

  @Nullable
  private PsiElement nextElement(@Nullable PsiElement element, boolean whitespacesShouldBeIgnored) {
    return nextElement(element, whitespacesShouldBeIgnored, null);
  }

  @Nullable
  private PsiElement nextElement(@Nullable PsiElement element, boolean whitespacesShouldBeIgnored, @Nullable PsiElement defaultElement) {
    if (element == null) {
      return defaultElement;
    }

    PsiElement nextSibling = nextVisibleSibling(element, whitespacesShouldBeIgnored);
    if (nextSibling == null) {
      // At the end of a nested list, climb to the nearest enclosing term or term list and try its
      // sibling, then one more level if that sits inside a term; at most two levels are climbed.
      PsiElement parentTermList = PsiTreeUtil.getParentOfType(element, CssTermList.class, CssTerm.class);
      if (parentTermList != null) {
        nextSibling = nextVisibleSibling(parentTermList, whitespacesShouldBeIgnored);
        if (nextSibling == null) {
          PsiElement parent = parentTermList.getParent();
          if (parent instanceof CssTerm) {
            nextSibling = nextVisibleSibling(parent, whitespacesShouldBeIgnored);
          }
        }
      }
    }
    // Steps into a following term that wraps a term list so the result is again a leaf term.
    if (nextSibling instanceof CssTerm) {
      PsiElement firstChild = nextSibling.getFirstChild();
      if (firstChild instanceof CssTermList) {
        return CssPsiUtil.getFirstDeepestTerm(nextSibling.getFirstChild());
      }
    }
    return CssPsiUtil.getFirstDeepestTerm(nextSibling);
  }

  @Nullable
  private PsiElement nextVisibleSibling(@NotNull PsiElement element, boolean whitespacesShouldBeIgnored) {
    for (PsiElement e = element.getNextSibling(); e != null; e = e.getNextSibling()) {
      // The stop element is returned even if it is whitespace or a comment, so the last term is
      // never skipped.
      if (e == myStopElement) {
        return e;
      }
      // Anything ending past the stop element is outside the value being matched.
      if (myStopElement != null && e.getTextRange().getEndOffset() > myStopElement.getTextRange().getEndOffset()) {
        break;
      }

      // Comments are always skipped; whitespace is skipped only when the caller ignores it.
      if (!(e instanceof PsiComment) && (!whitespacesShouldBeIgnored || !(e instanceof PsiWhiteSpace))) {
        return e;
      }
    }
    return null;
  }

  @NotNull
  private static CssValueValidator getValueValidator(@NotNull PsiElement context) {
    CssElementDescriptorProvider provider = CssDescriptorsUtil.findDescriptorProvider(context);
    if (provider == null) {
      // With no provider, a stub validator is used instead of returning null.
      return new CssValueValidatorStub();
    }
    return provider.getValueValidator();
  }

  private static int weightMatchData(@NotNull CssValueMatchData matchData) {
    PsiElement lastMatchedElement = matchData.getLastMatchedElement();
    // The weight is the end offset of the last matched element, or -1 when nothing matched, so any
    // real match outweighs an empty one.
    return lastMatchedElement != null ? lastMatchedElement.getTextRange().getEndOffset() : -1;
  }
}
