/*
 * Groups image items under a bucket name, using public fields.
 */
package com.renviza.kddocs.model;

import java.util.List;

/**
 * 图片分组实体类
 */
public class ImageBucket {

	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
