/*
 * A text domain that is always narrowable and names itself with "(MAX)" once its length passes a
 * fixed maximum. Each of its narrow methods yields another instance of the same kind that carries
 * that maximum.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;

public class TextMaxDomain extends TextDomain {
  private final long myMaxValue;

  public TextMaxDomain(@NotNull String name, @NotNull ConversionPoint descriptor, long length, long maxValue, long defaultValue) {
    super(name, descriptor, length, defaultValue, true);
    myMaxValue = maxValue;
  }

  @NotNull
  @Override
  public String name() {
    // With maxValue 8000, for example, a length of 9000 gives "(MAX)", while 4000 falls through to
    // the parent's naming.
    return getLength() > myMaxValue ? simpleName() + "(MAX)" : super.name();
  }

  @Override
  @NotNull
  public Domain narrow(@NotNull Domain target) {
    // Unlike the parent, this ignores the narrowable flag and builds a TextMaxDomain, so
    // myMaxValue and the "(MAX)" naming survive narrowing.
    return target instanceof TextDomain ?
           new TextMaxDomain(super.simpleName(),
                             this.getPoint(),
                             Math.min(((TextDomain)target).getLength(), super.getLength()),
                             myMaxValue,
                             super.getDefaultValue()) : this;
  }

  @Override
  @NotNull
  public Domain narrow(@NotNull SizeProvider source) {
    return new TextMaxDomain(super.simpleName(),
                             this.getPoint(),
                             Math.min(source.getSize(), super.getLength()),
                             myMaxValue,
                             super.getDefaultValue());
  }
}
