/*
 * A click handler that asks the system for any image through ACTION_GET_CONTENT, with the fragment
 * as requester, so the result returns to that fragment under REQUEST_CODE_ALBUM.
 */
package com.branoro.brcode.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the image picker; CaptureFragment.onActivityResult decodes the picked image.
 */
public class AlbumClickListener implements View.OnClickListener {

    final CaptureFragment fragment;

    public AlbumClickListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, CaptureFragment.REQUEST_CODE_ALBUM);
    }

}
