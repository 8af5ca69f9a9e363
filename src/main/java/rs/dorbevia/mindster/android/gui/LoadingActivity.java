/*
 * Start screen that plays an intro, then tries automatic sign-in and otherwise offers guest or
 * fbLoginBtn login. onCreate wires the views and a one-shot global layout listener that measures
 * the root, passes the size to the dimension manager and inserts the progress wheel. onResume runs
 * the intro only once, or goes straight to the login options when the intent carries the logout
 * flag. showLoading, showOptions and showNone switch the same views between three states, and the
 * connection callbacks either open LobbyActivity or clear the screen and show a dialog.
 */
package rs.dorbevia.mindster.android.gui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.LoginManager;
import rs.dorbevia.mindster.android.R;
import rs.dorbevia.mindster.android.UserPreferences;
import rs.dorbevia.mindster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.mindster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.mindster.android.gui.animation.ViewAnimator;
import rs.dorbevia.mindster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.mindster.android.gui.widget.FontTextView;
import rs.selvavik.communication.message.SignInCompleted;

public class LoadingActivity extends BaseActivity  {


	private RelativeLayout loadingProgressContainer;
	private ProgressBar loadingProgressBar;
	private RelativeLayout guestLogin;
	private RelativeLayout fbLoginBtn;
	private ImageView fbLoginSticker;
	private RelativeLayout dorbeviaContainer;
	private ImageView dorbeviaBlueLight;
	private Bundle extras;
	private FontTextView loadingProgressText;
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
	private boolean started;



	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		setRootViewGroup((ViewGroup)findViewById(R.id.loading_container));

		// May be null when the intent has no extras; onResume checks for that, and startLogin
		// passes it on as is.
		extras = this.getIntent().getExtras();

		loadingProgressText = (FontTextView)findViewById(R.id.loading_progress_text);

		fbLoginSticker = (ImageView)findViewById(R.id.fb_sticker_free_tokens);
		// The sticker forwards taps to fbLoginBtn; the anonymous class reads the field at click
		// time, so this works even though fbLoginBtn is assigned only below.
		fbLoginSticker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fbLoginBtn.performClick();
			}
		});
		

		fbLoginBtn = (RelativeLayout)findViewById(R.id.login_facebook_btn);
		fbLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The login options are hidden before the login call, so they cannot be tapped
				// again while this login runs.
				showLoading();

				getApp().getSoundManager().playClick();
				LoginManager lm = getApp().getLoginManager();

				lm.logginAsFacebook(LoadingActivity.this, getIntent().getExtras());
			}
		});

		guestLogin = (RelativeLayout)findViewById(R.id.login_guest_btn);
		guestLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				getApp().getSoundManager().playClick();
				getApp().getLoginManager().logginAsGuest(LoadingActivity.this);
			}
		});


		dorbeviaContainer = (RelativeLayout)findViewById(R.id.dorbevia_container);
		dorbeviaBlueLight = (ImageView)findViewById(R.id.blue_light);
		GradientDrawable bgShape = (GradientDrawable)dorbeviaBlueLight.getDrawable();
		bgShape.setGradientRadius(getResources().getDimension(R.dimen.dorbevia_light_radius));


		// Created in code and kept invisible; it is attached to its container only in the layout
		// listener, once the container's height is known.
		loadingProgressBar = new ProgressBar(this); 
		loadingProgressBar.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		loadingProgressBar.setIndeterminateDrawable(getResources()
				.getDrawable(R.drawable.loading_progress_wheel));
		loadingProgressBar.setVisibility(View.INVISIBLE);
		
		loadingProgressContainer = (RelativeLayout)findViewById(R.id.loading_progress_container);
		onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Global layout fires on every layout pass, so the listener removes itself first
				// and its body runs only once.
				removeGlobalListener();
				int parentWidth =  findViewById(R.id.loading_container).getWidth();
				int parentHeight = findViewById(R.id.loading_container).getHeight();
				getApp().getDimensionManager().calculateAll(LoadingActivity.this, parentWidth, parentHeight);

				int containerHeight = loadingProgressContainer.getHeight();
				android.view.ViewGroup.LayoutParams p = loadingProgressContainer.getLayoutParams();
				// Makes the container square by using its measured height as its width; for
				// example, a 120 px tall container becomes 120 px wide. The params object is
				// changed in place, and the addView below requests the layout that applies the
				// change.
				p.width = containerHeight;

				loadingProgressContainer.addView(loadingProgressBar);							

			}
		};
		loadingProgressContainer.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

		started = false;

		FontTextView policy = (FontTextView)findViewById(R.id.policy);
		policy.setMovementMethod(LinkMovementMethod.getInstance());
		FontTextView services = (FontTextView)findViewById(R.id.services);
		services.setMovementMethod(LinkMovementMethod.getInstance());

	}



	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on every return to this activity; the flag limits the intro and the login
		// start to the first call.
		if(started) {
			return;

		}
		started = true;

		// On a logout launch the splash is hidden and the options are shown at once, which skips
		// both the intro and auto-login.
		if(extras !=null  && extras.getBoolean("logout")) {
			dorbeviaContainer.setVisibility(View.INVISIBLE);
			showOptions();
			return;
		}
		
		// Shrinks the light to 75% around its center over 1500 ms and grows it back with one
		// reverse repeat, about 3000 ms in all.
		ScaleAnimation sizeAnim = new ScaleAnimation(1, 0.75f, 1, 0.75f , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sizeAnim.setDuration(1500);
		sizeAnim.setRepeatMode(Animation.REVERSE);
		sizeAnim.setRepeatCount(1);

		
		AlphaAnimation alphaAnim = new AlphaAnimation(1,0);
		// A 400 ms fade of the whole splash, added second to the sequence after the light pulse.
		ViewAnimator alphaAnimator = new ViewAnimator(dorbeviaContainer, alphaAnim, 400, false);
		

		SequenceAnimator animator = new SequenceAnimator();
		animator.addAnimator(new ViewAnimator(dorbeviaBlueLight, sizeAnim,false));
		animator.addAnimator(alphaAnimator);
		// When the sequence ends, the splash is hidden and login begins.
		animator.addAnimationListener(new EndAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				dorbeviaContainer.setVisibility(View.INVISIBLE);

				startLogin();
			}
		});
		animator.play();
	}


	private void startLogin() {
		// A false return means no automatic login was started, so the manual options appear;
		// otherwise the progress wheel is shown while the login runs.
		if (!getApp().getLoginManager().tryAutoLogin(LoadingActivity.this, extras)) {
			showOptions();
		}  else {
			showLoading();
		}
	}
	
	

	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
     }
	
	
	public void showLoading() {
		guestLogin.setVisibility(View.INVISIBLE);
		fbLoginBtn.setVisibility(View.INVISIBLE);
		fbLoginSticker.setVisibility(View.INVISIBLE);
		findViewById(R.id.terms).setVisibility(View.INVISIBLE);

		loadingProgressBar.setVisibility(View.VISIBLE);
		loadingProgressText.setVisibility(View.VISIBLE);
	}
	
	
	public void showOptions() {
		guestLogin.setVisibility(View.VISIBLE);
		fbLoginBtn.setVisibility(View.VISIBLE);
		fbLoginSticker.setVisibility(View.VISIBLE);
		findViewById(R.id.terms).setVisibility(View.VISIBLE);

		loadingProgressBar.setVisibility(View.INVISIBLE);
		loadingProgressText.setVisibility(View.INVISIBLE);		
	}
	
	
	/**
	 * Hides both the options and the progress; the connection-failure callbacks call it before
	 * their dialogs.
	 */
	public void showNone() {
		guestLogin.setVisibility(View.INVISIBLE);
		fbLoginBtn.setVisibility(View.INVISIBLE);
		fbLoginSticker.setVisibility(View.INVISIBLE);
		findViewById(R.id.terms).setVisibility(View.INVISIBLE);

		loadingProgressBar.setVisibility(View.INVISIBLE);
		loadingProgressText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitApplication();
	}


	@Override
	public Boolean supportPayment() {
		return false;
	}


	@Override
	public void onAuthenticationDone() {
		super.onAuthenticationDone();

		// Both flags are set to true for the lobby launch.
		Bundle b = new Bundle();
		b.putBoolean("intro_music", true);
		b.putBoolean("from_loading", true);
		Intent intent = new Intent(this, LobbyActivity.class);
		intent.putExtras(b);
		startActivityWithNoTransition(intent);
	}
	

	@Override
	public void onConnectionBrake() {
	}


	@Override
	public void onInitConnectionFail(int failCause) {
		// The screen is cleared before the base class handles the failure.
		showNone();
		super.onInitConnectionFail(failCause);
	}
	

	@Override
	public void onRefusedConnection(int reasonCode) {
		showNone();
		// An outdated client gets a dialog whose button plays a click, opens market_uri followed
		// by this package name, and finishes this activity.
		if (reasonCode == SignInCompleted.UnsupportedClientVersion) {
			View.OnClickListener dialogButtonListener =  new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getApp().getSoundManager().playClick();

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.market_uri) + getPackageName()));
					startActivity(intent);
					LoadingActivity.this.finish();
				}
			};
			showDialogPriemptive(getApp().getDialogBuilder().buildUnsupportedClientVersion(LoadingActivity.this, dialogButtonListener));
		} else {
			// For any other refusal, the stored login type is set to no login and the saved server
			// address and port are reset before the refusal dialog is shown with reasonCode.
			getApp().getUserPreferences().setActiveLoginType(UserPreferences.TypeNoLoogin);
			getApp().getUserPreferences().resetServerIpAndPort();
			showDialogPriemptive(getApp().getDialogBuilder().buildServerRefusedConnection(LoadingActivity.this, reasonCode));
		}
	}

	
	public void removeGlobalListener () {
		ViewTreeObserver viewTreeObserver = loadingProgressContainer.getViewTreeObserver();
		// Using a ViewTreeObserver that is no longer alive throws IllegalStateException, so
		// removal is skipped in that case.
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
		}
	}

}
