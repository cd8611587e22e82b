/*
 * Declares a single no-argument callback, onDataChanged, for an implementer.
 */
package com.telrerix.ui.fragments.social;

public interface ProfileChangeListener {
  void onDataChanged();
}
