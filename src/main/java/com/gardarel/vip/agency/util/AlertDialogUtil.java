/*
 * Builds and shows two kinds of dialogs: a titled list whose tapped row is reported to an
 * OnIntentSelectResult, and a title-and-message prompt whose confirm button calls an
 * OnConfirmListener. The list dialog keeps its views and the shown AlertDialog in instance fields,
 * so one instance tracks one dialog at a time. The prompts are static and keep their dialog and
 * listener in static fields shared by every caller, so setConfirmListener must run before a
 * confirm button is tapped, and the buttons always dismiss the most recently shown prompt.
 */
package com.gardarel.vip.agency.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.DialogAdapter;

import java.util.ArrayList;

public class AlertDialogUtil implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private LayoutInflater inflater = null;
	private LinearLayout view = null;
	private TextView titleView = null;
	private ListView listView = null;
	private AlertDialog.Builder builder = null;
	private DialogAdapter adapter = null;
	public AlertDialog dialog = null;
	private ImageView imgRight;
	private Context context;
	private ArrayList<String> items;
	private OnIntentSelectResult select;
	/**
	 * Last prompt shown by either alertDialog overload; the cancel and confirm handlers dismiss
	 * whatever this holds when tapped.
	 */
	private static AlertDialog dialogC;
	/**
	 * One listener serves every prompt; it stays set until setConfirmListener is called again.
	 */
	private static OnConfirmListener confirm;

	/**
	 * Only written by getInstance; each call replaces it with a new instance.
	 */
	private static AlertDialogUtil alertDialogUtil = null;

	public AlertDialogUtil(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 获得新的AlertDialogUtil实例
	 * 
	 * @return
	 */
	public static AlertDialogUtil getInstance(Context context) {
		// A fresh instance is made on every call, so no views or listener carry over from an
		// earlier dialog.
		alertDialogUtil = new AlertDialogUtil(context);
		return alertDialogUtil;
	}

	/**
	 * 显示对话框
	 * 
	 * @param title
	 * @param list
	 * @param isShowImageRight
	 */
	public void showAlertDialog(String title, ArrayList<String> list,
			boolean isShowImageRight) {

		// The layout is inflated anew on each call, so showing again replaces every view field and
		// the stored dialog.
		view = (LinearLayout) inflater
				.inflate(R.layout.dialog_list_layout, null);
		titleView = (TextView) view.findViewById(R.id.txtDialogListTitle);
		listView = (ListView) view.findViewById(R.id.listDialog);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		adapter = new DialogAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		imgRight.setOnClickListener(this);
		// items is kept so onItemClick can look the tapped text up by position.
		this.items = list;
		titleView.setText(title);
		adapter.setList(list);
		builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.create();
		// show() builds and displays the dialog; the returned one is kept so the click handlers
		// can dismiss it.
		dialog = builder.show();
		// 点击对话框外部可取消
		dialog.setCanceledOnTouchOutside(true);
		// The title image only closes the dialog, so it is shown only when the caller asks for it.
		if (isShowImageRight) {
			imgRight.setVisibility(View.VISIBLE);
		} else {
			imgRight.setVisibility(View.GONE);
		}

	}

	/**
	 * 显示对话框
	 * 
	 * @param title
	 * @param list
	 */
	public void showAlertDialog(String title, ArrayList<String> list) {

		// Same steps as the three-argument form, but imgRight keeps the visibility the layout
		// gives it.
		view = (LinearLayout) inflater
				.inflate(R.layout.dialog_list_layout, null);
		titleView = (TextView) view.findViewById(R.id.txtDialogListTitle);
		listView = (ListView) view.findViewById(R.id.listDialog);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		adapter = new DialogAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		imgRight.setOnClickListener(this);
		this.items = list;
		titleView.setText(title);
		adapter.setList(list);
		builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.create();
		dialog = builder.show();
		// 点击对话框外部可取消
		dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog is dismissed first, then the selection is reported; setOnIntentSelectResult
		// must have been called before any row is tapped.
		dialog.dismiss();
		select.onItemSelectResultClick(position, items.get(position));
	}

	/**
	 * 设置主要点击listener用来获得所选的对象
	 * 
	 * @param select
	 */
	public void setOnIntentSelectResult(OnIntentSelectResult select) {
		this.select = select;
	}

	/**
	 * 通过点击返回所选对象
	 */
	public interface OnIntentSelectResult {
		public void onItemSelectResultClick(int position, String item);
	}

	/**
	 * 提示框
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param isCance
	 *            是否确定取消
	 * @param isOut
	 *            外部是否取消
	 */
	public static void alertDialog(Context context, String title, String desc,
			boolean isCance, boolean isOut) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.dialog_layout, null);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
		txtTitle.setText(title);
		TextView txtDesc = (TextView) view.findViewById(R.id.txtDialogDesc);
		txtDesc.setText(desc);
		TextView txtDialogConfirm = (TextView) view
				.findViewById(R.id.txtDialogConfirm);

		// The cancel button is made visible and wired only when isCance is true.
		if (isCance) {

			TextView txtDialogCancel = (TextView) view
					.findViewById(R.id.txtDialogCancel);
			txtDialogCancel.setVisibility(View.VISIBLE);
			txtDialogCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogC.dismiss();
				}
			});
		}

		txtDialogConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared listener runs before the dismiss; it must have been set through
				// setConfirmListener beforehand.
				confirm.onConfirm();

				dialogC.dismiss();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.create();
		// Kept statically so the button handlers, created before the dialog exists, can reach it
		// when clicked.
		dialogC = builder.show();
		// 设置点击外部是否取消
		dialogC.setCanceledOnTouchOutside(isOut);
	}

	/**
	 * 提示框
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param desc
	 *            描述
	 * @param confirmText
	 *            确定显示
	 * @param cancelText
	 *            取消显示
	 * @param isCance
	 *            是否确定取消
	 * @param isOut
	 *            外部是否取消
	 */
	public static void alertDialog(Context context, String title, String desc,
			String confirmText, String cancelText, boolean isCance, boolean isOut) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.dialog_layout, null);

		TextView txtTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
		txtTitle.setText(title);
		TextView txtDesc = (TextView) view.findViewById(R.id.txtDialogDesc);
		txtDesc.setText(desc);
		TextView txtDialogCancel = (TextView) view
				.findViewById(R.id.txtDialogCancel);
		// Cancel text is set even when isCance is false; the button is only made visible when it
		// is true.
		txtDialogCancel.setText(cancelText);
		TextView txtDialogConfirm = (TextView) view
				.findViewById(R.id.txtDialogConfirm);
		txtDialogConfirm.setText(confirmText);

		txtDialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);

		if (isCance) {

			txtDialogCancel = (TextView) view.findViewById(R.id.txtDialogCancel);
			txtDialogCancel.setVisibility(View.VISIBLE);
			txtDialogCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogC.dismiss();
				}
			});
		}

		txtDialogConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirm.onConfirm();

				dialogC.dismiss();
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		builder.create();
		dialogC = builder.show();
		// 设置点击外部是否取消
		dialogC.setCanceledOnTouchOutside(isOut);
	}

	/**
	 * 设置确认监听
	 * 
	 * @param confirm
	 */
	public static void setConfirmListener(OnConfirmListener confirm) {
		AlertDialogUtil.confirm = confirm;
	}

	/**
	 * 点击确认的回调
	 * 
	 */
	public interface OnConfirmListener {
		public void onConfirm();
	}

	@Override
	public void onClick(View v) {
		// The title image closes the list dialog without reporting any selection.
		dialog.dismiss();

	}

	/**
	 * Returns the dialog from the most recent showAlertDialog call on this instance, or null if
	 * none has been shown yet.
	 */
	public AlertDialog getAlertDialog(Context context) {
		return dialog;
	}
}
