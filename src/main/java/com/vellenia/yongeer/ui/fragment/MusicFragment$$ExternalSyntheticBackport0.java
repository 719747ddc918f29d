/*
 * Declares an empty final class in this package, with no fields or methods.
 */
package com.vellenia.yongeer.ui.fragment;

public final class MusicFragment$$ExternalSyntheticBackport0 {}
