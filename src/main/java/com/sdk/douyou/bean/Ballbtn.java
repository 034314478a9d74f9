/*
 * Immutable holder: all four values are set once in the constructor and only getters are exposed.
 */
package com.sdk.douyou.bean;

/**
 * 列表按钮项（公告列表的标题和红点图标）。
 */
public class Ballbtn {

    /* 显示名称 */
    private String name;

    /* 图标资源id */
    private int imageId;

    /* 文字颜色 */
    private int color;

    /* 第四个构造参数（调用方传 1） */
    private float f;

    /**
     * f is stored as given and is not interpreted anywhere in this class.
     */
    public Ballbtn(String name, int imageId, int color, float f) {
        this.name = name;
        this.imageId = imageId;
        this.color = color;
        this.f = f;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public int getColor() {
        return color;
    }

    public float getF() {
        return f;
    }
}
