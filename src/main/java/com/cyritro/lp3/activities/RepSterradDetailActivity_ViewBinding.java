/*
 * Connects RepSterradDetailActivity to its layout. It finds each view under a root view and
 * assigns it to the activity's fields. It attaches a TextWatcher to each of the six EditTexts,
 * which passes the changed text to updateReport, and a click listener on the save button, which
 * calls saveSterradReport. Each view and its listener are kept in fields here so that unbind can
 * detach exactly those listeners and null the activity's fields. unbind works once; a second call
 * throws.
 */
package com.cyritro.lp3.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;

public class RepSterradDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call throw.
   */
  private RepSterradDetailActivity target;

  /**
   * Each view is paired with the watcher added to it, because removeTextChangedListener needs that
   * same watcher instance.
   */
  private View sterradView;
  private TextWatcher sterradTextWatcher;
  private View doneCyclesView;
  private TextWatcher doneCyclesTextWatcher;
  private View userCanceledCyclesView;
  private TextWatcher userCanceledCyclesTextWatcher;
  private View gearCanceledCyclesView;
  private TextWatcher gearCanceledCyclesTextWatcher;
  private View maintenanceCyclesView;
  private TextWatcher maintenanceCyclesTextWatcher;
  private View surgeryCyclesView;
  private TextWatcher surgeryCyclesTextWatcher;
  private View saveBtnView;

  /**
   * Searches from the window's decor view, so ids are resolved across the whole activity window.
   */
  public RepSterradDetailActivity_ViewBinding(RepSterradDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RepSterradDetailActivity_ViewBinding(final RepSterradDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws, and the message includes the given
    // description.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The same local view is reused for each lookup; the description names both the field and the
    // method, since this view serves both.
    view = Utils.findRequiredView(source, R.id.editTextSterrad, "field 'sterrad' and method 'updateReport'");
    target.sterrad = Utils.castView(view, R.id.editTextSterrad, "field 'sterrad'", EditText.class);
    sterradView = view;
    // Only onTextChanged forwards; p0 is the full current text, not just the changed part. The
    // before and after callbacks stay empty.
    sterradTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.updateReport(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(sterradTextWatcher);
    // The same lookup, cast and watcher pattern repeats for each remaining numeric field, and
    // every watcher calls the same updateReport.
    view = Utils.findRequiredView(source, R.id.editTextDoneCycles, "field 'doneCycles' and method 'updateReport'");
    target.doneCycles = Utils.castView(view, R.id.editTextDoneCycles, "field 'doneCycles'", EditText.class);
    doneCyclesView = view;
    doneCyclesTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.updateReport(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(doneCyclesTextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextUserCanceledCycles, "field 'userCanceledCycles' and method 'updateReport'");
    target.userCanceledCycles = Utils.castView(view, R.id.editTextUserCanceledCycles, "field 'userCanceledCycles'", EditText.class);
    userCanceledCyclesView = view;
    userCanceledCyclesTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.updateReport(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(userCanceledCyclesTextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextGearCanceledCycles, "field 'gearCanceledCycles' and method 'updateReport'");
    target.gearCanceledCycles = Utils.castView(view, R.id.editTextGearCanceledCycles, "field 'gearCanceledCycles'", EditText.class);
    gearCanceledCyclesView = view;
    gearCanceledCyclesTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.updateReport(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(gearCanceledCyclesTextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextMaintenanceCycles, "field 'maintenanceCycles' and method 'updateReport'");
    target.maintenanceCycles = Utils.castView(view, R.id.editTextMaintenanceCycles, "field 'maintenanceCycles'", EditText.class);
    maintenanceCyclesView = view;
    maintenanceCyclesTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.updateReport(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(maintenanceCyclesTextWatcher);
    view = Utils.findRequiredView(source, R.id.editTextSurgeryCycles, "field 'surgeryCycles' and method 'updateReport'");
    target.surgeryCycles = Utils.castView(view, R.id.editTextSurgeryCycles, "field 'surgeryCycles'", EditText.class);
    surgeryCyclesView = view;
    surgeryCyclesTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.updateReport(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(surgeryCyclesTextWatcher);
    // The save button gets no activity field; only its view is kept here so its listener can be
    // cleared later.
    view = Utils.findRequiredView(source, R.id.saveBtn, "method 'saveSterradReport'");
    saveBtnView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not normally start
    // two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveSterradReport();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first, so any later call hits the guard.
    RepSterradDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null and must not be used.
    target.toolbar = null;
    target.sterrad = null;
    target.doneCycles = null;
    target.userCanceledCycles = null;
    target.gearCanceledCycles = null;
    target.maintenanceCycles = null;
    target.surgeryCycles = null;

    ((TextView) sterradView).removeTextChangedListener(sterradTextWatcher);
    // Each watcher is removed from its view first, and only then are both references dropped.
    sterradTextWatcher = null;
    sterradView = null;
    ((TextView) doneCyclesView).removeTextChangedListener(doneCyclesTextWatcher);
    doneCyclesTextWatcher = null;
    doneCyclesView = null;
    ((TextView) userCanceledCyclesView).removeTextChangedListener(userCanceledCyclesTextWatcher);
    userCanceledCyclesTextWatcher = null;
    userCanceledCyclesView = null;
    ((TextView) gearCanceledCyclesView).removeTextChangedListener(gearCanceledCyclesTextWatcher);
    gearCanceledCyclesTextWatcher = null;
    gearCanceledCyclesView = null;
    ((TextView) maintenanceCyclesView).removeTextChangedListener(maintenanceCyclesTextWatcher);
    maintenanceCyclesTextWatcher = null;
    maintenanceCyclesView = null;
    ((TextView) surgeryCyclesView).removeTextChangedListener(surgeryCyclesTextWatcher);
    surgeryCyclesTextWatcher = null;
    surgeryCyclesView = null;

    // Clearing the listener releases the anonymous listener, which holds a reference to the
    // activity.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
