// Stand-in for Google Play services vision (com.google.android.gms:play-services-vision), which no registry here
// serves. Decodes the barcodes of a camera frame (its luminance plane) with ZXing, which the build has.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;

public class BarcodeDetector extends Detector<Barcode> {
    private final MultiFormatReader reader = new MultiFormatReader();

    private BarcodeDetector() {
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        ByteBuffer buffer = frame.getGrayscaleImageData();
        Frame.Metadata metadata = frame.getMetadata();
        if (buffer == null || metadata.getWidth() <= 0 || metadata.getHeight() <= 0) {
            return found;
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bytes, metadata.getWidth(),
                    metadata.getHeight(), 0, 0, metadata.getWidth(), metadata.getHeight(), false);
            // Unlike Play services, which can report several barcodes per frame, this finds at
            // most one, keyed by its text's hash, with ZXing's format ordinal instead of Vision's
            // format constants.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            found.put(result.getText().hashCode(), new Barcode(result.getBarcodeFormat().ordinal(), result.getText()));
        } catch (Exception notFound) {
            // no barcode in this frame
        } finally {
            reader.reset();
        }
        return found;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * The formats are ignored here, unlike Play services, which limits detection to them.
         */
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
