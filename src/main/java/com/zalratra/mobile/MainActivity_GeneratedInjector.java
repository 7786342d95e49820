/*
 * Injection hook for MainActivity, which ActivityC implements to fill the activity's fields.
 */
package com.zalratra.mobile;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
