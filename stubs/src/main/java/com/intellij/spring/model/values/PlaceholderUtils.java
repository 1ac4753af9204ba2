// Stand-in for the host's Spring plug-in: the values a DOM value may take once ${...} placeholders are resolved. The stand-in
// resolves no placeholders: the written value is the only variant.
package com.intellij.spring.model.values;

import com.intellij.spring.model.xml.beans.SpringEntry;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;

public class PlaceholderUtils {
  private static final PlaceholderUtils INSTANCE = new PlaceholderUtils();

  @NotNull
  public static PlaceholderUtils getInstance() {
    return INSTANCE;
  }

  @NotNull
  public Collection<String> getValueVariants(@NotNull DomElement element) {
    String value = null;
    if (element instanceof GenericDomValue) {
      value = ((GenericDomValue<?>)element).getStringValue();
    }
    else if (element instanceof SpringEntry) {
      SpringEntry entry = (SpringEntry)element;
      value = DomUtil.hasXml(entry.getValueAttr()) ? entry.getValueAttr().getStringValue() : entry.getValue().getStringValue();
    }
    return value == null ? Collections.emptyList() : Collections.singletonList(value);
  }
}
