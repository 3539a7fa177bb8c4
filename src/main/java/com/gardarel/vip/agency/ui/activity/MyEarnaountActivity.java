/*
 * Declares an activity class that adds nothing to BaseActivity.
 */
package com.gardarel.vip.agency.ui.activity;

public class  MyEarnaountActivity extends BaseActivity {
}
