package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.util.messages.Topic;

/**
 * Topics of the data bus: requests go to producers, responses to consumers, and both are reported to auditors.
 */
public final class DatabaseTopics {
  /**
   * The strings are display names; publishers and subscribers meet on the Topic object and its
   * listener interface.
   */
  public static final Topic<DataProducer> REQUEST_TOPIC = Topic.create("Database request", DataProducer.class);
  public static final Topic<DataConsumer> RESPONSE_TOPIC = Topic.create("Database response", DataConsumer.class);
  public static final Topic<DataAuditor> AUDIT_TOPIC = Topic.create("Database audit", DataAuditor.class);

  private DatabaseTopics() {
  }
}
