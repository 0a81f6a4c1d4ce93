/*
 * Callbacks that a YesOrNODialog calls for its left and right buttons.
 */
package com.bm.bmcustom.widget;

public abstract class  DialogActionAbstract
{
	//左边按钮执行的方法
	public abstract void leftAction(YesOrNODialog dialog);
	//右边按钮执行的方法
	public abstract void rightAction(YesOrNODialog dialog);
}
