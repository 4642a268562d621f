/*
 * Finds the WebView in the picture activity's layout, searching the decor view by default, and
 * assigns it to the activity's field; unbind clears that field.
 */
package com.cyritro.lp3.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class FullScreenPictureActivity_ViewBinding implements Unbinder {
  private FullScreenPictureActivity target;

  public FullScreenPictureActivity_ViewBinding(FullScreenPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullScreenPictureActivity_ViewBinding(FullScreenPictureActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    FullScreenPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw above instead of clearing the field again.
    this.target = null;

    target.webView = null;
  }
}
