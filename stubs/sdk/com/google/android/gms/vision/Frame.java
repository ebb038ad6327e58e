// Stand-in for Google Play services vision (com.google.android.gms:play-services-vision), which no registry here
// serves. Only what the sell part's barcode scanner calls: a camera frame (NV21 bytes) for a Detector.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    private ByteBuffer data;
    private int width;
    private int height;
    private int format;

    private Frame() {
    }

    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public Metadata getMetadata() {
        return new Metadata(width, height, format);
    }

    public static class Metadata {
        private final int width;
        private final int height;
        private final int format;

        Metadata(int width, int height, int format) {
            this.width = width;
            this.height = height;
            this.format = format;
        }

        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public int getFormat() { return format; }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data;
            frame.width = width;
            frame.height = height;
            frame.format = format;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
