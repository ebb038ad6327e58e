/*
 * Declares a public start entry point plus initialize and finished hooks for subclasses.
 */
package com.zalnevan.architecture;

public abstract class Initializer {

    protected abstract void onInitialize();

    protected abstract void onInitializeFinished();

    public abstract void start();
}
