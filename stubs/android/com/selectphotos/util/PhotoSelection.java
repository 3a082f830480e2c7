// Stand-in for the photo-picker module (not served by any registry): the selection shared by the
// picker screens and the screens that asked for photos.
package com.selectphotos.util;

import android.app.Activity;

import com.selectphotos.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelection {
    public static final List<ImageItem> selectedImages = new ArrayList<ImageItem>();
    public static int maxCount = 9;
    /** Picker screens still open; reset() closes them. */
    public static final List<Activity> activities = new ArrayList<Activity>();

    /** Ends a picking round: closes the picker screens left open; the picked images stay for the caller. */
    public static void reset() {
        for (Activity a : activities) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
        activities.clear();
    }

    public static void clearSelected() {
        selectedImages.clear();
    }
}
