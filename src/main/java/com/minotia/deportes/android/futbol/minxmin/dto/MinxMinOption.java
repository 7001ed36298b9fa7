/*
 * Holds an option's four int values: left image, text, right image and a per-group count. The
 * count starts at 0 and, along with text, is the only value that can change after construction.
 */
package com.minotia.deportes.android.futbol.minxmin.dto;

public class MinxMinOption {

    private int imgLeft;
    private int text;
    private int imgRight;
    private int lblCountTipoPartido;

    public MinxMinOption(int imgLeft, int text, int imgRight) {
        this.imgLeft = imgLeft;
        this.text = text;
        this.imgRight = imgRight;
        this.lblCountTipoPartido = 0;
    }

    public int getImgLeft() {
        return imgLeft;
    }

    public int getText() {
        return text;
    }

    public int getImgRight() {
        return imgRight;
    }

    public void setText(int text) {
        this.text = text;
    }

    public int getLblCountTipoPartido() {
        return lblCountTipoPartido;
    }

    public void setLblCountTipoPartido(int lblCountTipoPartido) {
        this.lblCountTipoPartido = lblCountTipoPartido;
    }
}
