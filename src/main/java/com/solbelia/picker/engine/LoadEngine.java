package com.solbelia.picker.engine;

import android.widget.ImageView;

/**
 * 图片选择界面显示缩略图所用的加载引擎。
 * The picker screen rebuilds the engine from its class name (SelectionSpec is passed in an
 * Intent), so an implementation needs a public no-argument constructor.
 */
public interface LoadEngine {
    /**
     * Shows the image file at path in imageView. Called on the main thread, also for reused views.
     */
    void displayImage(String path, ImageView imageView);
}
