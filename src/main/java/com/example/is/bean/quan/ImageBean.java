/*
 * Plain holder for one circle image's path and its pixel width and height; the two int fields stay
 * 0 until they are set.
 */
package com.example.is.bean.quan;

/**
 * 圈子图片：地址和宽高（像素）
 */
public class ImageBean {
	private String path;
	private int width;
	private int height;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
