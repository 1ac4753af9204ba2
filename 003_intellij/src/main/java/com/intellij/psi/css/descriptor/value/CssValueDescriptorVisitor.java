/*
 * Double-dispatch interface over the value descriptor kinds: a caller hands an implementation to
 * CssValueDescriptor.accept, and the descriptor calls back the method for its own kind. None of
 * the methods has a default body. Every implementation must therefore define all of them, and
 * adding a method here for a new kind affects each implementation.
 */
package com.intellij.psi.css.descriptor.value;

import com.intellij.psi.css.impl.descriptor.value.*;

import org.jetbrains.annotations.NotNull;

/**
 * Visits the kinds of value descriptor; each kind's method is called by its accept().
 */
public interface CssValueDescriptorVisitor {
  void visitAngleValue(@NotNull CssAngleValue angleValue);

  void visitAnyValue(@NotNull CssAnyValue anyValue);

  void visitColorValue(@NotNull CssColorValue colorValue);

  void visitDecibelValue(@NotNull CssDecibelValue decibelValue);

  void visitExpressionValue(@NotNull CssExpressionValue expressionValue);

  void visitFlexValue(@NotNull CssFlexValue flexValue);

  void visitFrequencyValue(@NotNull CssFrequencyValue frequencyValue);

  /**
   * Function invocations arrive here: the method name says FunctionValue, while the parameter type
   * is CssFunctionInvocationValue.
   */
  void visitFunctionValue(@NotNull CssFunctionInvocationValue functionInvocationValue);

  void visitGroupValue(@NotNull CssGroupValue groupValue);

  void visitIdValue(@NotNull CssIdValue idValue);

  void visitInlineValue(@NotNull CssInlineValue inlineValue);

  void visitIntegerValue(@NotNull CssIntegerValue integerValue);

  void visitJavaScriptValue(@NotNull CssJavaScriptValue javaScriptValue);

  void visitLengthValue(@NotNull CssLengthValue lengthValue);

  void visitNameValue(@NotNull CssNameValue nameValue);

  void visitNumberValue(@NotNull CssNumberValue numberValue);

  void visitPercentageValue(@NotNull CssPercentageValue percentageValue);

  void visitPositionValue(@NotNull CssPositionValue positionValue);

  void visitPropertyReferenceValue(@NotNull CssPropertyReferenceValue propertyReferenceValue);

  void visitResolutionValue(@NotNull CssResolutionValue resolutionValue);

  void visitSelectorValue(@NotNull CssSelectorValue selectorValue);

  void visitSemitonesValue(@NotNull CssSemitonesValue semitonesValue);

  void visitStringValue(@NotNull CssStringValue stringValue);

  void visitTextValue(@NotNull CssTextValue textValue);

  void visitTimeValue(@NotNull CssTimeValue timeValue);

  void visitUrangeValue(@NotNull CssUrangeValue urangeValue);

  void visitUrlValue(@NotNull CssUrlValue urlValue);

  /**
   * Because it takes the base type, this method can receive any descriptor, including kinds that
   * have no dedicated method above.
   */
  void visitValue(@NotNull CssValueDescriptor value);
}
