/*
 * Stand-in for the line-echo server that the client talks to; it is not part of the client.
 * It listens on the loopback address only and serves clients one after another: to each a one-line
 * greeting, then every byte it receives sent back, until the client closes.
 * Start: java stubs/EchoServer.java <port>
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class EchoServer {

	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
			System.out.println("Echo server listening on " + server.getLocalSocketAddress());
			while (true) {
				try (Socket client = server.accept()) {
					Serve(client);
				} catch (IOException ex) {
					System.out.println("Client lost: " + ex.getMessage());
				}
			}
		}
	}

	private static void Serve(Socket client) throws IOException {
		InputStream input = client.getInputStream();
		OutputStream output = client.getOutputStream();
		// a carriage return ends it, as it ends each message
		output.write("Welcome to the echo server.\r".getBytes());
		byte[] buffer = new byte[8192];
		for (int count; (count = input.read(buffer)) != -1;) {
			output.write(buffer, 0, count);
		}
	}
}
