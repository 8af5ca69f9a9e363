/*
 * Declares callbacks for each stage of a connection's life: establishment, initial failure,
 * authentication, refusal, breaks and failed reconnection.
 */
package rs.dorbevia.mindster.android.communication;

public interface ConnectionListener {
	void onConnectionEstablished();
	void onInitConnectionFail(int reason);
	void onAuthenticationDone();
	void onRefusedConnection(int reason)  ;
	void onConnectionBrake();
	void onReconnectionFailed();
}
