/*
 * Base frame layout for screens that react to server events. Subclasses register one handler per
 * event class in buildHandlers, which both constructors call, and pushEvent forwards each incoming
 * event to the shared MessageListener, which dispatches it. The BaseActivity constructor also
 * stores the activity and its ApplicationService, and the animation, tracking and helper accessors
 * all go through these two references. The plain Context constructor leaves both null, so those
 * helpers fail on views built that way, and onDestroy clears both.
 */
package rs.dorbevia.mindster.android.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.FrameLayout;

import rs.dorbevia.mindster.android.ApplicationService;
import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.communication.MessageListener;
import rs.dorbevia.mindster.android.communication.MessageListenerIF;
import rs.dorbevia.mindster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.mindster.android.gui.animation.AnimationCreator;
import rs.dorbevia.mindster.android.gui.animation.AnimationExecutor;
import rs.selvavik.communication.message.ServerEvent;

public abstract class ControlledView extends FrameLayout implements
		MessageListenerIF {

	protected BaseActivity parentActivity;
	protected ApplicationService application;

	protected MessageListener listener = new MessageListener();

	
	/**
	 * Called from both constructors after the FrameLayout constructor but before a subclass's own
	 * field initializers and constructor body run, so an override must not rely on subclass
	 * fields.
	 */
	protected void buildHandlers() {

	}


	public ControlledView(Context context) {
		super(context);
		buildHandlers();
	}


	public ControlledView(BaseActivity context) {
		super(context);
		parentActivity = context;
		// The cast works only when the application object is an ApplicationService; any other
		// application class throws ClassCastException here.
		application = (ApplicationService) parentActivity.getApplication();

		//by default
		setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.TOP));
		buildHandlers();
	}

	
	protected ApplicationService  getApp()
	{
		return application;
	}
	

	protected BaseActivity getParentActivity()
	{
		return parentActivity;
	}
	
	
	protected AnimationExecutor getAnimExecutor()
	{
		// Goes through parentActivity, so it throws NullPointerException after onDestroy or when
		// the view was built with the Context constructor.
		return getParentActivity().getAnimExecutor();
	}

	
	protected AnimationCreator getAnimBuilder() {
		return  getApp().getAnimationBuilder();
	}
	

	protected void playAnimation(AbstractAnimator animator) {
		getAnimExecutor().scheduleAnimation(animator);
	}

	
	protected void trackAction(String action) {
		getApp().getTracker().trackAction(getParentActivity(), action);
	}
	

	protected final void registerHandler (Class<? extends ServerEvent> clsEvent,
			MessageHandler<?> handler) {
		listener.registerHandler(clsEvent, handler);
	}
	

	@Override
    public void pushEvent(ServerEvent event) {
		listener.pushEvent(event);
	}
	

	/**
	 * After this call, every helper that uses getApp or getParentActivity fails with a null
	 * reference, while the registered handlers stay in the listener.
	 */
	public void onDestroy() {
		parentActivity = null;
		application = null;
	}


	protected void setBanner(int picsetType) {

	}


	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
		} catch (NullPointerException e) {
			// drawing errors are ignored
		}
	}


	public boolean onBackConsumed() {
		return false;
	}


	public void onPause() {
	}


	public void onResume() {
		
	}

}
