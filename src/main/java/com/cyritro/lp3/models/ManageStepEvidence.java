/*
 * Holds one picture file by uri and path, and turns the file at path into a Base64 JPEG string
 * kept in encodedValue, which Gson writes under encodedPicture. Call encodePicture only after path
 * is set; deletePicture removes the file at that same path.
 */
package com.cyritro.lp3.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ManageStepEvidence {
    private int id;
    private String uri;
    private String path;
    @SerializedName("encodedPicture")
    private String encodedValue;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getEncodedValue() {
        return encodedValue;
    }

    public void setEncodedValue(String encodedValue) {
        this.encodedValue = encodedValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Re-encodes the image as JPEG at quality 75, then Base64 with no line breaks, where every 3
     * bytes become 4 characters, so 30,000 bytes give 40,000. A path decodeFile cannot read
     * returns null and compress then throws, which leaves encodedValue empty.
     */
    public void encodePicture() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            Bitmap bitmap = BitmapFactory.decodeFile(this.path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);

            byte[] byteArray = byteArrayOutputStream . toByteArray();
            this.encodedValue = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(ManageStepEvidence.class.getSimpleName(), e.getMessage());
            this.encodedValue = "";
        }
    }

    /**
     * File.delete returns false instead of throwing when the file is absent, and this method does
     * not act on that result.
     */
    public void deletePicture() {
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception e) {
            Log.e(ManageStepEvidence.class.getSimpleName(), e.getMessage());
        }
    }
}
