package rs.selvavik.communication.message;

/**
 * Server event naming the controller to start, with an optional flag for whether this player plays
 * first.
 */
public class StartControllerEvent extends ServerEvent {
	  public String controllerName;
	  /**
	   * Boxed, so it stays null unless the two-argument constructor is used.
	   */
	  public	Boolean firstPlaying;

	public StartControllerEvent() {
	}
	  
	public StartControllerEvent(String controllerClass) {
		super();
		this.controllerName = controllerClass;
	}
	
	public StartControllerEvent(String controllerClass,boolean firstPlaying) {
		this(controllerClass);
		this.firstPlaying=firstPlaying;
	}


	public String getControllerName() {
		return controllerName;
	}
}
