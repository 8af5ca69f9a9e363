// Stand-in game server: one client socket, read by its own thread; frames are magic 0x0F0E, length, AMF3 value.
package gameserver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import rs.dorbevia.mindster.android.communication.AMF3Assembler;
import rs.dorbevia.mindster.android.communication.SocketAdapter;
import rs.selvavik.communication.message.ServerEvent;

public class Connection implements Runnable {
    private static final AMF3Assembler amf = new AMF3Assembler();

    private final StandInServer server;
    private final Socket socket;
    private final DataOutputStream out;
    volatile Player player;
    /** Set when the account signed in elsewhere; such a connection is never bound again. */
    volatile boolean kicked;

    Connection(StandInServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        socket.setTcpNoDelay(true);
        out = new DataOutputStream(socket.getOutputStream());
        // the client skips everything up to the first zero byte before its first frame
        out.write(0);
        out.flush();
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) {
                if (in.readUnsignedShort() != SocketAdapter.Magic)
                    break;
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                final Object message = amf.decodeMessage(data);
                if (message != null) {
                    server.scheduler.execute(new Runnable() {
                        @Override
                        public void run() {
                            server.handle(Connection.this, message);
                        }
                    });
                }
            }
        } catch (IOException e) {
            // closed
        }
        close();
        server.scheduler.execute(new Runnable() {
            @Override
            public void run() {
                server.closed(Connection.this);
            }
        });
    }

    public synchronized void send(ServerEvent event) {
        byte[] data = amf.codeMessage(event);
        if (data == null || socket.isClosed())
            return;
        try {
            out.writeShort(SocketAdapter.Magic);
            out.writeInt(data.length);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
