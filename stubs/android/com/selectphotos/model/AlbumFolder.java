// Stand-in for the photo-picker module (not served by any registry): one album with its images.
package com.selectphotos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumFolder implements Serializable {
    public String name;
    public int count;
    public List<ImageItem> images = new ArrayList<ImageItem>();
}
