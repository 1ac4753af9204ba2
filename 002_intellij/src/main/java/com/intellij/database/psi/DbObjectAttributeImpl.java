/*
 * Wraps a typed model object, forwarding its data type, nullability and default to the delegate,
 * and renders its documentation as a header followed by a preformatted definition.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.util.DdlBuilder;

import org.jetbrains.annotations.NotNull;

public class DbObjectAttributeImpl extends DbElementImpl<DasTypedObject, DbElement> implements DbElement, DasTypedObject {
  public DbObjectAttributeImpl(DbElement parent, DasTypedObject delegate) {
    super(parent, delegate);
  }

  @Override
  public @NotNull DataType getDataType() {
    return myDelegate.getDataType();
  }

  @Override
  public boolean isNotNull() {
    return myDelegate.isNotNull();
  }


  @Override
  public @NotNull StringBuilder getDocumentation() {
    // The header comes first, then the element itself goes between pre tags, and the colored
    // builder is returned in its StringBuilder form.
    DdlBuilder.Colored colored = createDocHeaderColored();

    colored.plain("<br><code><pre>");
    colored.element(this);
    colored.plain("</pre></code><br>");
    return colored.cast(StringBuilder.class);
  }
  @Override
  public String getDefault() {
    return myDelegate.getDefault();
  }

  @Override
  public int getWeight() {
    return 10030;
  }
}
