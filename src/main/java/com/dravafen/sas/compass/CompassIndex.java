package com.dravafen.sas.compass;

import com.dravafen.sas.BaseActivity;

/** SKELETON: to be written. */
public class CompassIndex extends BaseActivity {
}
