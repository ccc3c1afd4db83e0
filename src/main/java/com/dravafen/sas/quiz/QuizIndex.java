package com.dravafen.sas.quiz;

import com.dravafen.sas.BaseActivity;

/** SKELETON: to be written. */
public class QuizIndex extends BaseActivity {
}
