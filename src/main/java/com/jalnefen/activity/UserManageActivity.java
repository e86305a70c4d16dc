/*
 * Declares an activity with no members, so it only inherits Activity's behaviour.
 */
package com.jalnefen.activity;

import android.app.Activity;

public class UserManageActivity extends Activity {
}
