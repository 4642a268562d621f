/*
 * Connects a photo row's holder to its ImageView with id picture at construction and clears that
 * field on unbind. unbind works once, so a second call throws IllegalStateException.
 */
package com.cyritro.lp3.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class EvidencePicturesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvidencePicturesAdapter.ViewHolder target;

  public EvidencePicturesAdapter$ViewHolder_ViewBinding(EvidencePicturesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
  }

  @Override
  public void unbind() {
    EvidencePicturesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
  }
}
