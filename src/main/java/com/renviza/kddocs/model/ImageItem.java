/*
 * Describes one image with a numeric id, a string image id, the source path, a thumbnail path and
 * a selection flag. Serializable lets it be written with standard Java serialization, which needs
 * every field to be serializable, as Long, String and Boolean all are.
 */
package com.renviza.kddocs.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private Long id;// id
    private String imageId;// id
    private String imagePath;// 原始图片路径
    private String thumbnailPath;// 缩略图路径
    /**
     * This boxed Boolean starts false. setIsSelected accepts null, after which getIsSelected
     * returns null.
     */
    private Boolean isSelected = false;

    public Long getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

}
