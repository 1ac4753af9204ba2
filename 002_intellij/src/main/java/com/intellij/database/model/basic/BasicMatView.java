package com.intellij.database.model.basic;

/**
 * A materialized view.
 */
public interface BasicMatView extends BasicView {
}
