package com.dravafen.sas.bookmark;

import com.dravafen.sas.BaseActivity;

/** SKELETON: to be written. */
public class BookmarkList extends BaseActivity {
}
