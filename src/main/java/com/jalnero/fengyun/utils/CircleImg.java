package com.jalnero.fengyun.utils;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * An image view that shows its picture cropped to a circle (the profile's head picture).
 */
public class CircleImg extends CircleImageView {

    public CircleImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
