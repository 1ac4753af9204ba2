// Stand-in for the host platform: an object merged from several implementations of one model interface.
package com.intellij.util.xml;

import java.util.List;

public interface MergedObject<V> {
  List<V> getImplementations();
}
