/*
 * Binds the fragment's list, two text fields and two picture buttons to views in the inflated
 * layout. It routes each button's click to the fragment's matching request method. The constructor
 * fills the fields. unbind nulls them, detaches both click listeners, and throws if it runs a
 * second time.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class EvidenceAddonsFragment_ViewBinding implements Unbinder {
  private EvidenceAddonsFragment target;

  private View uploadPictureBtnView;

  private View takePhotoBtnView;

  @UiThread
  public EvidenceAddonsFragment_ViewBinding(final EvidenceAddonsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type, and the message
    // names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.hallazgos = Utils.findRequiredViewAsType(source, R.id.hallazgos, "field 'hallazgos'", EditText.class);
    target.observaciones = Utils.findRequiredViewAsType(source, R.id.observaciones, "field 'observaciones'", EditText.class);
    // The button view is kept in its own field, so unbind can still reach it after the fragment's
    // fields are nulled.
    view = Utils.findRequiredView(source, R.id.uploadPictureBtn, "field 'uploadPictureBtn' and method 'requestUploadPicture'");
    target.uploadPictureBtn = Utils.castView(view, R.id.uploadPictureBtn, "field 'uploadPictureBtn'", Button.class);
    uploadPictureBtnView = view;
    // The debouncing listener ignores a click that arrives before the previous one is handled, so
    // one tap gives one upload request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestUploadPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.takePhotoBtn, "field 'takePhotoBtn' and method 'requestTakePhoto'");
    target.takePhotoBtn = Utils.castView(view, R.id.takePhotoBtn, "field 'takePhotoBtn'", Button.class);
    takePhotoBtnView = view;
    // The camera button is debounced the same way, so quick repeat taps give one camera request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestTakePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvidenceAddonsFragment target = this.target;
    // target is nulled on the first call, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.hallazgos = null;
    target.observaciones = null;
    target.uploadPictureBtn = null;
    target.takePhotoBtn = null;

    // Removing the listeners drops the buttons' references to the fragment.
    uploadPictureBtnView.setOnClickListener(null);
    uploadPictureBtnView = null;
    takePhotoBtnView.setOnClickListener(null);
    takePhotoBtnView = null;
  }
}
