/*
 * Replaces the paste action of an EditText. On paste, the text of the first clipboard item goes to
 * a registered CopyListener and is not inserted into the field. Other context-menu actions keep
 * the normal EditText behavior.
 */
package com.gardarel.vip.agency.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 
 * @类功能描述：复制粘贴的时候预留的接口
 */
@SuppressLint("NewApi")
public class CopyEditText extends EditText {

	public CopyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CopyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CopyEditText(Context context) {
		super(context);
	}

	private CopyListener listener;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {// 粘贴

			if (listener != null) {
				int pos = this.getSelectionStart();

				ClipboardManager clip = (ClipboardManager) getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
				// Only the first clip item is read. An empty clipboard or an item with no text
				// gives null, and the paste ends with nothing delivered.
				CharSequence clipText = clip.hasPrimaryClip() && clip.getPrimaryClip().getItemCount() > 0
						? clip.getPrimaryClip().getItemAt(0).getText() : null;
				if (clipText == null) {
					return true;
				}
				String text = clipText.toString();

					listener.copyText(text);
				
				
			}
			// Returning true marks the paste as handled, so the text is not pasted even when no
			// listener is set.
			return true;
		}
		return super.onTextContextMenuItem(id);
	}

	public interface CopyListener {

		public void copyText(String text);
	}

	public void setCopyListener(CopyListener listener) {
		this.listener = listener;
	}

}
