/*
 * Checks whether one PSI element of a CSS value fits a value descriptor. isValid puts true into a
 * Boolean holder, binds a visitor to the element, and lets the descriptor dispatch to its visit
 * method. That method overwrites the holder with its own test, usually of the element's term type,
 * text or sole child, and then calls the base visitor. Descriptors that point at other descriptors
 * (inline, position, property reference), and exclusions, are matched through a
 * CssValueDescriptorMapper. The mapper is built from the element and the last deepest term of its
 * enclosing term list.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssExpression;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssOperation;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.descriptor.value.CssAnyValue;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueValidator;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Its only field is the final provider, so one instance can serve many isValid calls; each call
 * creates its own holder and visitor.
 */
public class CssValueValidatorImpl implements CssValueValidator {

  /**
   * Used for three lookups: color-term classification, named value descriptors by reference id,
   * and property descriptors by name.
   */
  @NotNull
  private final CssElementDescriptorProvider myElementDescriptorProvider;

  public CssValueValidatorImpl(@NotNull CssElementDescriptorProvider elementDescriptorProvider) {
    myElementDescriptorProvider = elementDescriptorProvider;
  }

  /**
   * NUMBER and NEGATIVE_NUMBER count alongside INTEGER, so a term of type NUMBER passes
   * visitIntegerValue whatever its text.
   */
  private static boolean isIntegerType(@NotNull CssTermType termType) {
    return termType == CssTermTypes.NEGATIVE_NUMBER || termType == CssTermTypes.NUMBER || termType == CssTermTypes.INTEGER;
  }

  @Override
  public boolean isValid(@Nullable PsiElement term, @NotNull CssValueDescriptor valueDescriptor) {
    // Starts as true, so if the descriptor's visit never writes to the holder, the element counts
    // as valid. visitSelectorValue, for example, only calls the base visitor.
    Ref<Boolean> result = Ref.create(true);
    CssValueDescriptorVisitorImpl visitor = new CssValueValidatingDescriptorVisitor(result, term);
    valueDescriptor.accept(visitor);
    return result.get();
  }

  /**
   * isValid reads the holder after accept returns, so the last write to it made during the visit
   * decides the answer.
   */
  private class CssValueValidatingDescriptorVisitor extends CssValueDescriptorVisitorImpl {
    private final Ref<Boolean> myResult;
    private final PsiElement myTerm;

    public CssValueValidatingDescriptorVisitor(Ref<Boolean> result, PsiElement term) {
      myResult = result;
      myTerm = term;
    }

    @Override
    public void visitGroupValue(@NotNull CssGroupValue groupValue) {
      // Only presence is tested for a group; a null element fails.
      myResult.set(myTerm != null);
      super.visitGroupValue(groupValue);
    }

    @Override
    public void visitAnyValue(@NotNull CssAnyValue anyValue) {
      // Text made only of spaces, such as "  ", fails just as a null element does.
      myResult.set(myTerm != null && !StringUtil.isEmptyOrSpaces(myTerm.getText()));
      super.visitAnyValue(anyValue);
    }

    @Override
    public void visitAngleValue(@NotNull CssAngleValue angleValue) {
      // isZero lets a plain zero such as "0" or "-0" stand in for an angle.
      myResult.set(
        myTerm != null && getTermType() == CssTermTypes.ANGLE || getTermType() == CssTermTypes.NEGATIVE_ANGLE || isZero()
      );
      super.visitAngleValue(angleValue);
    }

    @Override
    public void visitColorValue(@NotNull CssColorValue colorValue) {
      myResult.set(
        myTerm != null &&
        (getTermType() == CssTermTypes.COLOR || myTerm instanceof CssTerm && myElementDescriptorProvider.isColorTerm((CssTerm)myTerm))
      );
      super.visitColorValue(colorValue);
    }

    @Override
    public void visitFrequencyValue(@NotNull CssFrequencyValue frequencyValue) {
      myResult.set(myTerm != null && getTermType() == CssTermTypes.FREQUENCY);
      super.visitFrequencyValue(frequencyValue);
    }

    @Override
    public void visitFunctionValue(@NotNull CssFunctionInvocationValue functionValue) {
      // A function match requires the element to have exactly one child, and that child must be a
      // CssFunction.
      PsiElement firstChild = myTerm != null ? myTerm.getFirstChild() : null;
      PsiElement lastChild = myTerm != null ? myTerm.getLastChild() : null;
      String functionName = functionValue.getFunctionName();
      boolean functionMatched = false;
      if (firstChild != null && firstChild == lastChild && firstChild instanceof CssFunction) {
        // A second comparison uses the name returned by
        // CssPropertyUtil.getElementNameWithoutVendorPrefix, so the call's name can match in
        // either form. Both comparisons ignore case.
        functionMatched = functionName.equalsIgnoreCase(((CssFunction)firstChild).getName()) ||
                          functionName.equalsIgnoreCase(CssPropertyUtil.getElementNameWithoutVendorPrefix(((CssFunction)firstChild).getName()));
      }
      // For url descriptors, a lone child whose text starts with "url(" also matches, even if it
      // is not a CssFunction; StringUtil.startsWith compares case-sensitively.
      if (!functionMatched && "url".equalsIgnoreCase(functionName)) {
        functionMatched = firstChild != null && firstChild == lastChild && StringUtil.startsWith(firstChild.getText(), "url(");
      }
      myResult.set(functionMatched);
      super.visitFunctionValue(functionValue);
    }

    @Override
    public void visitIdValue(@NotNull CssIdValue idValue) {
      if (myTerm == null) {
        myResult.set(false);
      }
      else {
        PsiElement firstChild = myTerm.getFirstChild();
        // The first child must be a CSS_HASH token, as in "#main".
        myResult.set(firstChild != null && firstChild.getNode().getElementType() == CssElementTypes.CSS_HASH);
      }
      super.visitIdValue(idValue);
    }

    @Override
    public void visitInlineValue(@NotNull CssInlineValue inlineValue) {
      // Named descriptors are looked up by the reference id; each one is tried against the element
      // through a fresh mapper.
      Collection<? extends CssValueDescriptor> inlineValues = myElementDescriptorProvider.getNamedValueDescriptors(inlineValue.getRefId(), null);
      for (CssValueDescriptor cssValueDescriptor : inlineValues) {
        // The visitor succeeds once any candidate maps and the holder still reads true; it then
        // returns without calling the base visitor.
        if (createMapper().mapValue(cssValueDescriptor).isMatched() && myResult.get()) {
          return;
        }
      }
      // Reached when no candidate matched, including when the lookup returned nothing.
      myResult.set(false);
      super.visitInlineValue(inlineValue);
    }

    @Override
    public void visitIntegerValue(@NotNull CssIntegerValue integerValue) {
      myResult.set(myTerm != null && isIntegerType(getTermType()));
      super.visitIntegerValue(integerValue);
    }

    @Override
    public void visitExpressionValue(@NotNull CssExpressionValue expressionValue) {
      // Any CssOperation passes. A length or integer-typed term passes only as the sole term of
      // its parent term list: "10px" alone passes, "10px 5px" fails. Any other element leaves the
      // holder unchanged.
      if (myTerm instanceof CssOperation) {
        myResult.set(true);
      }
      else if (isLength() || isIntegerType(getTermType())) {
        PsiElement parent = myTerm.getParent();
        myResult.set(parent != null && parent instanceof CssTermList && ((CssTermList)parent).getTerms().length == 1);
      }
      super.visitExpressionValue(expressionValue);
    }

    @Override
    public void visitJavaScriptValue(@NotNull CssJavaScriptValue javaScriptValue) {
      // Only an element that is itself a CssExpression passes.
      myResult.set(myTerm instanceof CssExpression);
      super.visitJavaScriptValue(javaScriptValue);
    }

    @Override
    public void visitLengthValue(@NotNull CssLengthValue lengthValue) {
      myResult.set(myTerm != null && isLength());
      super.visitLengthValue(lengthValue);
    }

    /**
     * FLEX terms and plain zeros count as lengths, so both visitLengthValue and
     * visitExpressionValue accept "1fr" and "0".
     */
    private boolean isLength() {
      return getTermType() == CssTermTypes.LENGTH ||
             getTermType() == CssTermTypes.NEGATIVE_LENGTH ||
             getTermType() == CssTermTypes.FLEX ||
             isZero();
    }

    private boolean isZero() {
      // Compares the text exactly, so "0" and "-0" count but "0.0" does not, even though it is
      // number-typed.
      return isIntegerType(getTermType()) && (myTerm.textMatches("0") || myTerm.textMatches("-0"));
    }

    @Override
    public void visitNameValue(@NotNull CssNameValue nameValue) {
      String expectedValue = nameValue.getValue();
      CssTermType termType = getTermType();
      // Hash tokens are excluded, and only IDENT or COLOR term types reach the text comparison.
      myResult.set(myTerm != null && myTerm.getNode().getElementType() != CssElementTypes.CSS_HASH &&
                   (termType == CssTermTypes.IDENT || termType == CssTermTypes.COLOR)
                   && termMatches(nameValue, expectedValue, myTerm.getText()));
      super.visitNameValue(nameValue);
    }

    private boolean termMatches(@NotNull CssNameValue nameValue, @Nullable String expectedValue, @NotNull String termText) {
      // When the descriptor has no fixed value, any text not starting with '#' matches. Otherwise
      // the text must equal the value, with case sensitivity taken from the descriptor; && binds
      // before ||.
      return expectedValue == null && !StringUtil.startsWithChar(termText, '#') ||
             Comparing.strEqual(termText, expectedValue, nameValue.isCaseSensitive());
    }

    @Override
    public void visitNumberValue(@NotNull CssNumberValue numberValue) {
      myResult.set(myTerm != null && (getTermType() == CssTermTypes.NUMBER || getTermType() == CssTermTypes.NEGATIVE_NUMBER));
      super.visitNumberValue(numberValue);
    }

    @Override
    public void visitPercentageValue(@NotNull CssPercentageValue percentageValue) {
      myResult.set(myTerm != null && (getTermType() == CssTermTypes.PERCENTAGE || getTermType() == CssTermTypes.NEGATIVE_PERCENTAGE));
      super.visitPercentageValue(percentageValue);
    }

    @Override
    public void visitResolutionValue(@NotNull CssResolutionValue resolutionValue) {
      myResult.set(myTerm != null && getTermType() == CssTermTypes.RESOLUTION);
      super.visitResolutionValue(resolutionValue);
    }

    @Override
    public void visitPositionValue(@NotNull CssPositionValue positionValue) {
      // Position values take the inline path, so they are resolved through their reference id.
      visitInlineValue(positionValue);
    }

    @Override
    public void visitPropertyReferenceValue(@NotNull CssPropertyReferenceValue propertyReferenceValue) {
      // Descriptors are looked up for the referenced property name in the context of this element;
      // the element is valid if any of their value descriptors maps to it.
      Collection<? extends CssPropertyDescriptor> propertyDescriptors =
        myElementDescriptorProvider.findPropertyDescriptors(propertyReferenceValue.getPropertyName(), myTerm);
      for (CssPropertyDescriptor propertyDescriptor : propertyDescriptors) {
        if (createMapper().mapValue(propertyDescriptor.getValueDescriptor()).isMatched() && myResult.get()) {
          return;
        }
      }
      myResult.set(false);
      super.visitPropertyReferenceValue(propertyReferenceValue);
    }

    @Override
    public void visitSelectorValue(@NotNull CssSelectorValue selectorValue) {
      super.visitSelectorValue(selectorValue);
    }

    @Override
    public void visitStringValue(@NotNull CssStringValue stringValue) {
      String value = stringValue.getValue();
      // A null descriptor value accepts any STRING term. A value of abc accepts either 'abc' or
      // "abc", quotes included.
      myResult.set(
        myTerm != null && getTermType() == CssTermTypes.STRING &&
        (value == null || myTerm.textMatches("'" + value + "'") || myTerm.textMatches("\"" + value + "\"") || myTerm.textMatches("value"))
      );
      super.visitStringValue(stringValue);
    }

    @Override
    public void visitTextValue(@NotNull CssTextValue textValue) {
      // Compares the whole text, ignoring case, so "AUTO" matches a descriptor value of "auto".
      myResult.set(myTerm != null && textValue.getValue().equalsIgnoreCase(myTerm.getText()));
      super.visitTextValue(textValue);
    }

    @Override
    public void visitTimeValue(@NotNull CssTimeValue timeValue) {
      myResult.set(myTerm != null && getTermType() == CssTermTypes.TIME);
      super.visitTimeValue(timeValue);
    }

    @Override
    public void visitUrangeValue(@NotNull CssUrangeValue urangeValue) {
      myResult.set(myTerm != null && getTermType() == CssTermTypes.UNICODE_RANGE);
      super.visitUrangeValue(urangeValue);
    }

    @Override
    public void visitUrlValue(@NotNull CssUrlValue urlValue) {
      myResult.set(myTerm != null && getTermType() == CssTermTypes.URI);
      super.visitUrlValue(urlValue);
    }

    @Override
    public void visitDecibelValue(@NotNull CssDecibelValue decibelValue) {
      myResult.set(myTerm != null && getTermType() == CssTermTypes.DECIBEL);
      super.visitDecibelValue(decibelValue);
    }

    @Override
    public void visitSemitonesValue(@NotNull CssSemitonesValue semitoneValue) {
      myResult.set(myTerm != null && getTermType() == CssTermTypes.SEMITONES);
      super.visitSemitonesValue(semitoneValue);
    }

    @Override
    public void visitFlexValue(@NotNull CssFlexValue flexValue) {
      myResult.set(myTerm != null && getTermType() == CssTermTypes.FLEX);
      super.visitFlexValue(flexValue);
    }

    @Override
    public void visitValue(@NotNull CssValueDescriptor value) {
      // Lets a long descriptor walk stop as soon as the running operation is cancelled.
      ProgressIndicatorProvider.checkCanceled();
      CssValueDescriptor exclusion = value.getExclusion();
      // A matching exclusion forces false and returns before the var() check, so var() cannot
      // override an exclusion.
      if (exclusion != null && createMapper().mapValue(exclusion).isMatched()) {
        myResult.set(false);
        return;
      }
      // a lone var() call is accepted in place of any value
      PsiElement firstChild = myTerm != null ? myTerm.getFirstChild() : null;
      PsiElement lastChild = myTerm != null ? myTerm.getLastChild() : null;
      // The name test ignores case, so VAR(--x) qualifies too. When no lone var() call is found,
      // the holder keeps whatever the specific visit method set.
      if (firstChild != null && firstChild == lastChild && firstChild instanceof CssFunction) {
        String functionName = ((CssFunction)firstChild).getName();
        if (functionName.equalsIgnoreCase("var")) {
          myResult.set(true);
        }
      }
    }

    @NotNull
    private CssTermType getTermType() {
      // A null element, or one that is not a CssTerm, yields UNKNOWN, which fails every term-type
      // test here.
      return myTerm instanceof CssTerm ? ((CssTerm)myTerm).getTermType() : CssTermType.UNKNOWN;
    }

    @NotNull
    private CssValueDescriptorMapper createMapper() {
      // The non-strict lookup returns the element itself if it is a CssTermList; otherwise it
      // returns the nearest enclosing one.
      CssTermList termList = PsiTreeUtil.getNonStrictParentOfType(myTerm, CssTermList.class);
      return new CssValueDescriptorMapper(myTerm, CssPsiUtil.getLastDeepestTerm(termList));
    }
  }
}
