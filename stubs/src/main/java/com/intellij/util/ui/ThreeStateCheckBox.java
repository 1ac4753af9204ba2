// Stand-in for the host platform: ThreeStateCheckBox, a check box that can also show a "don't care" state.
package com.intellij.util.ui;

import javax.swing.JCheckBox;

/**
 * Each click moves the state from selected to not selected, then to don't care (skipped when the
 * third state is off), then back to selected.
 */
public class ThreeStateCheckBox extends JCheckBox {
  public enum State { SELECTED, NOT_SELECTED, DONT_CARE }

  private State myState = State.NOT_SELECTED;
  private boolean myThirdStateEnabled = true;

  public ThreeStateCheckBox() {
    addActionListener(e -> setState(nextState()));
  }

  public ThreeStateCheckBox(String text) {
    this();
    setText(text);
  }

  private State nextState() {
    switch (myState) {
      case SELECTED: return State.NOT_SELECTED;
      case NOT_SELECTED: return myThirdStateEnabled ? State.DONT_CARE : State.SELECTED;
      default: return State.SELECTED;
    }
  }

  public State getState() { return myState; }

  public void setState(State state) {
    myState = state;
    super.setSelected(state == State.SELECTED);
  }

  @Override
  public void setSelected(boolean selected) {
    setState(selected ? State.SELECTED : State.NOT_SELECTED);
  }

  public boolean isThirdStateEnabled() { return myThirdStateEnabled; }

  public void setThirdStateEnabled(boolean enabled) { myThirdStateEnabled = enabled; }
}
