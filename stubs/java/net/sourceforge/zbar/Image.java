/*
 * Stand-in for ZBar's Java binding (net.sourceforge.zbar.Image): an image in "Y800" (one grey byte
 * a pixel) or "RGB4" (one packed ARGB int a pixel) with an optional crop rectangle.
 */
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] bytes;
    private int[] ints;
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
        setCrop(0, 0, width, height);
    }

    public void setData(byte[] data) {
        bytes = data;
    }

    public void setData(int[] data) {
        ints = data;
    }

    public void setCrop(int x, int y, int width, int height) {
        cropX = Math.max(0, x);
        cropY = Math.max(0, y);
        cropWidth = Math.min(width, this.width - cropX);
        cropHeight = Math.min(height, this.height - cropY);
    }

    /** Converts to "Y800" only, the one format the scanner reads. */
    public Image convert(String toFormat) {
        if (!"Y800".equals(toFormat)) {
            throw new UnsupportedOperationException("unsupported image format " + toFormat);
        }
        Image grey = new Image(width, height, toFormat);
        grey.setCrop(cropX, cropY, cropWidth, cropHeight);
        if ("Y800".equals(format)) {
            grey.bytes = bytes;
            return grey;
        }
        grey.bytes = new byte[width * height];
        for (int i = 0; i < width * height; i++) {
            int pixel = ints[i];
            int red = (pixel >> 16) & 0xff;
            int green = (pixel >> 8) & 0xff;
            int blue = pixel & 0xff;
            grey.bytes[i] = (byte) ((red * 299 + green * 587 + blue * 114) / 1000);
        }
        return grey;
    }

    String getFormat() {
        return format;
    }

    byte[] getBytes() {
        return bytes;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    int getCropX() {
        return cropX;
    }

    int getCropY() {
        return cropY;
    }

    int getCropWidth() {
        return cropWidth;
    }

    int getCropHeight() {
        return cropHeight;
    }
}
