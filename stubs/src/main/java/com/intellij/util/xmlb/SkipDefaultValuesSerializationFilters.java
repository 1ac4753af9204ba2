// Stand-in for the host platform: SkipDefaultValuesSerializationFilters (com.intellij.util.xmlb), writes only values that
// differ from the ones of a new bean.
package com.intellij.util.xmlb;

/**
 * This accepts every value, unlike the platform's filter, which rejects values equal to a new
 * bean's.
 */
public class SkipDefaultValuesSerializationFilters implements SerializationFilter {
  @Override
  public boolean accepts(Object bean, Object value) {
    return true;
  }
}
