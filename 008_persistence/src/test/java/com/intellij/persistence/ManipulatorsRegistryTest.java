/*
 * Tests a registry that maps element classes to manipulator classes and a helper that merges
 * several actions into one. In the first test, FirstManipulator is registered for Target and
 * SecondManipulator for SpecialTarget. A SpecialTarget then gets a merged manipulator holding both
 * create actions, a plain Target gets only the first, and an unregistered String gets null. The
 * second test merges LoggingActions and reads the static ourLog to see which parts ran and in what
 * order. That log is cleared before it is read, because it outlives each test.
 */
package com.intellij.persistence;

import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The registry maps element classes to manipulators and merges what applies; merged actions reach
 * only their enabled parts.
 */
public class ManipulatorsRegistryTest {
  /**
   * Static so that actions, which hold no reference to the test, can record their names here when
   * invoked.
   */
  static final List<String> ourLog = new ArrayList<>();

  static class Target {
  }

  static class SpecialTarget extends Target {
  }

  public static class FirstManipulator extends AbstractPersistenceManipulator<Target> {
    public FirstManipulator(Target target) {
      super(target);
    }

    @Override
    public List<PersistenceAction> getCreateActions() {
      // Each manipulator gives exactly one create action, so the size of a merged list counts the
      // manipulators that matched.
      return Arrays.asList(new LoggingAction(this, "first", true));
    }
  }

  public static class SecondManipulator extends AbstractPersistenceManipulator<SpecialTarget> {
    public SecondManipulator(SpecialTarget target) {
      super(target);
    }

    @Override
    public List<PersistenceAction> getCreateActions() {
      return Arrays.asList(new LoggingAction(this, "second", true));
    }
  }

  static class LoggingAction extends AbstractPersistenceAction<PersistenceManipulator> {
    private final String myName;

    /**
     * The name goes twice to the superclass and is kept in myName for logging and preInvoke; the
     * enabled flag is set on the presentation, which the merged action consults.
     */
    LoggingAction(PersistenceManipulator manipulator, String name, boolean enabled) {
      super(manipulator, name, name, null);
      myName = name;
      getPresentation().setEnabled(enabled);
    }

    @Override
    public void invokeAction(Collection<PsiElement> result) {
      ourLog.add(myName);
    }

    @Override
    public boolean preInvoke(UserResponse response) {
      // Refuses only when the name begins with "no": "no" gives false, while "a" and "off" give
      // true.
      return !myName.startsWith("no");
    }
  }

  @Test
  public void manipulatorsOfAllSuperclassesAreMerged() {
    ManipulatorsRegistryImpl registry = new ManipulatorsRegistryImpl();
    registry.registerManipulator(Target.class, FirstManipulator.class);
    registry.registerManipulator(SpecialTarget.class, SecondManipulator.class);

    // A SpecialTarget is also a Target, so both registrations apply and their create actions add
    // up to 2.
    PersistenceManipulator merged = registry.getManipulator(new SpecialTarget(), PersistenceManipulator.class);
    assertEquals(2, merged.getCreateActions().size());
    assertEquals(1, registry.getManipulator(new Target(), PersistenceManipulator.class).getCreateActions().size());
    // String matches no registered class, so there is no manipulator at all rather than an empty
    // one.
    assertNull(registry.getManipulator("no target", PersistenceManipulator.class));
  }

  @Test
  public void mergedActionReachesOnlyEnabledParts() throws Exception {
    ManipulatorsRegistryImpl registry = new ManipulatorsRegistryImpl();
    ourLog.clear();
    PersistenceAction merged = registry.getMergedPersistenceAction(Arrays.asList(
      new LoggingAction(null, "a", true), new LoggingAction(null, "off", false), new LoggingAction(null, "b", true)));
    merged.invokeAction(new ArrayList<>());
    // "off" is disabled, so only "a" and "b" ran, in the order they were listed.
    assertEquals(Arrays.asList("a", "b"), ourLog);
    // Booleans are the AND over the enabled parts.
    assertTrue(merged.preInvoke(null));
    PersistenceAction refusing = registry.getMergedPersistenceAction(Arrays.asList(
      new LoggingAction(null, "a", true), new LoggingAction(null, "no", true)));
    // Both parts are enabled and "no" answers false, so the AND is false.
    assertFalse(refusing.preInvoke(null));
  }
}
