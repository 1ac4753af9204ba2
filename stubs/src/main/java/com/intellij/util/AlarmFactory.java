// Stand-in for the host platform: AlarmFactory, creates Alarms.
package com.intellij.util;

import com.intellij.openapi.Disposable;

public class AlarmFactory {
  private static final AlarmFactory INSTANCE = new AlarmFactory();

  public static AlarmFactory getInstance() { return INSTANCE; }

  public Alarm create() { return new Alarm(); }

  public Alarm create(Alarm.ThreadToUse threadToUse, Disposable parentDisposable) { return new Alarm(threadToUse, parentDisposable); }
}
