/*
 * Shows a non-cancelable AlertDialog that asks the user to log in again; its confirm button opens
 * LoginActivity.
 */
package com.solvavex.rkhomen_teacher.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.solvavex.rkhomen_teacher.ui.LoginActivity;

/**
 * 授权码失效（返回状态 300）时的提示框
 */
public class DialogUtil {

	/**
	 * 提示重新登录，点确定打开登录界面。调用的界面不关闭，之后的代码照常执行。
	 */
	public static void showDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("登录已失效或账号已在其他设备登录，请重新登录")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the login screen starts, so it is not
						// still showing when the user returns to the calling screen.
						dialog.dismiss();
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}).show();
	}
}
