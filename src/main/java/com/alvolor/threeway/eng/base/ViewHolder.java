/*
 * Holds the widgets of one cell; GridAdapter subclasses fill them in putIntoHolder and read them
 * in setUpIcon and updateValues. Any field not set stays null.
 */
package com.alvolor.threeway.eng.base;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder 
{
	public LinearLayout layout;
	
	public ImageView mImage;
	public TextView mName;
	public CheckBox mCheck;
	public TextView title;
	public TextView subTitle;
	public TextView message;
	public ImageView icon;
	
	public TextView time;
	public TextView timeline;
	
}
