// Stand-in for the host platform: converters chosen for DOM values by a condition on the value and its expected type (the
// Spring plug-in registers them for bean property values).
package com.intellij.util.xml.converters.values;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class GenericDomValueConvertersRegistry {
  /** A converter and when it applies. */
  public interface Provider {
    Converter getConverter();

    Condition<Pair<PsiType, GenericDomValue>> getCondition();
  }

  private final List<Provider> myProviders = new ArrayList<>();

  public void registerConverter(@NotNull Provider provider) {
    myProviders.add(provider);
  }

  /** The converter of the first provider whose condition accepts the value and type. */
  @Nullable
  public Converter getConverter(@NotNull GenericDomValue domValue, @Nullable PsiType type) {
    Pair<PsiType, GenericDomValue> pair = Pair.create(type, domValue);
    for (Provider provider : myProviders) {
      if (provider.getCondition().value(pair)) return provider.getConverter();
    }
    return null;
  }
}
