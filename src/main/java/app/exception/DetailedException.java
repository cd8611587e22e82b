package app.exception;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

public class DetailedException extends Exception {

  @Deprecated
  protected DetailedException() {}

  /**
   * Constructs a {@code DetailedException} with the specified detail message.
   *
   * @param message the detail message (which is saved for later retrieval by the
   *     {@link #getMessage()} method).
   */
  public DetailedException(@RecentlyNonNull String message) {
    // checkNotEmpty rejects a null or empty message, so every instance built here carries a
    // non-empty detail message.
    super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
  }

}
