// Stand-in for the host platform: which modal dialogs a queued task may run under.
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState ANY = new ModalityState("any");
  public static final ModalityState NON_MODAL = new ModalityState("non-modal");
  private final String myName;

  private ModalityState(String name) {
    myName = name;
  }

  public static ModalityState any() {
    return ANY;
  }

  public static ModalityState defaultModalityState() {
    return NON_MODAL;
  }

  /** The modality of the code running now; the stand-in has no modal stack. */
  public static ModalityState current() {
    return NON_MODAL;
  }

  /** The modality of the dialog holding the component; the stand-in has no modal stack. */
  public static ModalityState stateForComponent(java.awt.Component component) {
    return NON_MODAL;
  }

  @Override
  public String toString() {
    return myName;
  }
}
