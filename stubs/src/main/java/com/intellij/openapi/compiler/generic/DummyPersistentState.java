// Stand-in for the host platform: a state with nothing in it, for items whose output is not tracked.
package com.intellij.openapi.compiler.generic;

public class DummyPersistentState {
  public static final DummyPersistentState INSTANCE = new DummyPersistentState();

  private DummyPersistentState() {
  }
}
