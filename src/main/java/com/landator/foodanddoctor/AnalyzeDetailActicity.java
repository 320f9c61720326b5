/*
 * Declares an activity with no members, so it has only what BaseActivity supplies.
 */
package com.landator.foodanddoctor;

import com.landator.base.BaseActivity;

public class AnalyzeDetailActicity extends BaseActivity{

}
