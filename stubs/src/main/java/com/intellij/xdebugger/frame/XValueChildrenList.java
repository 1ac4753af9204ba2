// Stand-in for the host platform: named child values, in order.
package com.intellij.xdebugger.frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class XValueChildrenList {
  public static final XValueChildrenList EMPTY = new XValueChildrenList(Collections.emptyList(), Collections.emptyList());

  private final List<String> myNames;
  private final List<XValue> myValues;

  public XValueChildrenList() {
    this(new ArrayList<>(), new ArrayList<>());
  }

  private XValueChildrenList(@NotNull List<String> names, @NotNull List<XValue> values) {
    myNames = names;
    myValues = values;
  }

  public void add(@NotNull String name, @NotNull XValue value) {
    myNames.add(name);
    myValues.add(value);
  }

  public int size() {
    return myNames.size();
  }

  @NotNull
  public String getName(int i) {
    return myNames.get(i);
  }

  @NotNull
  public XValue getValue(int i) {
    return myValues.get(i);
  }
}
