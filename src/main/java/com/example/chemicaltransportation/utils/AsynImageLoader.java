/*
 * Shows a URL image through Picasso, with resId as both the placeholder and the error image.
 */
package com.example.chemicaltransportation.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 异步加载网络图片（交给 Picasso），加载完成前和失败时显示默认图片
 */
public class AsynImageLoader {

    public void showImageAsyn(ImageView imageView, String url, int resId) {
        // 地址为空时直接显示默认图片
        if (StringHelper.IsEmpty(url) || url.trim().equalsIgnoreCase("null")) {
            Picasso.with(imageView.getContext()).cancelRequest(imageView);
            imageView.setImageResource(resId);
            return;
        }
        Picasso.with(imageView.getContext()).load(url.trim()).placeholder(resId).error(resId).into(imageView);
    }
}
