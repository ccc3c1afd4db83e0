package com.dravafen.sas.gallery;

import com.dravafen.sas.BaseActivity;

/** SKELETON: to be written. */
public class ImageZoomActivity extends BaseActivity {
}
