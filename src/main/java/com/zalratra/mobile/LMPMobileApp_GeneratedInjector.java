/*
 * Injection hook for LMPMobileApp, which SingletonC implements to fill the application's fields.
 */
package com.zalratra.mobile;

public interface LMPMobileApp_GeneratedInjector {
  void injectLMPMobileApp(LMPMobileApp lMPMobileApp);
}
