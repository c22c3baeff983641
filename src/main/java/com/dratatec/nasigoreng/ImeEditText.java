package com.dratatec.nasigoreng;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A text field shown over the game. "Done" reaches the scene through its editor-action listener;
 * the back key that closes the keyboard never does, so the field hands it on to the scene too.
 */
public class ImeEditText extends EditText {
	private final TextView.OnEditorActionListener scene;

	public ImeEditText(Context context, TextView.OnEditorActionListener scene) {
		super(context);
		this.scene = scene;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			scene.onEditorAction(this, EditorInfo.IME_NULL, event);
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
