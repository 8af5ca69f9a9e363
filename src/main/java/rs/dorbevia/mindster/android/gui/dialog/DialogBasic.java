/*
 * Base for dialogs drawn inside the activity. The two-argument constructor inflates the
 * dialog_basic_version_2 frame and then inflates the subclass layout into its dialog_content area.
 * The left, right and centre buttons are shown by the add*Button methods. The visible close image
 * forwards taps to a hidden close button whose listener defaults to close(). Back presses go
 * through onBack, which also defaults to close() and can be replaced or made to exit the app.
 * close() hands control back to the activity, which closes this dialog and shows its next one.
 */
package rs.dorbevia.mindster.android.gui.dialog;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.gui.widget.DialogButton;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;

public class DialogBasic {
	/**
	 * inflate with attachToRoot true returns the root it was given, so this is the dialog_content
	 * RelativeLayout rather than the root of the inflated layout.
	 */
	protected ViewGroup dialogContent;
	protected RelativeLayout contentHolder;
	protected FontTextView dialogTitile;
	protected ImageView closeButton;
	/**
	 * Holds the actual close listener; both the close image and the back handler route through it.
	 */
	protected DialogButton closeButtonInvisible;
	protected DialogButton leftButton;
	protected DialogButton rightButton;
	protected DialogButton centerButton;
	protected BaseActivity parent;
	protected OnClickListener onBack;

	/**
	 * This constructor leaves every view null. A subclass using it must assign contentHolder and
	 * call initializeDialog before anything else.
	 */
	public DialogBasic(BaseActivity parent) {
		this.parent = parent;
	}

	public DialogBasic(BaseActivity parent, int res) {
		this.parent = parent;
		// The frame is inflated with no parent, so the LayoutParams of its root are not taken from
		// the XML.
		contentHolder = (RelativeLayout) parent.getLayoutInflater().inflate(R.layout.dialog_basic_version_2, null);
		initializeDialog(res);
	}

	protected void initializeDialog(int res) {
		dialogTitile = (FontTextView) contentHolder.findViewById(R.id.dialog_title);
		leftButton = (DialogButton) contentHolder.findViewById(R.id.dialog_button_left);
		leftButton.setParentDialog(this);
		rightButton = (DialogButton) contentHolder.findViewById(R.id.dialog_button_right);
		rightButton.setParentDialog(this);
		centerButton = (DialogButton) contentHolder.findViewById(R.id.dialog_button_center);
		centerButton.setParentDialog(this);
		closeButton = (ImageView) contentHolder.findViewById(R.id.close_btn);
		closeButtonInvisible = (DialogButton) contentHolder.findViewById(R.id.close_button);
		closeButtonInvisible.setParentDialog(this);
		// The image performs the hidden button's click first, which runs whatever close listener
		// is installed, and then plays the click sound.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeButtonInvisible.performClick();
				parent.getApp().getSoundManager().playClick();
			}
		});
		onBack = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		};
		// This default can be replaced through addCloseButtonListener, since a view keeps only one
		// click listener.
		addCloseButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		// Making the frame clickable lets it consume taps, so they do not reach views behind the
		// dialog.
		contentHolder.setClickable(true);
		dialogContent = (ViewGroup) parent.getLayoutInflater().inflate(res, (RelativeLayout) contentHolder.findViewById(R.id.dialog_content), true);
	}

	public void setTitle(String title) {
		dialogTitile.setText(title);
	}

	public void setTitle(int res) {
		dialogTitile.setText(parent.getResources().getString(res));
	}

	protected View getDialogContent() {
		return dialogContent;
	}

	/**
	 * This hides only the image. The hidden close button and the back handler can still close the
	 * dialog.
	 */
	public void hideCloseButton() {
		closeButton.setEnabled(false);
		closeButton.setVisibility(View.INVISIBLE);
	}

	protected void showCloseButton() {
		closeButton.setEnabled(true);
		closeButton.setVisibility(View.VISIBLE);
	}

	public void addCloseButtonListener(OnClickListener listener) {
		closeButtonInvisible.setOnClickListener(listener);
	}
	
	public void setOnBackListener(OnClickListener listener) {
		onBack = listener;
	}
	
	/**
	 * After this, back exits the application instead of closing the dialog.
	 */
	public void setOnBackExit() {
		setOnBackListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				parent.exitApplication();
			}
		});
	}

	/**
	 * Calling this again replaces the text and the listener.
	 */
	public void addLeftButton(String text, OnClickListener listener) {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(text);
		leftButton.setOnClickListener(listener);
	}

	public void addLeftButton(int text, OnClickListener listener) {
		addLeftButton(parent.getResources().getString(text), listener);
	}

	public void addRightButton(String text, OnClickListener listener) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(text);
		rightButton.setOnClickListener(listener);
	}

	public void addRightButton(int text, OnClickListener listener) {
		addRightButton(parent.getResources().getString(text), listener);
	}

	public void addCenterButton(String text, OnClickListener listener) {
		centerButton.setVisibility(View.VISIBLE);
		centerButton.setText(text);
		centerButton.setOnClickListener(listener);
	}

	public void addCenterButton(int text, OnClickListener listener) {
		addCenterButton(parent.getResources().getString(text), listener);
	}

	/**
	 * Gives the footer the small fixed height below the content. It collapses the aligner and all
	 * three buttons to 0 by 0. One params object is shared by those four views, and it drops any
	 * layout rules they had.
	 */
	protected void setFooterSmall() {
		View footer = contentHolder.findViewById(R.id.dialog_footer);
		float footerHeight = footer.getContext().getResources().getDimension(R.dimen.dialog_footer_small_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) footerHeight);
		params.addRule(RelativeLayout.BELOW, R.id.dialog_content);
		params.setMargins(0, 0, 0, 0);
		footer.setLayoutParams(params);
		params = new RelativeLayout.LayoutParams(0, 0);
		params.setMargins(0, 0, 0, 0);
		contentHolder.findViewById(R.id.dialog_button_aligner).setLayoutParams(params);
		contentHolder.findViewById(R.id.dialog_button_left).setLayoutParams(params);
		contentHolder.findViewById(R.id.dialog_button_right).setLayoutParams(params);
		contentHolder.findViewById(R.id.dialog_button_center).setLayoutParams(params);
	}

	public View getContentHolder() {
		return contentHolder;
	}

	/**
	 * Three steps run in this order: the activity's overlay is closed, then its active dialog is
	 * closed, and then it is asked to show its next dialog.
	 */
	public void close() {
		parent.closeDialogOverLayout();
		parent.closeActiveDialogIfShown();
		parent.showNextDialog();
	}

	/**
	 * The base dialog never reports itself as animating.
	 */
	public boolean isAnimating() {
		return false;
	}
	
	/**
	 * A null onBack makes back presses do nothing. Otherwise the hidden close button is passed as
	 * the clicked view.
	 */
	public void onBackPressed() {

		if(onBack == null) {
			return;
		}
		
		onBack.onClick(closeButtonInvisible);
	}

	/**
	 * Empty in the base dialog.
	 */
	public void onShow(BaseActivity activity) {
		
	}
}
