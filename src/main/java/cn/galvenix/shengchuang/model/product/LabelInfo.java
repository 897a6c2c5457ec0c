/*
 * Holds a label's name and its colour text, with plain accessors.
 */
package cn.galvenix.shengchuang.model.product;

/**
 * A product label; labelColor is "#RRGGBB".
 */
public class LabelInfo {
    private String labelName;
    /**
     * Kept as text only; a parser such as Color.parseColor throws IllegalArgumentException on a
     * malformed value.
     */
    private String labelColor;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }
}
