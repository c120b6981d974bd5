package com.mellerel.bcore.platform.internal.common.toast;

import android.widget.Toast;

/**
 * Called when a {@link Toast} is attempted to show and an
 * {@link android.view.WindowManager.BadTokenException WindowManager.BadTokenException} is thrown as it is shown.
 *
 */
public interface BadTokenListener {
  /**
   * Called when a {@link Toast} tries to show on an invalid context!
   *
   * @param toast The {@link Toast} that is being shown.
   */
  public void onBadTokenCaught(Toast toast);
}
