/*
 * Declares a final class with no fields or methods.
 */
package app.sdk.work;

public final class SdkWorkerActionMap {
}
