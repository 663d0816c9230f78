/*
 * Declares an empty final class with no fields or methods.
 */
package com.solsatra.android.ANMP.GloftBPHM.ML.installer;

public final class ResourceHolder
{
}
