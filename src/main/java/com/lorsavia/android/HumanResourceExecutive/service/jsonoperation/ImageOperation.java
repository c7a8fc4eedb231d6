/*
 * An ImageRequest built with no listener, one per image of a compound view, whose decode size
 * comes from desiredWidth and desiredHeight when it runs. createOperations makes one operation per
 * URL, in the order of the list. Because no listener is passed in, deliver returns early and no
 * result message is sent.
 */
package com.lorsavia.android.HumanResourceExecutive.service.jsonoperation;

import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSCompoundImageView;

import java.util.ArrayList;

/**
 * One image of a compound (side by side) image; the ImageGridLayout handler combines them.
 */
public class ImageOperation extends ImageRequest {

    /**
     * These match ImageRequest's view caps: the long side is 1280 and the short side is 800.
     */
    public static final int MAX_LONG_SIDE = MAX_HEIGHT;
    public static final int MAX_SHORT_SIDE = MAX_WIDTH;

    public int desiredWidth;
    public int desiredHeight;
    public boolean synchronous;

    public ImageOperation(LorsaviaService service, String url) {

        super(service, url, null);
    }

    public static ArrayList<ImageOperation> createOperations(WSCompoundImageView view, LorsaviaService service,
                                                             ArrayList<String> urls, ImageCallback callback) {

        ArrayList<ImageOperation> ops = new ArrayList<ImageOperation>();
        for (String url : urls) {
            ops.add(new ImageOperation(service, url));
        }
        return ops;
    }

    @Override
    public void run() {

        // Copied here rather than in the constructor, so sizes set after the operation is created
        // still apply to decoding and to the cache size key.
        width = desiredWidth;
        height = desiredHeight;
        super.run();
    }

}
