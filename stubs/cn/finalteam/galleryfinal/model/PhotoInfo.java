// Stands in for GalleryFinal's PhotoInfo (cn.finalteam.galleryfinal): one picked photo.
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/**
 * Only id and path here; GalleryFinal's PhotoInfo also has width and height.
 */
public class PhotoInfo implements Serializable {
    private int photoId;
    private String photoPath;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
