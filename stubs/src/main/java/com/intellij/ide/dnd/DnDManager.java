// Stand-in for the host platform: DnDManager, keeps the drag sources and drop targets of components (no drag gestures are
// wired up here; a caller can look a target up and drive it with a DnDEventImpl).
package com.intellij.ide.dnd;

import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.JComponent;

public class DnDManager {
  private static final DnDManager INSTANCE = new DnDManager();
  private final Map<JComponent, DnDTarget> myTargets = new WeakHashMap<>();
  private final Map<JComponent, DnDSource> mySources = new WeakHashMap<>();

  public static DnDManager getInstance() { return INSTANCE; }

  /**
   * Only records the pair; the platform also installs a drop target.
   */
  public synchronized void registerTarget(DnDTarget target, JComponent component) { myTargets.put(component, target); }

  public synchronized void unregisterTarget(DnDTarget target, JComponent component) { myTargets.remove(component, target); }

  public synchronized void registerSource(DnDSource source, JComponent component) { mySources.put(component, source); }

  public synchronized void unregisterSource(DnDSource source, JComponent component) { mySources.remove(component, source); }

  public synchronized DnDTarget getTarget(JComponent component) { return myTargets.get(component); }

  public synchronized DnDSource getSource(JComponent component) { return mySources.get(component); }
}
