/*
 * Callback contract for evidence screens: the implementer posts or saves an Evidence, starts a
 * picture upload or camera capture, shows one picture full screen, and supplies the current
 * Evidence with place and product lists.
 */
package com.cyritro.lp3.interfaces;

import com.cyritro.lp3.models.Evidence;
import com.cyritro.lp3.models.EvidencePicture;
import com.cyritro.lp3.models.Product;
import com.cyritro.lp3.models.WorkCenter;

import java.util.List;

public interface EvidenceFragmentsListener {
    void postEvidence(Evidence evidence);

    void requestUploadPicture();
    void requestCameraPicture();
    void showPictureFullScreen(EvidencePicture evidencePicture);

    void triggerSaveChanges();

    List<WorkCenter> getPlaceList();

    List<Product> getProductList();

    Evidence getEvidence();

    void requestPersonalActivity(String personalIndex);
}
