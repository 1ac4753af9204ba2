/*
 * A default visitor in which each kind-specific method forwards its node to visitValue, which does
 * nothing. A subclass can therefore handle all kinds in one place by overriding visitValue and
 * still single out a few kinds. Position nodes are the exception: they pass through
 * visitInlineValue first, so an override of visitInlineValue also receives positions. An override
 * of a kind method that does not call super keeps that node from reaching visitValue.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssAnyValue;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Visitor whose every kind-specific method ends in visitValue; override the kinds of interest.
 */
public class CssValueDescriptorVisitorImpl implements CssValueDescriptorVisitor {
  @Override
  public void visitAngleValue(@NotNull CssAngleValue angleValue) {
    visitValue(angleValue);
  }

  @Override
  public void visitAnyValue(@NotNull CssAnyValue anyValue) {
    // CssAnyValue comes from the public descriptor package, unlike the other node types here, yet
    // it follows the same forwarding path.
    visitValue(anyValue);
  }

  @Override
  public void visitColorValue(@NotNull CssColorValue colorValue) {
    visitValue(colorValue);
  }

  @Override
  public void visitDecibelValue(@NotNull CssDecibelValue decibelValue) {
    visitValue(decibelValue);
  }

  @Override
  public void visitExpressionValue(@NotNull CssExpressionValue expressionValue) {
    visitValue(expressionValue);
  }

  @Override
  public void visitFlexValue(@NotNull CssFlexValue flexValue) {
    visitValue(flexValue);
  }

  @Override
  public void visitFrequencyValue(@NotNull CssFrequencyValue frequencyValue) {
    visitValue(frequencyValue);
  }

  @Override
  public void visitFunctionValue(@NotNull CssFunctionInvocationValue functionInvocationValue) {
    // Nested descriptors of functions and groups are not visited here; a subclass that needs them
    // must walk them itself, as the parameter-info visitor does for groups.
    visitValue(functionInvocationValue);
  }

  @Override
  public void visitGroupValue(@NotNull CssGroupValue groupValue) {
    visitValue(groupValue);
  }

  @Override
  public void visitIdValue(@NotNull CssIdValue idValue) {
    visitValue(idValue);
  }

  @Override
  public void visitInlineValue(@NotNull CssInlineValue inlineValue) {
    visitValue(inlineValue);
  }

  @Override
  public void visitIntegerValue(@NotNull CssIntegerValue integerValue) {
    visitValue(integerValue);
  }

  @Override
  public void visitJavaScriptValue(@NotNull CssJavaScriptValue javaScriptValue) {
    visitValue(javaScriptValue);
  }

  @Override
  public void visitLengthValue(@NotNull CssLengthValue lengthValue) {
    visitValue(lengthValue);
  }

  @Override
  public void visitNameValue(@NotNull CssNameValue nameValue) {
    visitValue(nameValue);
  }

  @Override
  public void visitNumberValue(@NotNull CssNumberValue numberValue) {
    visitValue(numberValue);
  }

  @Override
  public void visitPercentageValue(@NotNull CssPercentageValue percentageValue) {
    visitValue(percentageValue);
  }

  @Override
  public void visitPositionValue(@NotNull CssPositionValue positionValue) {
    // This routes through visitInlineValue rather than straight to visitValue, which compiles only
    // because a position node is also an inline node. With the default visitInlineValue it still
    // ends in visitValue.
    visitInlineValue(positionValue);
  }

  @Override
  public void visitPropertyReferenceValue(@NotNull CssPropertyReferenceValue propertyReferenceValue) {
    visitValue(propertyReferenceValue);
  }

  @Override
  public void visitResolutionValue(@NotNull CssResolutionValue resolutionValue) {
    visitValue(resolutionValue);
  }

  @Override
  public void visitSelectorValue(@NotNull CssSelectorValue selectorValue) {
    visitValue(selectorValue);
  }

  @Override
  public void visitSemitonesValue(@NotNull CssSemitonesValue semitonesValue) {
    visitValue(semitonesValue);
  }

  @Override
  public void visitStringValue(@NotNull CssStringValue stringValue) {
    visitValue(stringValue);
  }

  @Override
  public void visitTextValue(@NotNull CssTextValue textValue) {
    visitValue(textValue);
  }

  @Override
  public void visitTimeValue(@NotNull CssTimeValue timeValue) {
    visitValue(timeValue);
  }

  @Override
  public void visitUrangeValue(@NotNull CssUrangeValue urangeValue) {
    visitValue(urangeValue);
  }

  @Override
  public void visitUrlValue(@NotNull CssUrlValue urlValue) {
    visitValue(urlValue);
  }

  /**
   * This is the common sink, and it is empty, so a visitor that overrides nothing visits any node
   * without effect.
   */
  @Override
  public void visitValue(@NotNull CssValueDescriptor value) {
  }
}
