/*
 * Decodes camera preview frames one at a time until a barcode is read. Control alternates between
 * two threads. On the main thread, CameraManager is asked for a single frame aimed at the decode
 * thread's handler. On the decode thread, zxing runs and posts the outcome back to this handler as
 * a success or failure message. The running flag gates every outcome, so nothing reaches the
 * activity after a result or after quit(). CameraManager.init must have run first, and a request
 * made while the preview is stopped is ignored, which leaves the loop idle.
 */
package com.solbelia.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solbelia.gxxc.activity.unlock.CaptureActivity;
import com.solbelia.gxxc.util.Log2;
import com.solbelia.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程控制：向相机要一帧预览，在解码线程里用zxing解码；失败就要下一帧，成功就在主线程
 * 把结果交给CaptureActivity.handleDecode，然后停止，直到新的handler开始。
 * Runs on the main thread; quit() stops it and its decode thread.
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = "CaptureActivityHandler";

    /**
     * MSG_DECODE is the code of CameraManager's frame message to the decode thread, with arg1/arg2
     * as width/height; the other two come back to this handler.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_DECODE_SUCCEEDED = 2;
    private static final int MSG_DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private final MultiFormatReader reader;
    /**
     * True while frames are wanted: from creation until a code is found or quit() is called.
     */
    private boolean running;

    /**
     * decodeFormats null or empty means QR codes only; characterSet null leaves zxing's guess.
     */
    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // A null or empty list is replaced by a new list, so the caller's list is never changed
        // here.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader = new MultiFormatReader();
        reader.setHints(hints);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // Frames are decoded on this looper so zxing's work stays off the main thread; other
        // message codes are ignored.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // Must be true before any outcome is handled, or handleMessage would drop the first one.
        running = true;
        requestFrame();
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, MSG_DECODE);
        activity.drawViewfinder();
    }

    /**
     * Runs on the decode thread. The whole frame is searched, in the camera's own orientation;
     * QR codes are found whichever way they are turned.
     */
    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source;
        Result result = null;
        // A frame zxing cannot read counts as a failure, and the main thread then asks for the
        // next frame.
        try {
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            source = null;
        } finally {
            // Reset whether or not a code was found, so state from one frame does not carry into
            // the next.
            reader.reset();
        }
        if (result != null) {
            Log2.logDebug(TAG, "decoded: " + result.getText());
            // source is non-null here because a result exists only when no exception was caught;
            // the thumbnail is half size, so a 1280x720 frame gives 640x360.
            Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            obtainMessage(MSG_DECODE_SUCCEEDED, new Object[]{result, barcode}).sendToTarget();
        } else {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Outcomes that arrive after a success or after quit() are dropped here.
        if (!running) {
            return;
        }
        switch (message.what) {
            case MSG_DECODE_SUCCEEDED:
                // Cleared before the activity is told, so no more frames are requested.
                running = false;
                Object[] decoded = (Object[]) message.obj;
                activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
                break;
            case MSG_DECODE_FAILED:
                requestFrame();
                break;
        }
    }

    /**
     * Stops asking for frames, ends the decode thread and drops any answer still on its way.
     */
    public void quit() {
        running = false;
        // A decode still running when the 500 ms wait ends may post later; removeMessages clears
        // outcomes already queued, and the running check drops any later ones.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the join consumed.
            Thread.currentThread().interrupt();
        }
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }
}
