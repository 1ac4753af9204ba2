/*
 * Describes a character-string column type with a maximum length, and decides how other domains
 * convert into it. The length sets the cardinality once, at construction. It also caps strings in
 * trim. When the domain is narrowable, the length shrinks to the smaller value in the narrow
 * methods and is shown in the type name. Conversion checks compare lengths against other text and
 * binary domains; any other source is judged incompatible, reported with the fake type that a
 * TextPreferrable domain supplies.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextDomain extends Domain {
  /**
   * Lets a non-text domain supply the logical type that is reported for it when it is checked
   * against a text domain.
   */
  public interface TextPreferrable {
    @NotNull
    LogicalType getFakeType();
  }

  private final Cardinality.TextCardinality myCardinality;
  private final long myDefaultValue;
  private final boolean myNarrowable;
  private final long myLength;

  public TextDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long length) {
    // Uses default -1 and narrowable false, so narrow returns this unchanged and name() always
    // falls back to super.name().
    this(name, descriptor, length, -1, false);
  }

  public TextDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long length, long defaultValue, boolean narrowable) {
    super(descriptor, PhysicalDomainType.TEXT, name);
    myLength = length;
    myCardinality = new Cardinality.TextCardinality(length);
    myDefaultValue = defaultValue;
    myNarrowable = narrowable;
  }

  @NotNull
  @Override
  public Compatibility getCompatibility(@NotNull Domain other) {
    // Text into text is full when the source is no longer than this, for example 20 into 50, and
    // lossy otherwise, such as 50 into 20; binary sources go through compareWithLength.
    return other instanceof BinaryDomain ?
           compareWithLength((BinaryDomain)other) : other instanceof TextDomain ?
                                                    ((TextDomain)other).myLength <= myLength ?
                                                    Compatibility.full(cardinality(), other.getLogicType(), getLogicType()) :
                                                    Compatibility.compatibleLossy(cardinality(), other.getLogicType(), getLogicType()) :
                                                    Compatibility.uncompatibleLossless(cardinality(), getLogicalType(other), getLogicType());
  }

  @NotNull
  private static LogicalType getLogicalType(@NotNull Domain domain) {
    return domain instanceof TextPreferrable ? ((TextPreferrable)domain).getFakeType() : domain.getLogicType();
  }

  @NotNull
  private Compatibility compareWithLength(@NotNull BinaryDomain domain) {
    return domain.getUpperBound() <= getLength() ?
                                     Compatibility.uncompatibleLossless(cardinality(), domain.getLogicType(), getLogicType()) :
                                     Compatibility.uncompatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
  }

  @NotNull
  @Override
  public Cardinality cardinality() {
    return myCardinality;
  }

  public long getLength() {
    return myLength;
  }

  @Override
  @Nullable
  public Object trim(@NotNull Object input) {
    // A zero length means no cap; otherwise a String is cut to at most getLength() characters, so
    // length 5 turns "abcdefg" into "abcde", and non-string values pass through unchanged.
    return getLength() != 0 && input instanceof String ?
           ((String)input).substring(0, (int)Math.min(getLength(), ((String)input).length())) :
           input;
  }

  public long getDefaultValue() {
    return myDefaultValue;
  }

  @Override
  @NotNull
  public Domain narrow(@NotNull Domain target) {
    // The result is a plain TextDomain with the smaller of the two lengths, so a subclass has to
    // override this to keep its own type.
    return myNarrowable && target instanceof TextDomain ?
           new TextDomain(simpleName(),
                          getPoint(),
                          Math.min(((TextDomain)target).getLength(), getLength()),
                          myDefaultValue,
                          true) : this;
  }

  @Override
  @NotNull
  public Domain narrow(@NotNull SizeProvider source) {
    return myNarrowable ?
           new TextDomain(simpleName(), getPoint(), Math.min(source.getSize(), getLength()), myDefaultValue, true) :
           this;
  }

  @NotNull
  @Override
  public String name() {
    // Appends the length only for narrowable types whose length is positive and differs from the
    // default; varchar at 32704 with default -1 gives simpleName() followed by "(32704)".
    return myLength != myDefaultValue && myNarrowable && getLength() > 0 ? simpleName() + "(" + getLength() + ")" : super.name();
  }

}
