// Stand-in for the photo-picker module (not served by any registry): one picked or shown image;
// type says where imagePath points: 1 a file, 2 a drawable, 3 an asset.
package com.selectphotos.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String imagePath;
    public String thumbnailPath;
    public int type;
}
