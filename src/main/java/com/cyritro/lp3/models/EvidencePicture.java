package com.cyritro.lp3.models;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;

public class EvidencePicture {
    public String uri;
    public int idImagen;
    public int isUploaded;

    /**
     * Honored only by a Gson built with excludeFieldsWithoutExposeAnnotation.
     */
    @Expose(serialize = false, deserialize = false)
    public String localPath;

    /**
     * transient, so Gson never writes it into the JSON sent nor reflects into Bitmap to read it.
     */
    @Expose(serialize = false, deserialize = false)
    public transient Bitmap bitmap;

}
