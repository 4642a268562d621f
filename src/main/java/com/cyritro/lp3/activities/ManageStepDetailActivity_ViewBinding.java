package com.cyritro.lp3.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class ManageStepDetailActivity_ViewBinding implements Unbinder {
  private ManageStepDetailActivity target;

  private View takePhotoBtnView;
  private View uploadPictureBtnView;
  private View saveBtnView;

  public ManageStepDetailActivity_ViewBinding(ManageStepDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManageStepDetailActivity_ViewBinding(final ManageStepDetailActivity target, View source) {
    this.target = target;

    View view;
    target.editTextDescription = Utils.findRequiredViewAsType(source, R.id.editTextDescription, "field 'editTextDescription'", EditText.class);
    target.picturesContainer = Utils.findRequiredViewAsType(source, R.id.picturesContainer, "field 'picturesContainer'", LinearLayout.class);
    target.editButtons = Utils.findRequiredView(source, R.id.editButtons, "field 'editButtons'");
    view = Utils.findRequiredView(source, R.id.takePhotoBtn, "method 'takePicture'");
    takePhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadPictureBtn, "method 'pickPicture'");
    uploadPictureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveStep'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveStep();
      }
    });
  }

  @Override
  public void unbind() {
    ManageStepDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextDescription = null;
    target.picturesContainer = null;
    target.editButtons = null;

    takePhotoBtnView.setOnClickListener(null);
    takePhotoBtnView = null;
    uploadPictureBtnView.setOnClickListener(null);
    uploadPictureBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
