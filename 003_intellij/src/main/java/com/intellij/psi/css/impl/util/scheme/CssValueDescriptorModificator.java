/*
 * Makes altered copies of CSS value descriptors, changing the parent, the occurrence quantifiers
 * or the common metadata while keeping every other field. Each public method first builds a fresh
 * CssValueDescriptorData and a CssCommonDescriptorData from the descriptor's getters, putting the
 * new values in where requested. It then passes both to create. create sends a ValueFactory
 * visitor to the descriptor, so the copy has the same concrete value class. Group values are
 * copied recursively: each child is rebuilt through withParent so that it points at the new group
 * rather than the old one.
 */
package com.intellij.psi.css.impl.util.scheme;

import com.intellij.openapi.util.Ref;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.value.CssAnyValue;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;
import com.intellij.psi.css.impl.descriptor.value.CssAngleValue;
import com.intellij.psi.css.impl.descriptor.value.CssAnyValueImpl;
import com.intellij.psi.css.impl.descriptor.value.CssColorValue;
import com.intellij.psi.css.impl.descriptor.value.CssDecibelValue;
import com.intellij.psi.css.impl.descriptor.value.CssExpressionValue;
import com.intellij.psi.css.impl.descriptor.value.CssFlexValue;
import com.intellij.psi.css.impl.descriptor.value.CssFrequencyValue;
import com.intellij.psi.css.impl.descriptor.value.CssFunctionInvocationValue;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssIdValue;
import com.intellij.psi.css.impl.descriptor.value.CssInlineValue;
import com.intellij.psi.css.impl.descriptor.value.CssIntegerValue;
import com.intellij.psi.css.impl.descriptor.value.CssJavaScriptValue;
import com.intellij.psi.css.impl.descriptor.value.CssLengthValue;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import com.intellij.psi.css.impl.descriptor.value.CssNumberValue;
import com.intellij.psi.css.impl.descriptor.value.CssPercentageValue;
import com.intellij.psi.css.impl.descriptor.value.CssPositionValue;
import com.intellij.psi.css.impl.descriptor.value.CssPropertyReferenceValue;
import com.intellij.psi.css.impl.descriptor.value.CssResolutionValue;
import com.intellij.psi.css.impl.descriptor.value.CssSelectorValue;
import com.intellij.psi.css.impl.descriptor.value.CssSemitonesValue;
import com.intellij.psi.css.impl.descriptor.value.CssStringValue;
import com.intellij.psi.css.impl.descriptor.value.CssTextValue;
import com.intellij.psi.css.impl.descriptor.value.CssTimeValue;
import com.intellij.psi.css.impl.descriptor.value.CssUrangeValue;
import com.intellij.psi.css.impl.descriptor.value.CssUrlValue;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorData;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorVisitorImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssValueDescriptorModificator {

  /**
   * Private constructor: the class only offers static helpers and is never instantiated.
   */
  private CssValueDescriptorModificator() {

  }

  /**
   * Copies every value-data field except the parent, which becomes newParent (null is allowed).
   * The common data is copied unchanged. A new instance is built even when newParent is already
   * the current parent, so callers get a distinct object every time.
   */
  @NotNull
  public static CssValueDescriptor withParent(@NotNull CssValueDescriptor descriptor, @Nullable CssValueDescriptor newParent) {

    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(
        descriptor.isShowInCompletion(),
        descriptor.getMinOccur(),
        descriptor.getMaxOccur(),
        descriptor.getObsoleteVersion(),
        descriptor.getObsoleteTooltip(),
        newParent,
        descriptor.getExclusion(),
        descriptor.isCommaSeparated()
    );

    return create(descriptor, valueDescriptorData, copyCommonData(descriptor));
  }

  @NotNull
  public static CssValueDescriptor withQuantifiers(@NotNull CssValueDescriptor descriptor, int minOccur, int maxOccur, boolean commaSeparated) {

    // Short circuit: when nothing would change, the very same instance is returned. For example, a
    // descriptor with min 1, max 1 and no comma separation, called with (1, 1, false), comes back
    // as itself. Called with (0, 1, false), it is copied. Callers must not assume the result is a
    // new object.
    if (minOccur == descriptor.getMinOccur() && maxOccur == descriptor.getMaxOccur() && commaSeparated == descriptor.isCommaSeparated()) {
      return descriptor;
    }

    // Only minOccur, maxOccur and commaSeparated differ from the source. The parent is kept, so
    // the copy still reports the same parent even though that parent's child list is not updated
    // here.
    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(
        descriptor.isShowInCompletion(),
        minOccur,
        maxOccur,
        descriptor.getObsoleteVersion(),
        descriptor.getObsoleteTooltip(),
        descriptor.getParent(),
        descriptor.getExclusion(),
        commaSeparated
    );

    return create(descriptor, valueDescriptorData, copyCommonData(descriptor));
  }


  /**
   * Merges fallback metadata into a copy. The value data is copied unchanged, and the id and
   * presentable name always come from the descriptor itself. Each remaining common field comes
   * from the descriptor when it is set, and from newCommonData otherwise. A null newCommonData
   * yields a plain copy.
   */
  @NotNull
  public static CssValueDescriptor withCommonData(@NotNull CssValueDescriptor descriptor, @Nullable CssCommonDescriptorData newCommonData) {

    CssValueDescriptorData valueDescriptorData = new CssValueDescriptorData(
        descriptor.isShowInCompletion(),
        descriptor.getMinOccur(),
        descriptor.getMaxOccur(),
        descriptor.getObsoleteVersion(),
        descriptor.getObsoleteTooltip(),
        descriptor.getParent(), descriptor.getExclusion(), descriptor.isCommaSeparated()
    );

    CssCommonDescriptorData commonData;
    if (newCommonData != null) {
      // A field counts as set when it is a non-empty array, a version other than UNKNOWN, a
      // non-null URL or a non-empty description. Example: a descriptor with no browsers and an
      // empty description takes newCommonData.browsers and newCommonData.description but keeps its
      // own URL if non-null. getDescription() is dereferenced, so it must not return null here.
      commonData = new CssCommonDescriptorData(
          descriptor.getId(),
          descriptor.getPresentableName(),
          descriptor.getAllowedContextTypes().length > 0 ?
              descriptor.getAllowedContextTypes()
              : newCommonData.allowedInRules,

          descriptor.getBrowsers().length > 0 ?
              descriptor.getBrowsers() :
              newCommonData.browsers,

          descriptor.getCssVersion() != CssElementDescriptor.CssVersion.UNKNOWN ?
              descriptor.getCssVersion() :
              newCommonData.cssVersion,

          descriptor.getSpecificationUrl() != null ?
              descriptor.getSpecificationUrl() :
              newCommonData.specificationUrl,

          !descriptor.getDescription().isEmpty() ?
              descriptor.getDescription() :
              newCommonData.description
      );


    }
    else {
      // Without fallback data, this is the same seven-field copy used by the other two methods.
      commonData = copyCommonData(descriptor);
    }

    return create(descriptor, valueDescriptorData, commonData);
  }

  /**
   * Rebuilds the common data from the descriptor's getters in constructor order: id, presentable
   * name, allowed contexts, browsers, version, specification URL and description. The returned
   * arrays are handed straight to the constructor.
   */
  private static CssCommonDescriptorData copyCommonData(CssValueDescriptor descriptor) {
    return new CssCommonDescriptorData(
        descriptor.getId(),
        descriptor.getPresentableName(),
        descriptor.getAllowedContextTypes(),
        descriptor.getBrowsers(),
        descriptor.getCssVersion(),
        descriptor.getSpecificationUrl(),
        descriptor.getDescription()
    );
  }

  @NotNull
  private static CssValueDescriptor create(final CssValueDescriptor descriptor, final CssValueDescriptorData valueDescriptorData, final CssCommonDescriptorData commonDescriptorData) {
    // accept returns nothing, so the visitor reports the new descriptor through this shared Ref.
    final Ref<CssValueDescriptor> result = new Ref<CssValueDescriptor>();

    descriptor.accept(new ValueFactory(result, commonDescriptorData, valueDescriptorData));
    // Every descriptor passed in must be of a type ValueFactory overrides. Adding a new value
    // descriptor class therefore needs a matching visit method below, or this assertion fails.
    assert !result.isNull();
    return result.get();
  }

  // Builds a copy of the visited descriptor with the given common and value data.
  private static class ValueFactory extends CssValueDescriptorVisitorImpl {

    /**
     * The same Ref that create reads afterwards. Exactly one visit method runs per accept call and
     * sets it.
     */
    private final Ref<CssValueDescriptor> myResult;
    /**
     * Both data objects are handed to whichever constructor runs. A group's children get their own
     * data through withParent instead.
     */
    private final CssCommonDescriptorData myCommonDescriptorData;
    private final CssValueDescriptorData myValueDescriptorData;

    public ValueFactory(Ref<CssValueDescriptor> result, CssCommonDescriptorData commonDescriptorData, CssValueDescriptorData valueDescriptorData) {
      myResult = result;
      myCommonDescriptorData = commonDescriptorData;
      myValueDescriptorData = valueDescriptorData;
    }

    @Override
    public void visitAngleValue(@NotNull CssAngleValue angleValue) {
      myResult.set(new CssAngleValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitAnyValue(@NotNull CssAnyValue anyValue) {
      // The copy is always a CssAnyValueImpl, whatever class implemented the visited CssAnyValue.
      myResult.set(new CssAnyValueImpl(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitColorValue(@NotNull CssColorValue colorValue) {
      myResult.set(new CssColorValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitExpressionValue(@NotNull CssExpressionValue expressionValue) {
      myResult.set(new CssExpressionValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitFrequencyValue(@NotNull CssFrequencyValue frequencyValue) {
      myResult.set(new CssFrequencyValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitFunctionValue(@NotNull CssFunctionInvocationValue functionValue) {
      // Besides the data objects, the function name is the only state carried over from the source
      // value.
      myResult.set(new CssFunctionInvocationValue(functionValue.getFunctionName(), myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitGroupValue(@NotNull CssGroupValue groupValue) {
      // The group's whitespace handling, separator and type are carried over. The new group must
      // exist before its children are copied, because each child needs it as a parent.
      CssGroupValue newValue = CssGroupValue.create(myCommonDescriptorData, myValueDescriptorData, groupValue.isWhitespacesShouldBeIgnored(), groupValue.getValuesSeparator(), groupValue.getType());
      // Each child is copied with its own quantifiers and metadata but re-parented to newValue. A
      // child that is itself a group is visited again, so nested groups are copied all the way
      // down.
      for (CssValueDescriptor valueDescriptor : groupValue.getChildren()) {
        newValue.addChild(CssValueDescriptorModificator.withParent(valueDescriptor, newValue));
      }
      myResult.set(newValue);
    }

    @Override
    public void visitInlineValue(@NotNull CssInlineValue inlineValue) {
      // Keeps the referenced id, so the copy points to the same inline definition.
      myResult.set(new CssInlineValue(inlineValue.getRefId(), myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitIntegerValue(@NotNull CssIntegerValue integerValue) {
      myResult.set(new CssIntegerValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitJavaScriptValue(@NotNull CssJavaScriptValue javaScriptValue) {
      myResult.set(new CssJavaScriptValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitLengthValue(@NotNull CssLengthValue lengthValue) {
      myResult.set(new CssLengthValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitNameValue(@NotNull CssNameValue nameValue) {
      // Both the literal name and its case sensitivity flag are kept, so matching behaves as it
      // did for the source.
      myResult.set(new CssNameValue(nameValue.getValue(), nameValue.isCaseSensitive(), myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitNumberValue(@NotNull CssNumberValue numberValue) {
      myResult.set(new CssNumberValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitPercentageValue(@NotNull CssPercentageValue percentageValue) {
      myResult.set(new CssPercentageValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitPositionValue(@NotNull CssPositionValue positionValue) {
      myResult.set(new CssPositionValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitPropertyReferenceValue(@NotNull CssPropertyReferenceValue propertyReferenceValue) {
      // Keeps the name of the referenced property; only the data objects are replaced.
      myResult.set(new CssPropertyReferenceValue(propertyReferenceValue.getPropertyName(), myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitResolutionValue(@NotNull CssResolutionValue resolutionValue) {
      myResult.set(new CssResolutionValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitSelectorValue(@NotNull CssSelectorValue selectorValue) {
      myResult.set(new CssSelectorValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitStringValue(@NotNull CssStringValue stringValue) {
      // The literal string value is carried into the copy alongside the new data.
      myResult.set(new CssStringValue(stringValue.getValue(), myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitTextValue(@NotNull CssTextValue textValue) {
      // As with strings, the text value itself is kept.
      myResult.set(new CssTextValue(textValue.getValue(), myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitTimeValue(@NotNull CssTimeValue timeValue) {
      myResult.set(new CssTimeValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitUrangeValue(@NotNull CssUrangeValue urangeValue) {
      myResult.set(new CssUrangeValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitUrlValue(@NotNull CssUrlValue urlValue) {
      myResult.set(new CssUrlValue(myCommonDescriptorData, myValueDescriptorData));
    }
    
    @Override
    public void visitDecibelValue(@NotNull CssDecibelValue decibelValue) {
      // Unit-based types such as decibels hold no state beyond the two data objects, so they are
      // built from those alone.
      myResult.set(new CssDecibelValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitSemitonesValue(@NotNull CssSemitonesValue semitoneValue) {
      // Built from the two data objects only, like the other unit types.
      myResult.set(new CssSemitonesValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitFlexValue(@NotNull CssFlexValue flexValue) {
      myResult.set(new CssFlexValue(myCommonDescriptorData, myValueDescriptorData));
    }

    @Override
    public void visitIdValue(@NotNull CssIdValue idValue) {
      // Like every type without extra fields, the id value is rebuilt from the common and value
      // data alone.
      myResult.set(new CssIdValue(myCommonDescriptorData, myValueDescriptorData));
    }
  }

}
