package com.dravafen.sas.gallery;

/** SKELETON: to be written. */
public class VideoGalleryIndex extends VideoBaseActivity {
}
