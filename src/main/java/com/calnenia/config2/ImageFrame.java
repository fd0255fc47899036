/*
 * Wraps a Bitmap with a width, a height and an optional byte array.
 */
package com.calnenia.config2;

import android.graphics.Bitmap;

public class ImageFrame {
    private Bitmap bitmap;
    private int width;
    private int height;
    private byte[] data;

    /**
     * Width and height are stored as given rather than read from the bitmap, so they can differ
     * from it; data stays null until setData.
     */
    public ImageFrame(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public int getHeight(){
        return this.height;
    }

    public void setWidth(int width){
        this.width = width;
    }

    public Bitmap getBitmap(){
        return this.bitmap;
    }

    public int getWidth(){
        return this.width;
    }

    public void setHeight(int height){
        this.height = height;
    }

    public byte[] getData(){
        return this.data;
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    public void setData(byte[] data){
        this.data = data;
    }
}
