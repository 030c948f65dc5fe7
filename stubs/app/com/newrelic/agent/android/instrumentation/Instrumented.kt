// Stand-in for New Relic's Android agent (com.newrelic.agent.android), not in the build here: its
// @Instrumented marks a class that New Relic's build plugin has instrumented. No plugin runs here, so it
// only marks the class.
package com.newrelic.agent.android.instrumentation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class Instrumented
