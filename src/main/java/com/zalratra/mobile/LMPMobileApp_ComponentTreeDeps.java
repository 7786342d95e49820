/*
 * Declares an empty final class with no members, fields or behaviour.
 */
package com.zalratra.mobile;

public final class LMPMobileApp_ComponentTreeDeps {
}
