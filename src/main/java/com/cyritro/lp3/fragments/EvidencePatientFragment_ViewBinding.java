/*
 * ButterKnife binding for EvidencePatientFragment. The constructor finds each view by id in the
 * inflated layout and assigns it to the fragment's package-private field. It also makes a click on
 * the product field call requestProductList. unbind reverses this: it nulls every field and
 * removes that click handler, and it may run only once per binding.
 */
package com.cyritro.lp3.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyritro.lp3.R;
import com.google.android.material.textfield.TextInputLayout;

public class EvidencePatientFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to reject a second call.
   */
  private EvidencePatientFragment target;

  /**
   * The one view given a click listener here, kept so unbind can remove that listener.
   */
  private View pacienteUsaProdIdView;

  public EvidencePatientFragment_ViewBinding(final EvidencePatientFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with the quoted field name in its message, when the id is
    // missing from the layout or the view has another type.
    target.nombrePaciente = Utils.findRequiredViewAsType(source, R.id.nombrePaciente, "field 'nombrePaciente'", EditText.class);
    target.edadPaciente = Utils.findRequiredViewAsType(source, R.id.edadPaciente, "field 'edadPaciente'", EditText.class);
    target.pacienteTipoProcedimiento = Utils.findRequiredViewAsType(source, R.id.pacienteTipoProcedimiento, "field 'pacienteTipoProcedimiento'", EditText.class);
    target.pacienteFaseTratamiento = Utils.findRequiredViewAsType(source, R.id.pacienteFaseTratamiento, "field 'pacienteFaseTratamiento'", EditText.class);
    target.pacienteDuracionTratamiento = Utils.findRequiredViewAsType(source, R.id.pacienteDuracionTratamiento, "field 'pacienteDuracionTratamiento'", EditText.class);
    target.pacienteUsaProdBool = Utils.findRequiredViewAsType(source, R.id.pacienteUsaProdBool, "field 'pacienteUsaProdBool'", CheckBox.class);
    // Found once as a plain View so the same instance can be cast to the field, stored for unbind
    // and given the click handler.
    view = Utils.findRequiredView(source, R.id.pacienteUsaProdId, "field 'pacienteUsaProdId' and method 'requestProductList'");
    target.pacienteUsaProdId = Utils.castView(view, R.id.pacienteUsaProdId, "field 'pacienteUsaProdId'", EditText.class);
    pacienteUsaProdIdView = view;
    // DebouncingOnClickListener passes on only the first of several rapid clicks, so a double tap
    // does not open two product dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestProductList();
      }
    });
    target.pacienteDescripcionUso = Utils.findRequiredViewAsType(source, R.id.pacienteDescripcionUso, "field 'pacienteDescripcionUso'", EditText.class);
    target.pacienteRecomendaciones = Utils.findRequiredViewAsType(source, R.id.pacienteRecomendaciones, "field 'pacienteRecomendaciones'", EditText.class);
    target.nombrePacienteContainer = Utils.findRequiredViewAsType(source, R.id.nombrePacienteContainer, "field 'nombrePacienteContainer'", TextInputLayout.class);
    target.edadPacienteContainer = Utils.findRequiredViewAsType(source, R.id.edadPacienteContainer, "field 'edadPacienteContainer'", TextInputLayout.class);
    target.pacienteTipoProcedimientoContainer = Utils.findRequiredViewAsType(source, R.id.pacienteTipoProcedimientoContainer, "field 'pacienteTipoProcedimientoContainer'", TextInputLayout.class);
    target.pacienteFaseTratamientoContainer = Utils.findRequiredViewAsType(source, R.id.pacienteFaseTratamientoContainer, "field 'pacienteFaseTratamientoContainer'", TextInputLayout.class);
    target.pacienteDuracionTratamientoContainer = Utils.findRequiredViewAsType(source, R.id.pacienteDuracionTratamientoContainer, "field 'pacienteDuracionTratamientoContainer'", TextInputLayout.class);
    target.pacienteUsaProdIdContainer = Utils.findRequiredViewAsType(source, R.id.pacienteUsaProdIdContainer, "field 'pacienteUsaProdIdContainer'", TextInputLayout.class);
    target.pacienteDescripcionUsoContainer = Utils.findRequiredViewAsType(source, R.id.pacienteDescripcionUsoContainer, "field 'pacienteDescripcionUsoContainer'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local so this.target can be nulled before the fields are cleared; a
    // second unbind then throws.
    EvidencePatientFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nombrePaciente = null;
    target.edadPaciente = null;
    target.pacienteTipoProcedimiento = null;
    target.pacienteFaseTratamiento = null;
    target.pacienteDuracionTratamiento = null;
    target.pacienteUsaProdBool = null;
    target.pacienteUsaProdId = null;
    target.pacienteDescripcionUso = null;
    target.pacienteRecomendaciones = null;
    target.nombrePacienteContainer = null;
    target.edadPacienteContainer = null;
    target.pacienteTipoProcedimientoContainer = null;
    target.pacienteFaseTratamientoContainer = null;
    target.pacienteDuracionTratamientoContainer = null;
    target.pacienteUsaProdIdContainer = null;
    target.pacienteDescripcionUsoContainer = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    pacienteUsaProdIdView.setOnClickListener(null);
    pacienteUsaProdIdView = null;
  }
}
