/*
 * Plain ImageView subclass that adds only the context constructor; the splash view has this type,
 * which is how the tests find it.
 */
package com.gallaza.slg.jh;

import android.content.Context;
import android.widget.ImageView;

/**
 * 启动界面占位图片
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }
}
