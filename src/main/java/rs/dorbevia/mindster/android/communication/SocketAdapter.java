/*
 * Keeps one TCP connection to a game server and moves framed messages over it. connect runs
 * tryConnect off the calling thread, and a successful connect starts a reader thread and a writer
 * thread that share the socket and the connectionState field. Each frame is a 6-byte header (two
 * magic bytes and a big-endian length) followed by a payload that the assembler encodes or
 * decodes. Outgoing actions are queued by sendMessage and written by the writer, and decoded
 * ServerEvents go to the message transporter. A failure in connecting, reading or writing goes to
 * tryReconnection, which keeps a retry budget and reports outcomes to registered activities on
 * their UI threads.
 */
package rs.dorbevia.mindster.android.communication;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rs.dorbevia.mindster.android.BaseActivity;
import rs.dorbevia.mindster.android.MessageTransaporter;
import rs.selvavik.communication.message.Message;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.SignInCompleted;

public class SocketAdapter {

	/**
	 * Retry budgets for tryReconnection: LoginReconnectionCount when the connect started by
	 * connect() fails, BrakeReconnectionCount in every other case.
	 */
	public static final int BrakeReconnectionCount = 10;
	public static final int LoginReconnectionCount = 5;
	/**
	 * Two magic bytes plus a 4-byte payload length.
	 */
	public static final int HEADER_SIZE = 6;
	/**
	 * First payload buffer size. The reader doubles the buffer up to the announced length, so a
	 * large length is allocated only as its bytes arrive.
	 */
	private static final int READ_CHUNK_SIZE = 8192;
	/**
	 * Its high and low byte fill the first two header bytes, both on send and on receive.
	 */
	public static int Magic = 3854;
	public static final String LogTag = "SocketAdapter";
	
	/**
	 * Codes for CommunicationException. The reader and writer use CONNECTION_FAIL for a dead
	 * stream and COMMUNICATION_PROTOCOL_FAIL for a bad frame.
	 */
	public static final int INIT_CONNECTION_FAIL = 0;
	public static final int CONNECTION_FAIL = 2;
	public static final int COMMUNICATION_PROTOCOL_FAIL = 4;
	
	/**
	 * Reasons passed to onInitConnectionFail. This class itself passes only
	 * ConnectionFailedServer.
	 */
	public static final int ConnectionFailedFacebook = 0;
	public static final int ConnectionFailedServer = 1;
	public static final int ConnectionFailedPorts = 2;
	public static final int ConnectionFailedMaintaining = 3;
	
	/**
	 * Values of connectionState. The reader and writer loops run only while it is StateConnected,
	 * so changing it stops them.
	 */
	public static final int StateDisconnected = 0;
	public static final int StateConnected = 1;
	public static final int StateReconnection = 2;
	
	/**
	 * Invoked on the thread that made the connect, not the UI thread. reconnected is true when the
	 * connect ended a reconnection run.
	 */
	public interface ConnectedCallback
	{
		void onConnected(boolean reconnected);
	}
	
	private String serverIp;
	private int serverPort;
	private Socket socket = null;
	private MessageTransaporter messageTransporter;
	/**
	 * Attempts left in the current reconnection run. It is set and decremented only inside the
	 * synchronized tryReconnection.
	 */
	private int tryReconnectionCnt = 0;
	
	private int connectionState = StateDisconnected;
	
	private SocketReader reader;
	private SocketWriter writer;
	private ConnectedCallback onConnected;
	
	/**
	 * Stores the target and callback, then connects on an AsyncTask so the socket work stays off
	 * the calling thread. firstTry is true here, so failures draw on the smaller login budget and
	 * end in connectionInitFail rather than reconnectFailed.
	 */
	public void connect(String serverIp, int port, ConnectedCallback onConnected) {
		this.serverIp = serverIp;
		this.serverPort = port;
		this.onConnected = onConnected;
		
		Log.i(LogTag, "Connection to " + this.serverIp + ":" + this.serverPort + " requested...");
		
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				tryConnect(true);
				
				return null;
			}
		}.execute();
	}
	
	/**
	 * Flags the reader and writer before closing the socket, so the exceptions that the close
	 * raises in their blocked calls do not start a reconnection. It returns at once when the state
	 * is already disconnected.
	 */
	public void disconnect() {
		if(connectionState == StateDisconnected) return;
		
		if(reader != null) {
			reader.userDisconnected = true;
			reader = null;
		}
		
		if(writer != null) {
			writer.userDisconnected = true;
			writer = null;
		}
		
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.e(LogTag, "Cant close the socket", e);
			e.printStackTrace();
		} finally {
			socket = null;
		}
		
		connectionState = StateDisconnected;
		
		Log.i(LogTag, "Disconnect from " + serverIp + ":" + serverPort);
	}
	
	/**
	 * Closes the socket without touching the state or the flags. The reader's blocked read then
	 * fails, and its run() starts a reconnection just as for a real break.
	 */
	public void initiateConnectionBrake() {
		try {
			if(socket != null) socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Connects with a 4-second timeout. On any exception it closes the half-made socket, waits 2
	 * seconds and hands over to tryReconnection, which may call back here, so retries recurse
	 * until the budget runs out.
	 */
	private void tryConnect(boolean firstTry) {
		try {
			InetSocketAddress address = new InetSocketAddress(serverIp, serverPort);
			socket = new Socket();
			socket.connect(address, 4000);
			Log.i(LogTag, "Connecting to " + serverIp + ":" + serverPort);
			socket.setTcpNoDelay(true);
			
			// Read before the state is overwritten. A connect reached through tryReconnection sees
			// StateReconnection and reports reconnected = true.
			boolean reconnected = (connectionState == StateReconnection);
			// Must be set before the threads start, because their loops exit at once unless the
			// state is StateConnected.
			connectionState = StateConnected;
			
			reader = new SocketReader();
			new Thread(reader, "socket-reader").start();
			
			writer = new SocketWriter();
			new Thread(writer, "socket-writer").start();
			
			Log.i(LogTag, "Connected to " + serverIp + ":" + serverPort);
			
			connectionEstablished();
			onConnected.onConnected(reconnected);

		} catch (Exception e) {
			// the failed socket is closed before the next attempt replaces it
			try {
				if(socket != null) socket.close();
			} catch (IOException e1) {
			}
			// Pause between attempts; an interrupt only cuts it short.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
			}
			
			e.printStackTrace();
			tryReconnection(firstTry);
		}
	}
	
	/**
	 * Starts a reconnection run on a background thread with the larger break budget.
	 */
	public void reconnect() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				tryReconnection(false);
				
				return null;
			}
		}.execute();
	}
	
	/**
	 * Only the first failure in a run resets the budget and notifies listeners. Later calls, while
	 * the state is already Reconnection, only decrement the budget. Because the decrement comes
	 * first, a budget of 5 gives 4 further connect attempts. Synchronized, so one run at a time
	 * holds the state and the budget.
	 */
	private synchronized void tryReconnection(boolean firstTry) {
		
		if(connectionState != StateReconnection)
		{
			// disconnect runs while the state is not yet Reconnection, so it still tears down the
			// old reader and writer. Setting the state afterwards keeps the check above false for
			// the rest of this run.
			disconnect();
			connectionState = StateReconnection;
			
			if(firstTry)
				tryReconnectionCnt = LoginReconnectionCount;
			else
				tryReconnectionCnt = BrakeReconnectionCount;
			
			connectionBrake();
		}
		
		tryReconnectionCnt--;
		
		// Example: a break sets the budget to 10, and this call leaves 9 and tries again. After
		// the call that reaches 0, listeners hear of the failure, and disconnect returns the state
		// to Disconnected, which ends the run.
		if(tryReconnectionCnt <= 0)
		{
			if(firstTry)
				connectionInitFail(ConnectionFailedServer);
			else
				reconnectFailed();
			disconnect();
		}
		else
		{
			Log.i(LogTag, "Connect failed on " + serverIp + ":" + serverPort + ". Reconnecting... " + tryReconnectionCnt);
			// On failure tryConnect comes back here while this thread still holds the monitor,
			// which Java allows because the monitor is reentrant.
			tryConnect(firstTry);
		}
	}
	
	public void setMessageTransaporter(MessageTransaporter messageTransaporter) {
		this.messageTransporter = messageTransaporter;
	}
	
	/**
	 * Drops the action unless connected. Otherwise the writer thread sends it in queue order.
	 */
	public void sendMessage(PlayerAction msg) {
		if(connectionState != StateConnected) return;
		
	    if (writer != null)
	    	writer.sendMessageToServer(msg);
    }

	public boolean isConnected() {
		return connectionState == StateConnected;
	}
	
	public boolean isReconnecting() {
		return connectionState == StateReconnection;
	}

	public boolean isDisconnected() {
		return connectionState == StateDisconnected;
	}
	
	/**
	 * Writes the first len bytes as two lowercase hex digits each, so len must not exceed
	 * a.length. Example: {0x0F, 0xA0} with len 2 gives "0fa0".
	 */
	public static String byteArrayToHex(byte[] a, int len) {
		StringBuilder sb = new StringBuilder(a.length * 2);
		for(int i = 0; i < len; i++)
			sb.append(String.format("%02x", a[i] & 0xff));
		return sb.toString();
   }
	
	/**
	 * Reacts only to SignInCompleted. Success notifies listeners; any other status reports the
	 * refusal and then disconnects, which flags the threads first so no reconnection follows.
	 */
	public void snifMessage(Message m) {
		if(m instanceof SignInCompleted) {
			SignInCompleted signInCompleted = (SignInCompleted)m;
			
			if(signInCompleted.status == SignInCompleted.Successful) {
				authenticationDone();
			} else {
				serverRefusedConnection(signInCompleted.status);
				disconnect();
			}
		}
	}
	
	/**
	 * Reads frames on its own thread until the state leaves StateConnected or an exception ends
	 * the loop.
	 */
	class SocketReader implements Runnable {
		
		/**
		 * Set by disconnect, so run() can tell a deliberate close from a failure.
		 */
		boolean userDisconnected = false;
		boolean policyReceived = false;
		
		/**
		 * headerRead works as a two-state switch: 0 fills the header and 1 fills the payload.
		 * toread holds the bytes still missing for the current part, so partial reads resume where
		 * they stopped.
		 */
		private void readData() throws Exception {
			int headerRead = 0;
			
			byte[] messageHeader = new byte[HEADER_SIZE];
			
			InputStream inputStream = socket.getInputStream();
			byte[] contentBuffer = null;
			int toread = HEADER_SIZE;
			int payloadSize = 0;
			int received = 0;
			
			while (connectionState == StateConnected)
			{
				// Discards bytes up to and including the first zero byte. Until that byte arrives,
				// the outer loop spins on available() without blocking.
				while(!policyReceived && inputStream.available() > 0)
				{
					int n = inputStream.read();
					if(n == 0) policyReceived = true;
				}
				
				if(!policyReceived) continue;
				
				if(headerRead == 0)
				{
				    // The offset resumes a partly read header. Example: after 4 of 6 bytes, toread
				    // is 2 and the read goes into index 4.
				    int read = inputStream.read(messageHeader, HEADER_SIZE - toread, toread);
	
				    // End of stream: the server closed the connection, which goes to reconnection.
				    if (read == -1)
				        throw new CommunicationException(CONNECTION_FAIL);
	
				    if (read < toread)
				    {
				        toread -= read;
				        continue;
				    }
				    else
				    {
				    	headerRead = 1;
				    }
	
					// The order is high byte first, then low byte, matching what the writer sends.
					if(messageHeader[0] != ((Magic & 0xFF00) >> 8) || messageHeader[1] != (Magic & 0x00FF))
						throw new CommunicationException(COMMUNICATION_PROTOCOL_FAIL, "Magic number wrong!");
					else
					{
						DataInputStream dis = new DataInputStream(new ByteArrayInputStream(messageHeader, 2, 4));
						
						// payload length, big-endian
						toread = dis.readInt();
						
						// A zero length passes and gives an empty buffer. The following read asks
						// for 0 bytes, and the empty payload is decoded.
						if(toread < 0)
							throw new CommunicationException(COMMUNICATION_PROTOCOL_FAIL, "Data size wrong!");
						
						// the buffer grows with the bytes actually received
						payloadSize = toread;
						received = 0;
						contentBuffer = new byte[Math.min(payloadSize, READ_CHUNK_SIZE)];
					}
					continue;
				}
				
				// When the buffer is full but the frame is incomplete, it doubles, capped at
				// payloadSize; the long arithmetic keeps the doubling from overflowing. Example: a
				// 20000-byte payload starts at 8192, then grows to 16384, then to 20000.
				if (toread > 0 && received == contentBuffer.length)
					contentBuffer = Arrays.copyOf(contentBuffer, (int) Math.min((long) payloadSize, 2L * contentBuffer.length));
				
				int read = inputStream.read(contentBuffer, received, contentBuffer.length - received);
			    if (read == -1)
			        throw new CommunicationException(CONNECTION_FAIL);
	
			    received += read;
			    toread -= read;
			    if (toread > 0)
			    {
			        continue;
			    }
				
				// Because growth is capped at payloadSize, the buffer's length now equals the
				// payload length, and the decoder gets no trailing space.
				toread = HEADER_SIZE;
				headerRead = 0;
				
				Object message = assembler.decodeMessage(contentBuffer);
				
				// A null decode is a protocol failure and leads to reconnection. Decoded objects
				// that are not ServerEvents are dropped.
				if(message == null) throw new CommunicationException(COMMUNICATION_PROTOCOL_FAIL);
				
				if(message instanceof ServerEvent) {
					messageTransporter.sendMessageFromServerToClient((ServerEvent) message);
				}
			}
		}
		
		@Override
		public void run() {
			try {
				readData();
			} catch (Exception e) {
				// The check and the reconnection are one step, so when the reader and the writer fail
				// together, the one that comes second finds itself disconnected by the first.
				synchronized (SocketAdapter.this) {
					if(!userDisconnected) {
						e.printStackTrace();
						tryReconnection(false);
					}
				}
			}
		}
	}
	
	/**
	 * Shared by the reader, for decoding, and the writer, for encoding.
	 */
	private MessageAssambler assembler = new AMF3Assembler();
	
	/**
	 * Sends queued PlayerActions on its own thread in first-in, first-out order.
	 */
	class SocketWriter implements Runnable
	{
		boolean userDisconnected;
	    
	    LinkedBlockingQueue <PlayerAction> backlog = new LinkedBlockingQueue<PlayerAction> ();

	    public SocketWriter()
	    {
	        userDisconnected = false;
	    }
	    
	    public void sendMessageToServer(PlayerAction msg)
	    {
	    	try {
				backlog.put(msg);
			} catch (InterruptedException e) {
				// The action is lost. The interrupt is treated like a broken connection unless the
				// user disconnected.
				if(!userDisconnected) {
					e.printStackTrace();
					tryReconnection(false);
				}
			}
	    }
	    
	    private void writeData() throws Exception {
	    	PlayerAction message = null;
		    while(connectionState == StateConnected && !userDisconnected) {
			    // A 1-second poll lets the loop see a state change, or its own disconnection when a
			    // reconnection has replaced it, within about a second even when nothing is queued.
			    message = backlog.poll(1000, TimeUnit.MILLISECONDS);
			    
			    if(message == null)
			        continue;
			    
			    sendMessageInSocket(message);
		    }
	    }
		
		/**
		 * Writes the header, then the payload, then flushes. Any failure, including a null
		 * encoding, is rethrown as CONNECTION_FAIL, so run() starts a reconnection.
		 */
		private void sendMessageInSocket(PlayerAction message) throws CommunicationException {
			try {
		    	OutputStream outputStream = socket.getOutputStream();
				
		    	byte[] data = assembler.codeMessage(message);
		    	if(data == null) throw new CommunicationException(COMMUNICATION_PROTOCOL_FAIL);
				int dataSize = data.length;
				
				byte[] messageHeader = new byte[HEADER_SIZE];
				messageHeader[0] = (byte)((Magic & 0xFF00) >> 8);
				messageHeader[1] = (byte)(Magic & 0x00FF);
				// Big-endian, as the reader's readInt expects. Example: a 300-byte payload gives
				// the length bytes 00 00 01 2C.
				messageHeader[2] = (byte)((dataSize & 0xFF000000)>>24);
				messageHeader[3] = (byte)((dataSize & 0x00FF0000)>>16);
				messageHeader[4] = (byte)((dataSize & 0x0000FF00)>>8);
				messageHeader[5] = (byte)((dataSize & 0x000000FF));
	
				outputStream.write(messageHeader);
				outputStream.write(data);
		    	outputStream.flush();
			} catch (Exception e) {
				throw new CommunicationException(CONNECTION_FAIL);
			}
		}

		@Override
		public void run() {
			try {
				writeData();
			} catch (Exception e) {
				// The same guarded reconnection as in SocketReader.run.
				synchronized (SocketAdapter.this) {
					if(!userDisconnected) {
						e.printStackTrace();
						tryReconnection(false);
					}
				}
			}
		}
	}
	
	/**
	 * Copy-on-write, so listeners can be added or removed from any thread while a notifier
	 * iterates.
	 */
	private List<BaseActivity> connectionListener = new CopyOnWriteArrayList<BaseActivity>();
	
	public void addConnectionListener(BaseActivity listener)
	{
		connectionListener.add(listener);
	}
	
	public void removeConnectionListener(BaseActivity listener)
	{
		connectionListener.remove(listener);
	}
	
	/**
	 * Like every notifier below, it posts the call to each listener's UI thread and returns before
	 * the listeners run, so the socket threads can call it.
	 */
	public void connectionInitFail(final int reason)
	{
		for (final BaseActivity listener: connectionListener) {
			listener.runOnUiThread(new Runnable() {
				public void run() {
					listener.onInitConnectionFail(reason);
				}
			});
		}
	}
	
	/**
	 * Passes on the SignInCompleted status that was not Successful.
	 */
	public void serverRefusedConnection(final int reason)
	{
		for (final BaseActivity listener: connectionListener) {
			listener.runOnUiThread(new Runnable() {
				public void run() {
					listener.onRefusedConnection(reason);
				}
			});
		}
	}
	
	/**
	 * Posted once per reconnection run, when the run starts.
	 */
	private void connectionBrake()
	{
		for (final BaseActivity listener: connectionListener) {
			listener.runOnUiThread(new Runnable() {
				public void run() {
					listener.onConnectionBrake();
				}
			});
		}
	}
	
	/**
	 * Posted when a reconnection run that did not start from connect() uses up its budget.
	 */
	public void reconnectFailed()
	{
		for (final BaseActivity listener: connectionListener) {
			listener.runOnUiThread(new Runnable() {
				public void run() {
					listener.onReconnectionFailed();
				}
			});
		}
	}
	
	/**
	 * Posted on each successful connect, just before the ConnectedCallback is invoked.
	 */
	private void connectionEstablished()
	{
		for (final BaseActivity listener: connectionListener) {
			listener.runOnUiThread(new Runnable() {
				public void run() {
					listener.onConnectionEstablished();
				}
			});
		}
	}
	
	/**
	 * Posted when snifMessage sees a successful SignInCompleted.
	 */
	private void authenticationDone()
	{
		for (final BaseActivity listener: connectionListener) {
			listener.runOnUiThread(new Runnable() {
				public void run() {
					listener.onAuthenticationDone();
				}
			});
		}
	}
}
