// Stand-in for the GrowingIO SDK marker annotation (com.growingio.android.sdk.instrumentation.Instrumented),
// written from how this app uses it. It marks code the tracking plugin rewrote; it has no effect.
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
