/*
 * Shows a titleless dialog with one button that dismisses it. Every dismissal, whatever its cause,
 * posts a HideWidgetDialogEvent on the default EventBus.
 */
package com.dordarix.android.presenter.widget_dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.dordarix.android.R;
import com.dordarix.android.event.HideWidgetDialogEvent;

import de.greenrobot.event.EventBus;

public class WidgetDialog extends DialogFragment {
	public static final String DIALOG_TAG = "library_message_dialog";

	public static WidgetDialog newInstance() {
		WidgetDialog fragment = new WidgetDialog();
		// Passing theme 0 lets DialogFragment pick the theme that fits the chosen style.
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the dialog adds the view itself, and checkNotNull throws
		// if inflation returns null.
		final View view = Preconditions.checkNotNull(getActivity().getLayoutInflater()
				.inflate(R.layout.widget_dialog, container, false));
		ButterKnife.inject(this, view);
		return view;
	}

	@OnClick(R.id.dialog_widget_btn)
	public void onOkClick() {
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Fires for every dismissal route, including back press and outside touch, not only the OK
		// button.
		EventBus.getDefault().post(new HideWidgetDialogEvent());
	}
}
